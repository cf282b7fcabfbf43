/*
 * The stored teams, as the screens list them.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.presentation.features.teams.TeamCoreViewEntity

class FetchTeamsInteractor(private val teamsRepository: TeamsRepository) {
    suspend operator fun invoke(): List<TeamCoreViewEntity> = teamsRepository.fetchTeams()
}
