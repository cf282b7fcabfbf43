/*
 * Fetches the user's role in each followed category from the server and stores it.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.repositories.CompetitionManagerRepository

class FetchFollowedCategoryRolesInteractor(private val competitionManagerRepository: CompetitionManagerRepository) {
    suspend operator fun invoke() {
        competitionManagerRepository.fetchFollowedCategoryRoles()
    }
}
