/*
 * The implementation of TeamsDatabase: its TeamQueries on a driver, and its Schema, which creates
 * the teams, players and followed_teams tables (version 1, no migrations).
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.core

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bravilin.core.TeamsDatabase
import com.bravilin.core.teams.Players
import com.bravilin.core.teams.TeamQueries
import com.bravilin.core.teams.Teams
import kotlin.Long
import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Backs TeamsDatabase.Schema. It always returns the single Schema object below.
 */
internal val KClass<TeamsDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = TeamsDatabaseImpl.Schema

/**
 * Backs the companion's invoke. It takes the players adapter before the teams adapter.
 */
internal fun KClass<TeamsDatabase>.newInstance(
  driver: SqlDriver,
  playersAdapter: Players.Adapter,
  teamsAdapter: Teams.Adapter,
): TeamsDatabase = TeamsDatabaseImpl(driver, playersAdapter, teamsAdapter)

private class TeamsDatabaseImpl(
  driver: SqlDriver,
  playersAdapter: Players.Adapter,
  teamsAdapter: Teams.Adapter,
) : TransacterImpl(driver), TeamsDatabase {
  // TeamQueries takes the teams adapter before the players adapter, the reverse of this
  // constructor's order. The two distinct Adapter types keep the compiler from accepting them
  // swapped.
  override val teamQueries: TeamQueries = TeamQueries(driver, teamsAdapter, playersAdapter)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // A followed team is keyed by its team_prod_id. The teams table below is keyed by local_id
      // instead, and team_local_id here is a plain column with no declared link to it.
      driver.execute(null, """
          |CREATE TABLE followed_teams (
          |  team_prod_id TEXT NOT NULL PRIMARY KEY,
          |  team_local_id TEXT NOT NULL,
          |  team_hash TEXT NOT NULL,
          |  role TEXT NOT NULL,
          |  timestamp TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      // local_id is the primary key, so prod_id may repeat across rows. team_local_id ties a
      // player to a team's local_id, but no foreign key enforces that tie. The three picture
      // columns are the only nullable ones.
      driver.execute(null, """
          |CREATE TABLE players (
          |  prod_id TEXT NOT NULL,
          |  local_id TEXT NOT NULL PRIMARY KEY,
          |  team_local_id TEXT NOT NULL,
          |  player_hash TEXT NOT NULL,
          |  player_name TEXT NOT NULL,
          |  player_number TEXT NOT NULL,
          |  backed_up INTEGER NOT NULL,
          |  local_player_pic TEXT,
          |  remote_player_pic TEXT,
          |  player_pic_uploaded INTEGER
          |)
          """.trimMargin(), 0)
      // Keyed by local_id, like players. Because no table declares a foreign key, the three CREATE
      // statements could run in any order.
      driver.execute(null, """
          |CREATE TABLE teams (
          |  prod_id TEXT NOT NULL,
          |  local_id TEXT NOT NULL PRIMARY KEY,
          |  team_hash TEXT NOT NULL,
          |  team_name TEXT NOT NULL,
          |  team_data TEXT NOT NULL,
          |  backed_up INTEGER NOT NULL,
          |  view_only INTEGER NOT NULL,
          |  local_team_logo TEXT,
          |  remote_team_logo TEXT,
          |  category_id TEXT,
          |  team_logo_uploaded INTEGER,
          |  is_premium_team INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
