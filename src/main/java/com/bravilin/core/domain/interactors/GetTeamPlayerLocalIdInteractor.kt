/*
 * The local id of the roster player with this number in a team, or null.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.repositories.TeamsRepository

class GetTeamPlayerLocalIdInteractor(private val teamsRepository: TeamsRepository) {
    suspend operator fun invoke(teamId: String, playerNumber: Int): String? =
        teamsRepository.getTeamPlayerLocalId(teamId, playerNumber)
}
