/*
 * The driver of the games database (games, MVPs and post-game tags) on the JVM: JDBC SQLite on
 * games.db in the core's data folder. The schema argument creates the tables on the first open and
 * records its version in SQLite's user_version, so later opens find them and keep their rows.
 */
package com.bravilin.core.data.database

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.bravilin.core.GamesDatabase
import com.bravilin.core.di.coreDataFolder
import java.io.File
import java.util.Properties

class GamesDatabaseDriver {
    fun createDriver(): SqlDriver =
        JdbcSqliteDriver("jdbc:sqlite:" + File(coreDataFolder, "games.db").absolutePath, Properties(), GamesDatabase.Schema)
}
