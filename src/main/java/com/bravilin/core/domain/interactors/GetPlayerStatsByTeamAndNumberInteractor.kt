/*
 * Passes a team id and shirt number straight to the stats repository and returns its game stats
 * records for that pair unchanged.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.database.entities.PlayerGameStatsDao
import com.bravilin.core.domain.repositories.PlayerStatsRepository

class GetPlayerStatsByTeamAndNumberInteractor(
    private val statsRepository: PlayerStatsRepository
) {
    suspend operator fun invoke(teamId: String, playerNumber: Int): List<PlayerGameStatsDao> {
        return statsRepository.getPlayerStatsByTeamAndNumber(teamId, playerNumber)
    }
}
