/*
 * Builds one player's cumulative shot chart across their team's games, optionally narrowed by a
 * game-type filter. `invoke` delegates to `calculatePlayerShots`, which resolves the player, then
 * the team, then the team's filtered game ids. It then walks every game the player has stats for,
 * locating the player on the matching side of each cached game. A single view entity is mutated in
 * place through `updatePlayerShotViewEntity`, so counts and lists accumulate across those games.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.basketball_court.entities.ShotStats
import com.bravilin.core.presentation.features.basketball_court.entities.isFieldGoalAction
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.PostGameShotTypeAction
import com.bravilin.core.presentation.features.player_shot_chart.PlayerShotsCoreViewEntity
import com.bravilin.core.presentation.helpers.filterGameIdsByGameType
import com.bravilin.core.presentation.helpers.toTeamNameToSearch

class GetPlayerShotChartInteractor(
    private val getPlayerInteractor: GetPlayerInteractor,
    private val fetchPostGameShotTypeActionsInteractor: FetchPostGameShotTypeActionsInteractor,
    private val fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    private val getTeamInteractor: GetTeamInteractor,
    private val getPlayerStatsInteractor: GetPlayerStatsInteractor,
    private val getGameInteractor: GetGameInteractor,
    private val gamesInfoCache: GamesInfoCache,
) {

    /**
     * Being an operator, callers run this as `interactor(playerLocalId, filter)`; a null filter is
     * passed straight through to `filterGameIdsByGameType`.
     */
    suspend operator fun invoke(
        playerLocalId: String,
        gameTypeToFilter: GameFilterType?,
    ): PlayerShotsCoreViewEntity =
        calculatePlayerShots(
            playerLocalId = playerLocalId,
            gameTypeToFilter = gameTypeToFilter,
        )

    private suspend fun calculatePlayerShots(
        playerLocalId: String,
        gameTypeToFilter: GameFilterType?,
    ): PlayerShotsCoreViewEntity {
        // An unknown player yields an entity with blank id and name, fresh `ShotStats`, empty
        // lists, false and null, and no team or game lookups are made.
        val playerInfo =
            getPlayerInteractor(
                playerLocalId = playerLocalId,
            ) ?: return PlayerShotsCoreViewEntity(
                "",
                "",
                ShotStats(),
                ShotStats(),
                ShotStats(),
                ShotStats(),
                arrayListOf(),
                arrayListOf(),
                arrayListOf(),
                false,
                null,
            )
        val playerShotsViewEntity =
            PlayerShotsCoreViewEntity(
                id = playerInfo.localId,
                playerName = playerInfo.playerName,
            )
        // A missing team returns the same empty entity, discarding the one just built from the
        // player's id and name.
        val teamInfo = getTeamInteractor(teamLocalId = playerInfo.teamLocalId) ?: return PlayerShotsCoreViewEntity(
            "",
            "",
            ShotStats(),
            ShotStats(),
            ShotStats(),
            ShotStats(),
            arrayListOf(),
            arrayListOf(),
            arrayListOf(),
            false,
            null,
        )
        val allTeamGames =
            fetchTeamGamesInteractor(
                teamName = teamInfo.teamName,
            )
        val gameIdsToCalculate =
            filterGameIdsByGameType(
                gameTypeToFilter = gameTypeToFilter,
                gamesInfoCache = gamesInfoCache,
                teamGames = allTeamGames,
            )
        // Team flags are copied once here, before the loop, so they are set even when no game
        // contributes shots.
        playerShotsViewEntity.let {
            it.isPremiumTeam = teamInfo.isPremiumTeam
            it.categoryId = teamInfo.categoryId
        }

        val allPlayerStats = getPlayerStatsInteractor(playerLocalId)
        // `associate` keeps the last entry when several stats share a `gameId`.
        val playerNumberByGame = allPlayerStats.associate { it.gameId to it.playerNumber }

        // Iteration is driven by the player's stats records, not by the team's games, so a
        // filtered game with no stats record for this player is never visited.
        allPlayerStats.forEach { playerStats ->
            val gameDao =
                getGameInteractor(
                    gameId = playerStats.gameId,
                )

            // A game id that `getGameInteractor` cannot resolve is skipped without affecting the
            // totals.
            gameDao?.let {
                val gameInfo =
                    gamesInfoCache.fetchGame(
                        gameId = it.gameId,
                        gameData = it.gameData,
                    )
                // The elvis fallback to the player's current number applies only when this game's
                // lookup yields null. The number matters only for rows without a local UUID.
                val numberAtGameTime = playerNumberByGame[playerStats.gameId] ?: playerInfo.playerNumber.toInt()
                if (gameIdsToCalculate.contains(it.gameId)) {
                    // Post-game shot types are looked up by `prodId` rather than `gameId`, and
                    // only for games that pass the filter.
                    val allPostGameShotTypes =
                        fetchPostGameShotTypeActionsInteractor(
                            gameId = it.prodId,
                        ) // by gameProdId
                    // Without cached game info the game adds nothing, even though its post-game
                    // actions were already fetched.
                    if (gameInfo != null) {
                        // The team name is compared with each side's name both raw and after
                        // `toTeamNameToSearch`. The home branch is tried first, so if both sides
                        // match, only home players are searched; if neither matches, the game is
                        // skipped.
                        when (teamInfo.teamName) {
                            gameInfo.homeTeamStats.teamName, gameInfo.homeTeamStats.teamName.toTeamNameToSearch() -> {
                                gameInfo.homePlayers
                                    .find { player ->
                                        if (player.playerLocalUUID.isNotEmpty()) {
                                            // A row with a local UUID matches only by UUID. For
                                            // example, a row with an empty UUID and number 7
                                            // matches when `numberAtGameTime` is 7. `find` takes
                                            // only the first match.
                                            player.playerLocalUUID == playerLocalId
                                        } else {
                                            player.playerNumber == numberAtGameTime
                                        }
                                    }
                                    ?.let { player ->
                                        updatePlayerShotViewEntity(
                                            playerShotsViewEntity = playerShotsViewEntity,
                                            player = player,
                                            allPostGameShotTypes = allPostGameShotTypes,
                                        )
                                    }
                            }
                            // Mirrors the home branch for the away side with the same matching
                            // rules.
                            gameInfo.awayTeamStats.teamName, gameInfo.awayTeamStats.teamName.toTeamNameToSearch() -> {
                                gameInfo.awayPlayers
                                    .find { player ->
                                        if (player.playerLocalUUID.isNotEmpty()) {
                                            player.playerLocalUUID == playerLocalId
                                        } else {
                                            player.playerNumber == numberAtGameTime
                                        }
                                    }
                                    ?.let { player ->
                                        updatePlayerShotViewEntity(
                                            playerShotsViewEntity = playerShotsViewEntity,
                                            player = player,
                                            allPostGameShotTypes = allPostGameShotTypes,
                                        )
                                    }
                            }
                        }
                    }
                }
            }
        }
        return playerShotsViewEntity
    }

    /**
     * Adds one game's data for one player into the running entity. Nothing is reset, so calling it
     * twice for the same game double-counts.
     */
    private fun updatePlayerShotViewEntity(
        playerShotsViewEntity: PlayerShotsCoreViewEntity,
        player: Player,
        allPostGameShotTypes: List<PostGameShotTypeAction>,
    ) {
        playerShotsViewEntity.playerShots.addAll(player.shotPoints)
        // Only actions accepted by `isFieldGoalAction` go into the shot-action list; all shot
        // points are kept.
        playerShotsViewEntity.playerShotActions.addAll(player.playerActions.filter { isFieldGoalAction(it.action) })
        playerShotsViewEntity.freeThrows.shotsMade =
            playerShotsViewEntity.freeThrows.shotsMade + player.freeThrows.shotsMade
        playerShotsViewEntity.freeThrows.shotsAttempted =
            playerShotsViewEntity.freeThrows.shotsAttempted + player.freeThrows.shotsAttempted
        // `twoPointers` is fed from `player.fieldGoals`. The combined `fieldGoals` below adds
        // threes on top: for example, 4/8 from `fieldGoals` plus 2/5 threes adds 6/13.
        playerShotsViewEntity.twoPointers.shotsMade =
            playerShotsViewEntity.twoPointers.shotsMade + player.fieldGoals.shotsMade
        playerShotsViewEntity.twoPointers.shotsAttempted =
            playerShotsViewEntity.twoPointers.shotsAttempted + player.fieldGoals.shotsAttempted
        playerShotsViewEntity.threePointers.shotsMade =
            playerShotsViewEntity.threePointers.shotsMade + (player.threePointsGoals.shotsMade)
        playerShotsViewEntity.threePointers.shotsAttempted =
            playerShotsViewEntity.threePointers.shotsAttempted + player.threePointsGoals.shotsAttempted
        playerShotsViewEntity.fieldGoals.shotsMade =
            playerShotsViewEntity.fieldGoals.shotsMade + (player.fieldGoals.shotsMade + player.threePointsGoals.shotsMade)
        playerShotsViewEntity.fieldGoals.shotsAttempted =
            playerShotsViewEntity.fieldGoals.shotsAttempted + (player.fieldGoals.shotsAttempted + player.threePointsGoals.shotsAttempted)

        // Post-game shot types are matched by id against all of the player's actions, not only the
        // field-goal ones kept above.
        val playerActionIds = player.playerActions.map { it.id }
        val playerPostGameActions =
            allPostGameShotTypes.filter {
                playerActionIds.contains(it.actionId)
            }
        playerShotsViewEntity.postGameShotTypeActions.addAll(playerPostGameActions)
    }
}
