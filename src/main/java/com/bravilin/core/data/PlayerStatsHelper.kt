/*
 * Rebuilds one game's per-player stats in local storage. It first computes plus/minus over the
 * whole game and resolves each side's team id by name. Next it takes a snapshot of the local ids
 * already stored for this game, keyed by player number. It then deletes the game's stats and
 * writes each side's players back. The snapshot has to come before the delete, because it is the
 * fallback id source for players who have no roster match and no UUID.
 */
package com.bravilin.core.data

import com.bravilin.core.data.database.StatsLocalSource
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.presentation.features.game_period_filter.GamePeriodFilter
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.getGameModeType
import com.bravilin.core.presentation.features.games.entities.rosterPlayerOf
import com.bravilin.core.presentation.helpers.PlusMinusHelper

class PlayerStatsHelper() {

    suspend fun generatePlayerStatsFromGame(
        gameId: String,
        gameInfoData: GameInfoData,
        teamsRepository: TeamsRepository,
        statsLocalSource: StatsLocalSource,
    ) {
        val homeTeamStats = gameInfoData.homeTeamStats
        val awayTeamStats = gameInfoData.awayTeamStats

        val gameStateConfig = gameInfoData.gameStateConfig
        // When gameStateConfig is null, plus/minus is computed as if the game had 4 quarters.
        val playersPlusMinusMap = PlusMinusHelper.calculatePlayerPlusMinusStats(
            homeTeamStats,
            awayTeamStats,
            GamePeriodFilter.All,
            gameStateConfig?.maxQuarters ?: 4,
            getGameModeType(gameInfoData.gameStateConfig)
        )

        val currentHomeTeamId = teamsRepository.getTeamIdByName(gameInfoData.homeTeamStats.teamName, gameInfoData.homePlayers)
        val currentAwayTeamId = teamsRepository.getTeamIdByName(gameInfoData.awayTeamStats.teamName, gameInfoData.awayPlayers)

        // Local ids already stored for this game, keyed by player number, per team
        val localIdPerNumberPerTeam = listOfNotNull(currentHomeTeamId, currentAwayTeamId).associateWith { teamId ->
            statsLocalSource.getPlayerNumberToLocalIdForGame(teamId, gameId)
        }

        // Deletion covers every team id carrying the name, not only the one resolved above, so
        // same-named teams lose this game's stats too.
        val homeTeamIdsToDelete = teamsRepository.getTeamIdsByName(gameInfoData.homeTeamStats.teamName)
        val awayTeamIdsToDelete = teamsRepository.getTeamIdsByName(gameInfoData.awayTeamStats.teamName)

        // Remove this game's stats from every team sharing either team's name
        for (teamId in homeTeamIdsToDelete + awayTeamIdsToDelete) {
            statsLocalSource.deleteStatsByGameAndTeam(gameId, teamId)
        }

        storePlayerStats(
            teamsRepository,
            statsLocalSource,
            gameId,
            currentHomeTeamId,
            gameInfoData.homePlayers,
            playersPlusMinusMap,
            true,
            localIdPerNumberPerTeam[currentHomeTeamId]?: mapOf()
        )

        storePlayerStats(
            teamsRepository,
            statsLocalSource,
            gameId,
            currentAwayTeamId,
            gameInfoData.awayPlayers,
            playersPlusMinusMap,
            true,
            localIdPerNumberPerTeam[currentAwayTeamId]?: mapOf()
        )
    }

    private suspend fun storePlayerStats(
        teamsRepository: TeamsRepository,
        statsLocalSource: StatsLocalSource,
        gameId: String,
        teamId: String?,
        players: List<Player>,
        playersPlusMinus: HashMap<String, Int>?,
        areStatsBackedUp: Boolean,
        historicalLocalIdPerNumber: Map<Int, String>,
    ) {
        // A side whose team id could not be resolved stores nothing.
        val firestoreTeamId = teamId ?: return

        val roster = teamsRepository.getTeamPlayers(firestoreTeamId)
        players.forEach { player ->
            val rosterPlayer = roster.rosterPlayerOf(player)
            // Resolution order is the roster player's localId, then the player's own non-empty
            // UUID, then the id stored under the player's number. For example, number 7 with an
            // empty UUID and no roster match reuses the id that was stored for 7 before the
            // delete.
            val playerLocalId = rosterPlayer?.localId ?:
                if (player.playerLocalUUID.isEmpty()) historicalLocalIdPerNumber[player.playerNumber]
                else player.playerLocalUUID
            val playerId = player.playerID
            // Players missing from the plus/minus map are stored with 0.
            val plusMinus = playersPlusMinus?.get(playerId) ?: 0
            // A player with no resolvable local id is skipped.
            playerLocalId?.let {
                statsLocalSource.storePlayerStats(it, gameId, firestoreTeamId, player, areStatsBackedUp, plusMinus)
            }
        }
    }
}
