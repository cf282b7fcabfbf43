/*
 * The names of the stored premium teams.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.repositories.TeamsRepository

class GetAllPremiumTeamNamesInteractor(private val teamsRepository: TeamsRepository) {
    suspend operator fun invoke(): List<String> = teamsRepository.getAllPremiumTeamNames()
}
