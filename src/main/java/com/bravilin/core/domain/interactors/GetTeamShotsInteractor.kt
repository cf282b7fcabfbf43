/*
 * Builds a shot-chart summary for one team. It looks up the team and its roster, then keeps only
 * the team's games that pass an optional game-type filter. For each kept game, it gathers the
 * post-game shot type actions and the cached game info. It works out whether the team was home or
 * away by comparing names. It then merges its players' shot points into a per-player map keyed by
 * roster localId, adds up shooting totals, and collects the opponent's shots. Everything goes into
 * one TeamShotsCoreViewEntity and maps created fresh on each call.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.domain.entities.TeamDomainInfo
import com.bravilin.core.domain.repositories.PlayerStatsRepository
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.games.entities.PostGameShotTypeAction
import com.bravilin.core.presentation.features.basketball_court.entities.ShotPoint
import com.bravilin.core.presentation.features.basketball_court.entities.isFieldGoalAction
import com.bravilin.core.presentation.features.games.entities.GameStateConfig
import com.bravilin.core.presentation.features.games.entities.getGameTrackingType
import com.bravilin.core.presentation.features.games.entities.GameTrackingType
import com.bravilin.core.presentation.features.games.entities.isTeamTrackingPlayers
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.TeamStats
import com.bravilin.core.presentation.features.team_shot_chart.TeamShotsCoreViewEntity
import com.bravilin.core.presentation.helpers.filterGameIdsByGameType
import com.bravilin.core.presentation.helpers.getSeasonFromGameTypeFilter
import com.bravilin.core.presentation.helpers.hasTeamPlayedGame
import com.bravilin.core.presentation.helpers.toTeamNameToSearch
import com.bravilin.core.presentation.helpers.getCurrentSeason

class GetTeamShotsInteractor(
    private val fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    private val fetchPostGameShotTypeActionsInteractor: FetchPostGameShotTypeActionsInteractor,
    private val getTeamInteractor: GetTeamInteractor,
    private val getTeamPlayersInteractor: GetTeamPlayersInteractor,
    private val gamesInfoCache: GamesInfoCache,
    private val playerStatsRepository: PlayerStatsRepository,
) {

    suspend operator fun invoke(teamLocalId: String, gameTypeToFilter: GameFilterType?): TeamShotsCoreViewEntity =
        calculateTeamShots(teamLocalId, gameTypeToFilter)

    private suspend fun calculateTeamShots(
        teamLocalId: String,
        gameTypeToFilter: GameFilterType?,
    ): TeamShotsCoreViewEntity {
        val teamShotsViewEntity = TeamShotsCoreViewEntity()
        // Keys are roster player localIds, and each list grows across every processed game in
        // which that player is matched.
        val playerShotPoints: HashMap<String, ArrayList<ShotPoint?>> = hashMapOf()
        val allPostGameShotTypesActions: ArrayList<PostGameShotTypeAction> = arrayListOf()
        val teamInfo: TeamDomainInfo? = getTeamInteractor.invoke(teamLocalId)
        // The roster is used later to resolve game players to localIds.
        val allTeamPlayers = getTeamPlayersInteractor.invoke(teamLocalId)
        // For an unknown team, the result has an empty shot map and an empty action list, and
        // every other field keeps the entity's default.
        if (teamInfo == null) {
            teamShotsViewEntity.teamShots = playerShotPoints
            teamShotsViewEntity.postGameShotTypeActions = allPostGameShotTypesActions
            return teamShotsViewEntity
        }
        val teamName = teamInfo.teamName
        val allTeamGames = fetchTeamGamesInteractor.invoke(teamName)
        teamShotsViewEntity.teamName = teamName
        // The season comes from the filter when one is given and getSeasonFromGameTypeFilter
        // returns non-null; otherwise it falls back to the current season.
        teamShotsViewEntity.teamSeason = gameTypeToFilter?.let { getSeasonFromGameTypeFilter(it) }
            ?: getCurrentSeason()
        teamShotsViewEntity.localTeamLogo = teamInfo.localTeamLogo
        teamShotsViewEntity.remoteTeamLogo = teamInfo.remoteTeamLogo
        teamShotsViewEntity.premiumTeam = teamInfo.isPremiumTeam
        teamShotsViewEntity.categoryId = teamInfo.categoryId
        val gamesWithTeam =
            allTeamGames.filter { gameDao -> hasTeamPlayedGame(gameDao.gameId, teamName) }
        // The loop below processes a game only if it is both in gamesWithTeam and in this filtered
        // id collection.
        val gameIdsToCalculate =
            filterGameIdsByGameType(gameTypeToFilter, gamesInfoCache, allTeamGames)
        gamesWithTeam.forEach { gameDao ->
            if (gameIdsToCalculate.contains(gameDao.gameId)) {
                val postGameShotTypes =
                    fetchPostGameShotTypeActionsInteractor.invoke(gameDao.prodId)
                // Post-game actions are added before the cache lookup, so a game whose info the
                // cache cannot produce still contributes them.
                allPostGameShotTypesActions.addAll(postGameShotTypes)
                // The jersey number to roster localId map for this game takes precedence over the
                // other matching rules in addPlayerShotPoints.
                val numberToLocalId = playerStatsRepository.getPlayerNumberToLocalIdForGame(teamLocalId, gameDao.gameId)
                gamesInfoCache.fetchGame(gameDao.gameId, gameDao.gameData)?.let { gameInfo ->
                    when (teamShotsViewEntity.teamName) {
                        gameInfo.homeTeamStats.teamName, gameInfo.homeTeamStats.teamName.toTeamNameToSearch() -> {
                            addPlayerShotPoints(teamShotsViewEntity, playerShotPoints, gameInfo.homePlayers, allTeamPlayers, numberToLocalId)
                            // false tells the opponent helper that the opponent is the away side.
                            addOpponentTeamShotPoints(false, teamShotsViewEntity, gameInfo.awayPlayers, gameInfo.awayTeamStats, gameInfo.gameStateConfig)
                        }

                        gameInfo.awayTeamStats.teamName, gameInfo.awayTeamStats.teamName.toTeamNameToSearch() -> {
                            addPlayerShotPoints(teamShotsViewEntity, playerShotPoints, gameInfo.awayPlayers, allTeamPlayers, numberToLocalId)
                            addOpponentTeamShotPoints(true, teamShotsViewEntity, gameInfo.homePlayers, gameInfo.homeTeamStats, gameInfo.gameStateConfig)
                        }
                    }
                }
            }
        }
        teamShotsViewEntity.teamShots = playerShotPoints
        teamShotsViewEntity.postGameShotTypeActions = allPostGameShotTypesActions
        return teamShotsViewEntity
    }


    /**
     * For each non-null game player, this first adds their totals and field-goal actions to the
     * entity. It then tries to find the matching roster player and appends that player's shot
     * points under the roster localId.
     */
    private fun addPlayerShotPoints(
        teamShotsViewEntity: TeamShotsCoreViewEntity,
        playerShotPoints: HashMap<String, ArrayList<ShotPoint?>>,
        gamePlayers: List<Player?>,
        teamPlayers: List<PlayerDomainInfo>,
        numberToLocalId: Map<Int, String>,
    ) {
        gamePlayers.filterNotNull().forEach { player ->
            updateTeamShotViewEntity(teamShotsViewEntity, player)
            // Try the player stats lookup first
            val localIdFromStats = numberToLocalId[player.playerNumber]
            // Matching precedence is decided per game player: a stats-derived localId, else a
            // non-empty playerLocalUUID, else the jersey number. If number 7 maps to "abc" but no
            // roster entry has localId "abc", no fallback is tried and the player stays unmatched.
            val teamPlayer = teamPlayers.firstOrNull {
                if (localIdFromStats != null) {
                    it.localId == localIdFromStats
                } else if (player.playerLocalUUID.isNotEmpty()) {
                    // Match by playerLocalUUID, which is a team player localId.
                    it.localId == player.playerLocalUUID
                } else {
                    // playerLocalUUID is empty - fall back to jersey number
                    it.playerNumber.toInt() == player.playerNumber
                }
            }
            // Unmatched players are left out of the shot map, but their totals were already added
            // above.
            if (teamPlayer != null) {
                if (playerShotPoints.containsKey(teamPlayer.localId)) {
                    playerShotPoints[teamPlayer.localId]?.addAll(player.shotPoints)
                } else {
                    // A new ArrayList is created, so later addAll calls for this key extend the
                    // map's own list rather than the player's.
                    playerShotPoints[teamPlayer.localId] =
                        player.shotPoints.toCollection(ArrayList())
                }
            }
        }
    }

    private fun addOpponentTeamShotPoints(
        isHomeTeamShots: Boolean,
        teamShotsViewEntity: TeamShotsCoreViewEntity,
        players: List<Player?>,
        teamStats: TeamStats,
        gameStateConfig: GameStateConfig?,
    ) {
        // The tracking type comes from the game's state config and decides whether the opponent's
        // players were tracked individually.
        val gameTrackingType: GameTrackingType = getGameTrackingType(gameStateConfig)
        val isTeamTrackingPlayers = isTeamTrackingPlayers(gameTrackingType, isHomeTeamShots)
        // A tracked opponent gives per-player shot points plus one field-goal action list per
        // player. An untracked one gives only team-level shot points and no actions.
        if (isTeamTrackingPlayers) {
            players.filterNotNull().map { player ->
                teamShotsViewEntity.opponentTeamShots.addAll(player.shotPoints)
                teamShotsViewEntity.opponentTeamShotActions.add(
                    ArrayList(player.playerActions.filter {
                        isFieldGoalAction(it.action)
                    }
                    ))
            }
        } else {
            teamShotsViewEntity.opponentTeamShots.addAll(teamStats.teamShotPoints)
        }
    }

    /**
     * Each call appends one field-goal action list for the player and adds their made and
     * attempted counts. player.fieldGoals is counted as two-pointers, and the entity's fieldGoals
     * is the sum of twos and threes. For example, with 4/9 twos and 2/5 threes, twoPointers gains
     * 4/9, threePointers gains 2/5 and fieldGoals gains 6/14.
     */
    private fun updateTeamShotViewEntity(
        teamShotsViewEntity: TeamShotsCoreViewEntity,
        player: Player,
    ) {
        teamShotsViewEntity.teamShotActions.add(ArrayList(player.playerActions.filter { isFieldGoalAction(it.action) }))
        teamShotsViewEntity.freeThrows.shotsMade += player.freeThrows.shotsMade
        teamShotsViewEntity.freeThrows.shotsAttempted += player.freeThrows.shotsAttempted

        teamShotsViewEntity.twoPointers.shotsMade += player.fieldGoals.shotsMade
        teamShotsViewEntity.twoPointers.shotsAttempted += player.fieldGoals.shotsAttempted

        teamShotsViewEntity.threePointers.shotsMade += player.threePointsGoals.shotsMade
        teamShotsViewEntity.threePointers.shotsAttempted += player.threePointsGoals.shotsAttempted

        teamShotsViewEntity.fieldGoals.shotsMade += player.fieldGoals.shotsMade + player.threePointsGoals.shotsMade
        teamShotsViewEntity.fieldGoals.shotsAttempted += player.fieldGoals.shotsAttempted + player.threePointsGoals.shotsAttempted
    }
}
