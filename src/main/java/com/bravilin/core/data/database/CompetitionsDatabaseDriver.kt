/*
 * The driver of the competitions database on the JVM: JDBC SQLite on competitions.db in the
 * core's data folder. The schema argument creates the table on the first open and records its
 * version in SQLite's user_version, so later opens find it and keep its rows.
 */
package com.bravilin.core.data.database

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import com.bravilin.core.CompetitionsDatabase
import com.bravilin.core.di.coreDataFolder
import java.io.File
import java.util.Properties

class CompetitionsDatabaseDriver {
    fun createDriver(): SqlDriver =
        JdbcSqliteDriver("jdbc:sqlite:" + File(coreDataFolder, "competitions.db").absolutePath, Properties(), CompetitionsDatabase.Schema)
}
