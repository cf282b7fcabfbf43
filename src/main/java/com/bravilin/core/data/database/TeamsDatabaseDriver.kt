/*
 * The driver of the teams database (teams, players and followed teams) on the JVM: JDBC SQLite on
 * teams.db in the core's data folder. The schema argument creates the tables on the first open and
 * records its version in SQLite's user_version, so later opens find them and keep their rows.
 */
package com.bravilin.core.data.database

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.bravilin.core.TeamsDatabase
import com.bravilin.core.di.coreDataFolder
import java.io.File
import java.util.Properties

class TeamsDatabaseDriver {
    fun createDriver(): SqlDriver =
        JdbcSqliteDriver("jdbc:sqlite:" + File(coreDataFolder, "teams.db").absolutePath, Properties(), TeamsDatabase.Schema)
}
