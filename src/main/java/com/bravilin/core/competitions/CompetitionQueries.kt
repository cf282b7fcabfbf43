/*
 * Typed writes of the followed_categories table through a SqlDriver: the insert (or replace) of
 * the user's role in one category. A write notifies the queries listening on the table.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.competitions

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import kotlin.String

public class CompetitionQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun insertFollowedCategoryRole(category_id: String, role: String) {
    driver.execute(1907214366,
        """INSERT OR REPLACE INTO followed_categories(category_id, role) VALUES(?,?)""", 2) {
          bindString(0, category_id)
          bindString(1, role)
        }
    notifyQueries(1907214366) { emit ->
      emit("followed_categories")
    }
  }
}
