/*
 * The stats database: the player_stats table, read and written through StatQueries.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.bravilin.core.core.newInstance
import com.bravilin.core.core.schema
import com.bravilin.core.stats.Player_stats
import com.bravilin.core.stats.StatQueries
import kotlin.Unit

public interface StatsDatabase : Transacter {
  public val statQueries: StatQueries

  public companion object {
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = StatsDatabase::class.schema

    public operator fun invoke(
      driver: SqlDriver,
      player_statsAdapter: Player_stats.Adapter,
    ): StatsDatabase = StatsDatabase::class.newInstance(driver, player_statsAdapter)
  }
}
