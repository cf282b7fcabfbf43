/*
 * Serves player game statistics by passing each call, with its arguments unchanged, straight to a
 * StatsLocalSource and returning that source's result as is, with no caching, mapping or state of
 * its own.
 */
package com.bravilin.core.data

import com.bravilin.core.data.database.StatsLocalSource
import com.bravilin.core.data.database.entities.PlayerGameStatsDao
import com.bravilin.core.domain.repositories.PlayerStatsRepository
import com.bravilin.core.presentation.features.edit_player_game.PlayerInfoToDelete

/**
 * The injected source is the only data path, so all of this class's behaviour depends on it.
 */
class PlayerStatsRepositoryImpl(
    private val statsLocalSource: StatsLocalSource,
) : PlayerStatsRepository {
    override suspend fun getTeamStats(teamLocalId: String): List<PlayerGameStatsDao> {
        return statsLocalSource.getTeamStats(teamLocalId)
    }

    override suspend fun getPlayerStats(playerLocalId: String): List<PlayerGameStatsDao> {
        return statsLocalSource.getPlayerStats(playerLocalId)
    }

    override suspend fun getPlayerStatsByTeamAndNumber(
        teamId: String,
        playerNumber: Int,
    ): List<PlayerGameStatsDao> {
        return statsLocalSource.getPlayerStatsByTeamAndNumber(teamId, playerNumber)
    }

    override suspend fun getPlayerNumberToLocalIdForGame(
        teamId: String,
        gameId: String,
    ): Map<Int, String> {
        // Returns the source's map unchanged, with Int keys and String values.
        return statsLocalSource.getPlayerNumberToLocalIdForGame(teamId, gameId)
    }

    override suspend fun deletePlayerStatsFromGame(
        playerInfo: PlayerInfoToDelete,
        gameId: String,
    ) {
        // Nothing is caught here, so any exception from the source reaches the caller.
        statsLocalSource.deletePlayerStatsFromGame(playerInfo, gameId)
    }
}
