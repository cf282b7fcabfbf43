/*
 * The implementation of CompetitionsDatabase: its CompetitionQueries on a driver, and its Schema,
 * which creates the followed_categories table (version 1, no migrations).
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.core

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bravilin.core.CompetitionsDatabase
import com.bravilin.core.competitions.CompetitionQueries
import kotlin.Long
import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Backs CompetitionsDatabase.Schema. The companion's getter resolves to this extension and always
 * returns the single Schema object, so every driver built with it creates the same table at the
 * same version.
 */
internal val KClass<CompetitionsDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = CompetitionsDatabaseImpl.Schema

/**
 * Backs the companion's invoke. Each call builds a new database object on the given driver and
 * shares no state with earlier ones.
 */
internal fun KClass<CompetitionsDatabase>.newInstance(driver: SqlDriver): CompetitionsDatabase =
    CompetitionsDatabaseImpl(driver)

private class CompetitionsDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), CompetitionsDatabase {
  // Built once per database object, on the same driver the Transacter uses, so its writes can run
  // inside this object's transactions.
  override val competitionQueries: CompetitionQueries = CompetitionQueries(driver)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // category_id is the primary key, so the table holds at most one role per category. A second
      // role for the same category replaces the first through CompetitionQueries' INSERT OR
      // REPLACE.
      driver.execute(null, """
          |CREATE TABLE followed_categories (
          |  category_id TEXT NOT NULL PRIMARY KEY,
          |  role TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // Runs no statement. Version 1 is the only version, so there is no older layout to convert.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
