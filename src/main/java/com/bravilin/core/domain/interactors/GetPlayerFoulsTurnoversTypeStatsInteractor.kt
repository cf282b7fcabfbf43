/*
 * Builds one player's foul and turnover breakdown across their team's games, optionally narrowed
 * to one game type. The player is resolved first, then their team, whose games are filtered by
 * type. Each stats record of the player then leads to a cached game, where the player is looked up
 * on whichever side's team name matches. Foul and turnover actions from every counted game are
 * pooled into two lists, and the list helpers turn them into per-type stats only at the end. A
 * missing player or team yields an empty entity instead of an error.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.player_fouls_turnovers_type_stats.PlayerFoulsTurnoversTypeStatsCoreViewEntity
import com.bravilin.core.presentation.helpers.filterGameIdsByGameType
import com.bravilin.core.presentation.helpers.getMoveFoulInfoList
import com.bravilin.core.presentation.helpers.getMoveTurnoverInfoList
import com.bravilin.core.presentation.helpers.toTeamNameToSearch

class GetPlayerFoulsTurnoversTypeStatsInteractor(
    private val getPlayerInteractor: GetPlayerInteractor,
    private val fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    private val getTeamInteractor: GetTeamInteractor,
    private val getPlayerStatsInteractor: GetPlayerStatsInteractor,
    private val getGameInteractor: GetGameInteractor,
    private val gamesInfoCache: GamesInfoCache
) {

    suspend operator fun invoke(
        playerLocalId: String,
        gameTypeToFilter: GameFilterType?
    ): PlayerFoulsTurnoversTypeStatsCoreViewEntity {
        return calculatePlayerFoulsTurnoversTypeStats(playerLocalId, gameTypeToFilter)
    }

    private suspend fun calculatePlayerFoulsTurnoversTypeStats(
        playerLocalId: String,
        gameTypeToFilter: GameFilterType?
    ): PlayerFoulsTurnoversTypeStatsCoreViewEntity {
        // An unknown player gives an entity with blank id and name, empty lists, non-premium and a
        // null category; the team lookup below returns the same shape.
        val playerInfo = getPlayerInteractor(playerLocalId)
            ?: return PlayerFoulsTurnoversTypeStatsCoreViewEntity(
                "",
                "",
                ArrayList(),
                ArrayList(),
                false,
                null
            )

        val playerFoulsTurnoversViewEntity = PlayerFoulsTurnoversTypeStatsCoreViewEntity(
            playerInfo.localId,
            playerInfo.playerName
        )

        val teamInfo = getTeamInteractor(playerInfo.teamLocalId)
            ?: return PlayerFoulsTurnoversTypeStatsCoreViewEntity(
                "",
                "",
                ArrayList(),
                ArrayList(),
                false,
                null
            )

        val allTeamGames = fetchTeamGamesInteractor(teamInfo.teamName)
        // Games outside this id set are skipped inside the loop, but only after the game has
        // already been looked up.
        val gameIdsToCalculate = filterGameIdsByGameType(gameTypeToFilter, gamesInfoCache, allTeamGames)

        playerFoulsTurnoversViewEntity.premiumTeam = teamInfo.isPremiumTeam
        playerFoulsTurnoversViewEntity.categoryId = teamInfo.categoryId

        val allPlayerStats = getPlayerStatsInteractor(playerLocalId)
        // Maps each game id to the number worn in it; if one game appears twice in the stats, the
        // later record's number wins.
        val playerNumberByGame = allPlayerStats.associate { it.gameId to it.playerNumber }

        val allPlayerFoulActions = mutableListOf<PlayerAction>()
        val allPlayerTurnoverActions = mutableListOf<PlayerAction>()

        allPlayerStats.forEach { playerStats ->
            val gameDao = getGameInteractor(playerStats.gameId) ?: return@forEach
            val gameInfo = gamesInfoCache.fetchGame(gameDao.gameId, gameDao.gameData)
            // Falls back to the player's current number, converted to an Int, when no number was
            // recorded for this game.
            val numberAtGameTime = playerNumberByGame[playerStats.gameId] ?: playerInfo.playerNumber.toInt()

            if (!gameIdsToCalculate.contains(gameDao.gameId)) return@forEach
            if (gameInfo == null) return@forEach

            // Match by local UUID when present, otherwise by the number worn in that game
            when (teamInfo.teamName) {
                // Matches either the raw home name or its search form. When neither side matches,
                // the game adds nothing; when both match, the home branch wins.
                gameInfo.homeTeamStats.teamName, gameInfo.homeTeamStats.teamName.toTeamNameToSearch() -> {
                    val homePlayer = gameInfo.homePlayers.find { p ->
                        if (p.playerLocalUUID.isNotEmpty()) p.playerLocalUUID == playerLocalId else p.playerNumber == numberAtGameTime
                    } ?: return@forEach
                    updatePlayerFoulsTurnoversViewEntity(homePlayer, allPlayerFoulActions, allPlayerTurnoverActions)
                }

                gameInfo.awayTeamStats.teamName, gameInfo.awayTeamStats.teamName.toTeamNameToSearch() -> {
                    val awayPlayer = gameInfo.awayPlayers.find { p ->
                        if (p.playerLocalUUID.isNotEmpty()) p.playerLocalUUID == playerLocalId else p.playerNumber == numberAtGameTime
                    } ?: return@forEach
                    updatePlayerFoulsTurnoversViewEntity(awayPlayer, allPlayerFoulActions, allPlayerTurnoverActions)
                }
            }
        }

        // The pooled actions of all counted games are aggregated into per-type stats here in one
        // pass, not game by game.
        playerFoulsTurnoversViewEntity.foulsTypeStats.addAll(allPlayerFoulActions.getMoveFoulInfoList())
        playerFoulsTurnoversViewEntity.turnoversTypeStats.addAll(allPlayerTurnoverActions.getMoveTurnoverInfoList())

        return playerFoulsTurnoversViewEntity
    }

    private fun updatePlayerFoulsTurnoversViewEntity(
        player: Player,
        allPlayerFoulActions: MutableList<PlayerAction>,
        allPlayerTurnoverActions: MutableList<PlayerAction>
    ) {
        // Personal and technical fouls are both counted as fouls; every other move except
        // turnovers is ignored.
        val foulActions = player.playerActions.filter {
            it.action == PlayerMove.PERSONAL_FOUL || it.action == PlayerMove.TECHNICAL_FOUL
        }
        allPlayerFoulActions.addAll(foulActions)

        val turnoverActions = player.playerActions.filter {
            it.action == PlayerMove.TURNOVER
        }
        allPlayerTurnoverActions.addAll(turnoverActions)
    }
}
