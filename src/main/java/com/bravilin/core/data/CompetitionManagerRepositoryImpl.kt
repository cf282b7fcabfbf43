/*
 * CompetitionManagerRepository on the app's server and the competitions database: the user's
 * roles in the followed categories, fetched and stored.
 */
package com.bravilin.core.data

import com.bravilin.core.data.database.CompetitionsLocalSource
import com.bravilin.core.data.database.GamesLocalSource
import com.bravilin.core.data.database.StatsLocalSource
import com.bravilin.core.data.database.TeamsLocalSource
import com.bravilin.core.data.remote.BsaClientApi
import com.bravilin.core.domain.repositories.CompetitionManagerRepository
import com.bravilin.core.domain.repositories.TeamsRepository

/**
 * Takes five sources and a repository, but the role sync below uses only the api and the
 * competitions local source.
 */
class CompetitionManagerRepositoryImpl(
    private val api: BsaClientApi,
    private val competitionsLocalSource: CompetitionsLocalSource,
    private val teamsLocalSource: TeamsLocalSource,
    private val gamesLocalSource: GamesLocalSource,
    private val statsLocalSource: StatsLocalSource,
    private val teamsRepository: TeamsRepository,
) : CompetitionManagerRepository {

    /**
     * Fetches every followed category with its role from the server and stores each one locally.
     * An empty reply stores nothing.
     */
    override suspend fun fetchFollowedCategoryRoles() {
        // The rows are written one by one outside a transaction. If a store throws partway, the
        // categories written before it stay in the table.
        api.fetchFollowedCategoryRoles().forEach {
            // INSERT OR REPLACE on category_id makes the last role seen for a category win. A
            // repeated category in the reply, or a later sync, overwrites the stored role.
            competitionsLocalSource.storeFollowedCategoryRole(it.categoryId, it.role)
        }
    }
}
