/*
 * The implementation of StatsDatabase: its StatQueries on a driver, and its Schema, which creates
 * the player_stats table (version 1, no migrations).
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.core

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bravilin.core.StatsDatabase
import com.bravilin.core.stats.Player_stats
import com.bravilin.core.stats.StatQueries
import kotlin.Long
import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Backs StatsDatabase.Schema. It always returns the single Schema object below.
 */
internal val KClass<StatsDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = StatsDatabaseImpl.Schema

/**
 * Backs the companion's invoke. It passes the adapter for the player_stats table through to a new
 * database object.
 */
internal fun KClass<StatsDatabase>.newInstance(
  driver: SqlDriver,
  player_statsAdapter: Player_stats.Adapter,
): StatsDatabase = StatsDatabaseImpl(driver, player_statsAdapter)

private class StatsDatabaseImpl(
  driver: SqlDriver,
  player_statsAdapter: Player_stats.Adapter,
) : TransacterImpl(driver), StatsDatabase {
  // StatQueries receives the same driver as the Transacter and the player_stats adapter, which
  // converts that table's custom-typed columns on reads and writes.
  override val statQueries: StatQueries = StatQueries(driver, player_statsAdapter)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // PRIMARY KEY (player_id, game_id) allows one line per player per game. A player appears
      // once in each game they played, and prod_id is not part of the key. Every column is NOT
      // NULL, so each statistic must be supplied, even as 0. The three _pctg columns are INTEGER,
      // so percentages are kept as whole numbers. pir, efficiency and plus_minus are kept as
      // given, not derived from the other columns by the database.
      driver.execute(null, """
          |CREATE TABLE player_stats (
          |  prod_id TEXT NOT NULL,
          |  player_id TEXT NOT NULL,
          |  game_id TEXT NOT NULL,
          |  team_id TEXT NOT NULL,
          |  player_name TEXT NOT NULL,
          |  player_number INTEGER NOT NULL,
          |  minutes INTEGER NOT NULL,
          |  points INTEGER NOT NULL,
          |  free_throws_made INTEGER NOT NULL,
          |  free_throws_attempted INTEGER NOT NULL,
          |  free_throws_pctg INTEGER NOT NULL,
          |  field_goals_made INTEGER NOT NULL,
          |  field_goals_attempted INTEGER NOT NULL,
          |  field_goals_pctg INTEGER NOT NULL,
          |  three_pointers_made INTEGER NOT NULL,
          |  three_pointers_attempted INTEGER NOT NULL,
          |  three_pointers_pctg INTEGER NOT NULL,
          |  rebounds INTEGER NOT NULL,
          |  offensive_rebounds INTEGER NOT NULL,
          |  defensive_rebounds INTEGER NOT NULL,
          |  assists INTEGER NOT NULL,
          |  turnovers INTEGER NOT NULL,
          |  steals INTEGER NOT NULL,
          |  blocks INTEGER NOT NULL,
          |  shots_rejected INTEGER NOT NULL,
          |  personal_fouls INTEGER NOT NULL,
          |  received_fouls INTEGER NOT NULL,
          |  pir INTEGER NOT NULL,
          |  efficiency INTEGER NOT NULL,
          |  plus_minus INTEGER NOT NULL,
          |  backed_up INTEGER NOT NULL,
          |  PRIMARY KEY (player_id, game_id)
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // Runs no statement. With a single version, 1, there is no older layout to convert.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
