/*
 * The stored teams' logo paths, by team name.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.database.entities.TeamLogoPaths
import com.bravilin.core.domain.repositories.TeamsRepository

class GetAllTeamLogoPathsInteractor(private val teamsRepository: TeamsRepository) {
    suspend operator fun invoke(): Map<String, TeamLogoPaths> = teamsRepository.getAllTeamLogoPaths()
}
