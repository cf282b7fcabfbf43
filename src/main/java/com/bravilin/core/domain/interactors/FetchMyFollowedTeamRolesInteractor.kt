/*
 * Fetches the user's role in each followed team from the server and stores it.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.repositories.TeamsRepository

class FetchMyFollowedTeamRolesInteractor(private val repository: TeamsRepository) {
    suspend operator fun invoke() {
        repository.fetchMyFollowedTeamRoles()
    }
}
