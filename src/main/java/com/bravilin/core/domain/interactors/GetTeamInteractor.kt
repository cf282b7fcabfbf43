/*
 * A stored team by its local id, or null.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.entities.TeamDomainInfo
import com.bravilin.core.domain.repositories.TeamsRepository

class GetTeamInteractor(private val teamsRepository: TeamsRepository) {
    suspend operator fun invoke(teamLocalId: String): TeamDomainInfo? = teamsRepository.getTeam(teamLocalId)
}
