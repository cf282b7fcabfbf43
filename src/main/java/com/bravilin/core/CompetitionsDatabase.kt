/*
 * The competitions database: the followed_categories table (the user's role in each followed
 * category), written through CompetitionQueries.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bravilin.core.competitions.CompetitionQueries
import com.bravilin.core.core.newInstance
import com.bravilin.core.core.schema
import kotlin.Unit

public interface CompetitionsDatabase : Transacter {
  public val competitionQueries: CompetitionQueries

  public companion object {
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = CompetitionsDatabase::class.schema

    public operator fun invoke(driver: SqlDriver): CompetitionsDatabase =
        CompetitionsDatabase::class.newInstance(driver)
  }
}
