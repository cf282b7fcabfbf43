/*
 * Typed reads and writes of the game_details table through a SqlDriver: the row count, every row,
 * and the insert (or replace) of one game's data. A write notifies the queries listening on the
 * table.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.gamedetails

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import kotlin.Any
import kotlin.Long
import kotlin.String

public class GameDetailQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun countGameDetails(): Query<Long> = Query(-1201534457, arrayOf("game_details"), driver,
      "GameDetail.sq", "countGameDetails", "SELECT COUNT(*) FROM game_details") { cursor ->
    cursor.getLong(0)!!
  }

  public fun <T : Any> getAllGameDetails(mapper: (game_id: String, game_data: String) -> T): Query<T> =
      Query(1543350285, arrayOf("game_details"), driver, "GameDetail.sq", "getAllGameDetails",
      "SELECT game_id, game_data FROM game_details") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun getAllGameDetails(): Query<Game_details> = getAllGameDetails { game_id, game_data ->
    Game_details(
      game_id,
      game_data
    )
  }

  public fun insertGameDetails(game_id: String, game_data: String) {
    driver.execute(-1638425081,
        """INSERT OR REPLACE INTO game_details(game_id, game_data) VALUES(?,?)""", 2) {
          bindString(0, game_id)
          bindString(1, game_data)
        }
    notifyQueries(-1638425081) { emit ->
      emit("game_details")
    }
  }
}
