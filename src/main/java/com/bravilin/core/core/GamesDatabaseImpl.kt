/*
 * The implementation of GamesDatabase: its GameQueries on a driver, and its Schema, which creates
 * the games, mvps, post_game_play_actions and post_game_shot_types tables (version 1, no migrations).
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.core

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bravilin.core.GamesDatabase
import com.bravilin.core.games.GameQueries
import com.bravilin.core.games.Games
import com.bravilin.core.games.Mvps
import kotlin.Long
import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Backs GamesDatabase.Schema. It always returns the single Schema object below.
 */
internal val KClass<GamesDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = GamesDatabaseImpl.Schema

/**
 * Backs the companion's invoke. It forwards the two adapters unchanged into a new database object.
 */
internal fun KClass<GamesDatabase>.newInstance(
  driver: SqlDriver,
  gamesAdapter: Games.Adapter,
  mvpsAdapter: Mvps.Adapter,
): GamesDatabase = GamesDatabaseImpl(driver, gamesAdapter, mvpsAdapter)

private class GamesDatabaseImpl(
  driver: SqlDriver,
  gamesAdapter: Games.Adapter,
  mvpsAdapter: Mvps.Adapter,
) : TransacterImpl(driver), GamesDatabase {
  // Only games and mvps get adapters, which SQLDelight uses to convert their custom-typed columns.
  // The two post-game tables are handed none, so their columns stay in plain SQLite types.
  override val gameQueries: GameQueries = GameQueries(driver, gamesAdapter, mvpsAdapter)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // game_id is the primary key, so a game is stored once. The separate id column carries no
      // uniqueness constraint. phase_id and playoffs_game_type are the only nullable columns,
      // which is why storeGame passes null rather than an empty phase id.
      driver.execute(null, """
          |CREATE TABLE games (
          |  game_id TEXT NOT NULL PRIMARY KEY,
          |  game TEXT NOT NULL,
          |  date INTEGER NOT NULL,
          |  id TEXT NOT NULL,
          |  game_hash TEXT NOT NULL,
          |  backed_up INTEGER NOT NULL,
          |  view_only INTEGER NOT NULL,
          |  phase_id TEXT,
          |  status TEXT NOT NULL,
          |  round INTEGER NOT NULL,
          |  group_num INTEGER NOT NULL,
          |  playoffs_game_type TEXT
          |)
          """.trimMargin(), 0)
      // Keyed by game_id, so each game has at most one MVP row. The leaders' names and their
      // numbers sit side by side in one row, one pair of columns per category.
      driver.execute(null, """
          |CREATE TABLE mvps (
          |  game_id TEXT NOT NULL PRIMARY KEY,
          |  game_result TEXT NOT NULL,
          |  player_points TEXT NOT NULL,
          |  player_rebounds TEXT NOT NULL,
          |  player_assists TEXT NOT NULL,
          |  player_efficiency TEXT NOT NULL,
          |  points INTEGER NOT NULL,
          |  rebounds INTEGER NOT NULL,
          |  assists INTEGER NOT NULL,
          |  efficiency INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // The AUTOINCREMENT id identifies a row. UNIQUE (game_prod_id, action_id) still allows only
      // one play record per action of a game, so a second insert of the same pair hits that
      // constraint.
      driver.execute(null, """
          |CREATE TABLE post_game_play_actions (
          |  id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |  game_prod_id TEXT NOT NULL,
          |  action_id INTEGER NOT NULL,
          |  offensive_play_id INTEGER,
          |  offensive_play_abbr TEXT,
          |  offensive_play_name TEXT,
          |  defensive_play_id INTEGER,
          |  defensive_play_abbr TEXT,
          |  defensive_play_name TEXT,
          |  backed_up INTEGER NOT NULL,
          |  UNIQUE (game_prod_id, action_id)
          |)
          """.trimMargin(), 0)
      // Same key rules as post_game_play_actions: one shot type per action per game, even though
      // each row also gets its own id.
      driver.execute(null, """
          |CREATE TABLE post_game_shot_types (
          |  id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |  game_prod_id TEXT NOT NULL,
          |  action_id INTEGER NOT NULL,
          |  shot_type TEXT NOT NULL,
          |  backed_up INTEGER NOT NULL,
          |  UNIQUE (game_prod_id, action_id)
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // Runs no statement. The schema has only version 1, so no step from an older version exists.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
