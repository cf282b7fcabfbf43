/*
 * The games database: the games, mvps and post-game play action and shot type tables, read and
 * written through GameQueries.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bravilin.core.core.newInstance
import com.bravilin.core.core.schema
import com.bravilin.core.games.GameQueries
import com.bravilin.core.games.Games
import com.bravilin.core.games.Mvps
import kotlin.Unit

public interface GamesDatabase : Transacter {
  public val gameQueries: GameQueries

  public companion object {
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = GamesDatabase::class.schema

    public operator fun invoke(
      driver: SqlDriver,
      gamesAdapter: Games.Adapter,
      mvpsAdapter: Mvps.Adapter,
    ): GamesDatabase = GamesDatabase::class.newInstance(driver, gamesAdapter, mvpsAdapter)
  }
}
