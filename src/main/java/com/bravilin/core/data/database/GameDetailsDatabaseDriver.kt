/*
 * The driver of the game details database on the JVM: JDBC SQLite on game_details.db in the
 * core's data folder. The schema argument creates the table on the first open and records its
 * version in SQLite's user_version, so later opens find it and keep its rows.
 */
package com.bravilin.core.data.database

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.bravilin.core.GameDetailsDatabase
import com.bravilin.core.di.coreDataFolder
import java.io.File
import java.util.Properties

class GameDetailsDatabaseDriver {
    fun createDriver(): SqlDriver =
        JdbcSqliteDriver("jdbc:sqlite:" + File(coreDataFolder, "game_details.db").absolutePath, Properties(), GameDetailsDatabase.Schema)
}
