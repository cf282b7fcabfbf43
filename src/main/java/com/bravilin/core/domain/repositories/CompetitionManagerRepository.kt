/*
 * The competitions the user follows: their roles in the followed categories.
 */
package com.bravilin.core.domain.repositories

interface CompetitionManagerRepository {

    /** Fetches the user's role in each followed category from the server and stores it. */
    suspend fun fetchFollowedCategoryRoles()
}
