/*
 * The game details database: the game_details table (each stored game's data, as the games cache
 * is filled from at launch), read and written through GameDetailQueries.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bravilin.core.core.newInstance
import com.bravilin.core.core.schema
import com.bravilin.core.gamedetails.GameDetailQueries
import kotlin.Unit

public interface GameDetailsDatabase : Transacter {
  public val gameDetailQueries: GameDetailQueries

  public companion object {
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = GameDetailsDatabase::class.schema

    public operator fun invoke(driver: SqlDriver): GameDetailsDatabase =
        GameDetailsDatabase::class.newInstance(driver)
  }
}
