/*
 * The driver of the stats database (players' game statistics) on the JVM: JDBC SQLite on stats.db
 * in the core's data folder. The schema argument creates the tables on the first open and records
 * its version in SQLite's user_version, so later opens find them and keep their rows.
 */
package com.bravilin.core.data.database

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.bravilin.core.StatsDatabase
import com.bravilin.core.di.coreDataFolder
import java.io.File
import java.util.Properties

class StatsDatabaseDriver {
    fun createDriver(): SqlDriver =
        JdbcSqliteDriver("jdbc:sqlite:" + File(coreDataFolder, "stats.db").absolutePath, Properties(), StatsDatabase.Schema)
}
