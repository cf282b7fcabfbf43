package com.bravilin.core.domain.interactors

import com.bravilin.core.data.database.entities.PlayerGameStatsDao
import com.bravilin.core.domain.repositories.PlayerStatsRepository

class GetPlayerStatsInteractor(
    private val statsRepository: PlayerStatsRepository,
    private val getPlayerInteractor: GetPlayerInteractor,
    private val getPlayerStatsByTeamAndNumberInteractor: GetPlayerStatsByTeamAndNumberInteractor
) {
    suspend operator fun invoke(playerLocalId: String): List<PlayerGameStatsDao> {
        // Try to fetch stats directly by player ID first
        val playerStats = statsRepository.getPlayerStats(playerLocalId)

        // A non-empty ID lookup wins outright; team and number are consulted only when it finds
        // nothing.
        if (playerStats.isNotEmpty()) {
            return playerStats
        }

        // Fallback: If no stats found by ID, get player info to find by team + number
        val playerInfo = getPlayerInteractor.invoke(playerLocalId) ?: return playerStats

        return getPlayerStatsByTeamAndNumberInteractor.invoke(
            playerInfo.teamLocalId,
            playerInfo.playerNumber.toInt()
        )
    }
}
