/*
 * The implementation of GameDetailsDatabase: its GameDetailQueries on a driver, and its Schema,
 * which creates the game_details table (version 1, no migrations).
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.core

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bravilin.core.GameDetailsDatabase
import com.bravilin.core.gamedetails.GameDetailQueries
import kotlin.Long
import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Backs GameDetailsDatabase.Schema. The companion's getter always resolves to this single Schema
 * object.
 */
internal val KClass<GameDetailsDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = GameDetailsDatabaseImpl.Schema

/**
 * Backs the companion's invoke. Each call wraps the given driver in a new database object.
 */
internal fun KClass<GameDetailsDatabase>.newInstance(driver: SqlDriver): GameDetailsDatabase =
    GameDetailsDatabaseImpl(driver)

private class GameDetailsDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), GameDetailsDatabase {
  // Created once per database object, on the driver the Transacter also holds, so queries and
  // transactions go through one connection.
  override val gameDetailQueries: GameDetailQueries = GameDetailQueries(driver)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // With game_id as primary key, each game has one stored data string. game_data is the text
      // that GameDetailsLocalSource hands to the games cache for parsing.
      driver.execute(null, """
          |CREATE TABLE game_details (
          |  game_id TEXT NOT NULL PRIMARY KEY,
          |  game_data TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // Runs no statement. With version 1 as the only version, there is nothing older to migrate
    // from.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
