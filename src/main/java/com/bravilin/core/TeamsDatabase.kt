/*
 * The teams database: the teams, players and followed_teams tables, read and written through
 * TeamQueries.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bravilin.core.core.newInstance
import com.bravilin.core.core.schema
import com.bravilin.core.teams.Players
import com.bravilin.core.teams.TeamQueries
import com.bravilin.core.teams.Teams
import kotlin.Unit

public interface TeamsDatabase : Transacter {
  public val teamQueries: TeamQueries

  public companion object {
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = TeamsDatabase::class.schema

    public operator fun invoke(
      driver: SqlDriver,
      playersAdapter: Players.Adapter,
      teamsAdapter: Teams.Adapter,
    ): TeamsDatabase = TeamsDatabase::class.newInstance(driver, playersAdapter, teamsAdapter)
  }
}
