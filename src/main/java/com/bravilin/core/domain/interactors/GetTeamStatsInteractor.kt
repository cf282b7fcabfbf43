/*
 * Every stored per-game statistics row of a team's players.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.database.entities.PlayerGameStatsDao
import com.bravilin.core.domain.repositories.PlayerStatsRepository

class GetTeamStatsInteractor(private val playerStatsRepository: PlayerStatsRepository) {
    suspend operator fun invoke(teamLocalId: String): List<PlayerGameStatsDao> = playerStatsRepository.getTeamStats(teamLocalId)
}
