/*
 * The local id of the stored team with this name, or null.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.repositories.TeamsRepository

class GetTeamIdByNameInteractor(private val teamsRepository: TeamsRepository) {
    suspend operator fun invoke(teamName: String): String? = teamsRepository.getTeamIdByName(teamName)
}
