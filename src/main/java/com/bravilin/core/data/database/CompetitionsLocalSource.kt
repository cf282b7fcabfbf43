/*
 * Keeps the user's role in each followed category in the competitions database.
 */
package com.bravilin.core.data.database

import app.cash.sqldelight.db.SqlDriver
import com.bravilin.core.CompetitionsDatabase
import com.bravilin.core.competitions.CompetitionQueries

class CompetitionsLocalSource(private val driver: SqlDriver) {
    private val db: CompetitionQueries by lazy { CompetitionsDatabase(driver).competitionQueries }

    fun storeFollowedCategoryRole(categoryId: String, role: String) {
        db.insertFollowedCategoryRole(categoryId, role)
    }
}
