/*
 * Reads and writes rows of the player_stats table through a SQLDelight SqlDriver, turning integer
 * stat columns from the database's Long into Kotlin Int and back through the adapters in
 * Player_stats.Adapter. Each read comes in two forms: a generic method that maps every cursor row
 * to any T with a caller's mapper, and an overload that passes a mapper building Player_stats or
 * GetPlayerNumberToLocalIdForGame. Reads return Query objects, made by private inner classes, that
 * bind their parameters and run SQL only when the caller executes them, and that listen on the
 * player_stats table name. Every write runs one statement and then calls notifyQueries with that
 * same name, so each live Query on the table is told to re-run. The column order in each SELECT,
 * the cursor indexes in the mappers and the bind indexes in the insert must stay aligned.
 */
package com.bravilin.core.stats

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Holds the driver through TransacterImpl, which also supplies transactions and notifyQueries. The
 * one Player_stats.Adapter is shared by every read and write, so each column is encoded and
 * decoded the same way everywhere.
 */
public class StatQueries(
    driver: SqlDriver,
    private val player_statsAdapter: Player_stats.Adapter,
) : TransacterImpl(driver) {
    /**
     * Builds a query for all rows with the given player_id; nothing runs until the caller executes
     * the Query. Each row is read by position: indexes 0 to 4 are text columns, 5 is player_number
     * decoded through its adapter, 6 is minutes read as a raw Long with no adapter, and 7 to 30
     * are decoded to Int in the SELECT's order. Every column is forced non-null with !!, so a NULL
     * in any of them throws NullPointerException while that row is mapped.
     */
    public fun <T : Any> getPlayerStats(player_id: String, mapper: (
        prod_id: String,
        player_id: String,
        game_id: String,
        team_id: String,
        player_name: String,
        player_number: Int,
        minutes: Long,
        points: Int,
        free_throws_made: Int,
        free_throws_attempted: Int,
        free_throws_pctg: Int,
        field_goals_made: Int,
        field_goals_attempted: Int,
        field_goals_pctg: Int,
        three_pointers_made: Int,
        three_pointers_attempted: Int,
        three_pointers_pctg: Int,
        rebounds: Int,
        offensive_rebounds: Int,
        defensive_rebounds: Int,
        assists: Int,
        turnovers: Int,
        steals: Int,
        blocks: Int,
        shots_rejected: Int,
        personal_fouls: Int,
        received_fouls: Int,
        pir: Int,
        efficiency: Int,
        plus_minus: Int,
        backed_up: Int,
    ) -> T): Query<T> = GetPlayerStatsQuery(player_id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            player_statsAdapter.player_numberAdapter.decode(cursor.getLong(5)!!),
            cursor.getLong(6)!!,
            player_statsAdapter.pointsAdapter.decode(cursor.getLong(7)!!),
            player_statsAdapter.free_throws_madeAdapter.decode(cursor.getLong(8)!!),
            player_statsAdapter.free_throws_attemptedAdapter.decode(cursor.getLong(9)!!),
            player_statsAdapter.free_throws_pctgAdapter.decode(cursor.getLong(10)!!),
            player_statsAdapter.field_goals_madeAdapter.decode(cursor.getLong(11)!!),
            player_statsAdapter.field_goals_attemptedAdapter.decode(cursor.getLong(12)!!),
            player_statsAdapter.field_goals_pctgAdapter.decode(cursor.getLong(13)!!),
            player_statsAdapter.three_pointers_madeAdapter.decode(cursor.getLong(14)!!),
            player_statsAdapter.three_pointers_attemptedAdapter.decode(cursor.getLong(15)!!),
            player_statsAdapter.three_pointers_pctgAdapter.decode(cursor.getLong(16)!!),
            player_statsAdapter.reboundsAdapter.decode(cursor.getLong(17)!!),
            player_statsAdapter.offensive_reboundsAdapter.decode(cursor.getLong(18)!!),
            player_statsAdapter.defensive_reboundsAdapter.decode(cursor.getLong(19)!!),
            player_statsAdapter.assistsAdapter.decode(cursor.getLong(20)!!),
            player_statsAdapter.turnoversAdapter.decode(cursor.getLong(21)!!),
            player_statsAdapter.stealsAdapter.decode(cursor.getLong(22)!!),
            player_statsAdapter.blocksAdapter.decode(cursor.getLong(23)!!),
            player_statsAdapter.shots_rejectedAdapter.decode(cursor.getLong(24)!!),
            player_statsAdapter.personal_foulsAdapter.decode(cursor.getLong(25)!!),
            player_statsAdapter.received_foulsAdapter.decode(cursor.getLong(26)!!),
            player_statsAdapter.pirAdapter.decode(cursor.getLong(27)!!),
            player_statsAdapter.efficiencyAdapter.decode(cursor.getLong(28)!!),
            player_statsAdapter.plus_minusAdapter.decode(cursor.getLong(29)!!),
            player_statsAdapter.backed_upAdapter.decode(cursor.getLong(30)!!)
        )
    }

    /**
     * Same query as the generic form, with a mapper that copies the 31 decoded values into
     * Player_stats in the same positional order.
     */
    public fun getPlayerStats(player_id: String): Query<Player_stats> = getPlayerStats(player_id) {
            // player_id_ carries the row's value so it does not shadow the method's player_id
            // parameter; the WHERE clause makes the two equal for every returned row.
            prod_id, player_id_, game_id, team_id, player_name, player_number, minutes, points,
            free_throws_made, free_throws_attempted, free_throws_pctg, field_goals_made,
            field_goals_attempted, field_goals_pctg, three_pointers_made, three_pointers_attempted,
            three_pointers_pctg, rebounds, offensive_rebounds, defensive_rebounds, assists,
            turnovers, steals, blocks, shots_rejected, personal_fouls, received_fouls, pir,
            efficiency, plus_minus, backed_up,
    -> Player_stats(
        prod_id,
        player_id_,
        game_id,
        team_id,
        player_name,
        player_number,
        minutes,
        points,
        free_throws_made,
        free_throws_attempted,
        free_throws_pctg,
        field_goals_made,
        field_goals_attempted,
        field_goals_pctg,
        three_pointers_made,
        three_pointers_attempted,
        three_pointers_pctg,
        rebounds,
        offensive_rebounds,
        defensive_rebounds,
        assists,
        turnovers,
        steals,
        blocks,
        shots_rejected,
        personal_fouls,
        received_fouls,
        pir,
        efficiency,
        plus_minus,
        backed_up,
    )
    }

    /**
     * Builds a query for rows matching both team_id and player_number, so it can return several
     * rows, for example one per game the number played in. The number is encoded through the same
     * adapter used by the insert, so the comparison is made against the stored Long form. Rows are
     * mapped exactly as in getPlayerStats, with the same NULL rule.
     */
    public fun <T : Any> getPlayerStatsByTeamAndNumber(
        team_id: String,
        player_number: Int,
        mapper: (
            prod_id: String,
            player_id: String,
            game_id: String,
            team_id: String,
            player_name: String,
            player_number: Int,
            minutes: Long,
            points: Int,
            free_throws_made: Int,
            free_throws_attempted: Int,
            free_throws_pctg: Int,
            field_goals_made: Int,
            field_goals_attempted: Int,
            field_goals_pctg: Int,
            three_pointers_made: Int,
            three_pointers_attempted: Int,
            three_pointers_pctg: Int,
            rebounds: Int,
            offensive_rebounds: Int,
            defensive_rebounds: Int,
            assists: Int,
            turnovers: Int,
            steals: Int,
            blocks: Int,
            shots_rejected: Int,
            personal_fouls: Int,
            received_fouls: Int,
            pir: Int,
            efficiency: Int,
            plus_minus: Int,
            backed_up: Int,
        ) -> T,
    ): Query<T> = GetPlayerStatsByTeamAndNumberQuery(team_id, player_number) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            player_statsAdapter.player_numberAdapter.decode(cursor.getLong(5)!!),
            cursor.getLong(6)!!,
            player_statsAdapter.pointsAdapter.decode(cursor.getLong(7)!!),
            player_statsAdapter.free_throws_madeAdapter.decode(cursor.getLong(8)!!),
            player_statsAdapter.free_throws_attemptedAdapter.decode(cursor.getLong(9)!!),
            player_statsAdapter.free_throws_pctgAdapter.decode(cursor.getLong(10)!!),
            player_statsAdapter.field_goals_madeAdapter.decode(cursor.getLong(11)!!),
            player_statsAdapter.field_goals_attemptedAdapter.decode(cursor.getLong(12)!!),
            player_statsAdapter.field_goals_pctgAdapter.decode(cursor.getLong(13)!!),
            player_statsAdapter.three_pointers_madeAdapter.decode(cursor.getLong(14)!!),
            player_statsAdapter.three_pointers_attemptedAdapter.decode(cursor.getLong(15)!!),
            player_statsAdapter.three_pointers_pctgAdapter.decode(cursor.getLong(16)!!),
            player_statsAdapter.reboundsAdapter.decode(cursor.getLong(17)!!),
            player_statsAdapter.offensive_reboundsAdapter.decode(cursor.getLong(18)!!),
            player_statsAdapter.defensive_reboundsAdapter.decode(cursor.getLong(19)!!),
            player_statsAdapter.assistsAdapter.decode(cursor.getLong(20)!!),
            player_statsAdapter.turnoversAdapter.decode(cursor.getLong(21)!!),
            player_statsAdapter.stealsAdapter.decode(cursor.getLong(22)!!),
            player_statsAdapter.blocksAdapter.decode(cursor.getLong(23)!!),
            player_statsAdapter.shots_rejectedAdapter.decode(cursor.getLong(24)!!),
            player_statsAdapter.personal_foulsAdapter.decode(cursor.getLong(25)!!),
            player_statsAdapter.received_foulsAdapter.decode(cursor.getLong(26)!!),
            player_statsAdapter.pirAdapter.decode(cursor.getLong(27)!!),
            player_statsAdapter.efficiencyAdapter.decode(cursor.getLong(28)!!),
            player_statsAdapter.plus_minusAdapter.decode(cursor.getLong(29)!!),
            player_statsAdapter.backed_upAdapter.decode(cursor.getLong(30)!!)
        )
    }

    public fun getPlayerStatsByTeamAndNumber(team_id: String, player_number: Int):
            Query<Player_stats> = getPlayerStatsByTeamAndNumber(team_id, player_number) {
            // team_id_ and player_number_ keep the row's values apart from the method parameters
            // of the same names; the WHERE clause makes each pair equal.
            prod_id, player_id, game_id, team_id_, player_name, player_number_, minutes, points,
            free_throws_made, free_throws_attempted, free_throws_pctg, field_goals_made,
            field_goals_attempted, field_goals_pctg, three_pointers_made, three_pointers_attempted,
            three_pointers_pctg, rebounds, offensive_rebounds, defensive_rebounds, assists,
            turnovers, steals, blocks, shots_rejected, personal_fouls, received_fouls, pir,
            efficiency, plus_minus, backed_up,
    -> Player_stats(
        prod_id,
        player_id,
        game_id,
        team_id_,
        player_name,
        player_number_,
        minutes,
        points,
        free_throws_made,
        free_throws_attempted,
        free_throws_pctg,
        field_goals_made,
        field_goals_attempted,
        field_goals_pctg,
        three_pointers_made,
        three_pointers_attempted,
        three_pointers_pctg,
        rebounds,
        offensive_rebounds,
        defensive_rebounds,
        assists,
        turnovers,
        steals,
        blocks,
        shots_rejected,
        personal_fouls,
        received_fouls,
        pir,
        efficiency,
        plus_minus,
        backed_up,
    )
    }

    /**
     * Builds a query for every row of one team across all games and players, giving one element
     * per row. A player with rows for three games therefore appears three times. An unknown
     * team_id gives an empty result, not an error.
     */
    public fun <T : Any> getTeamStats(team_id: String, mapper: (
        prod_id: String,
        player_id: String,
        game_id: String,
        team_id: String,
        player_name: String,
        player_number: Int,
        minutes: Long,
        points: Int,
        free_throws_made: Int,
        free_throws_attempted: Int,
        free_throws_pctg: Int,
        field_goals_made: Int,
        field_goals_attempted: Int,
        field_goals_pctg: Int,
        three_pointers_made: Int,
        three_pointers_attempted: Int,
        three_pointers_pctg: Int,
        rebounds: Int,
        offensive_rebounds: Int,
        defensive_rebounds: Int,
        assists: Int,
        turnovers: Int,
        steals: Int,
        blocks: Int,
        shots_rejected: Int,
        personal_fouls: Int,
        received_fouls: Int,
        pir: Int,
        efficiency: Int,
        plus_minus: Int,
        backed_up: Int,
    ) -> T): Query<T> = GetTeamStatsQuery(team_id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            player_statsAdapter.player_numberAdapter.decode(cursor.getLong(5)!!),
            cursor.getLong(6)!!,
            player_statsAdapter.pointsAdapter.decode(cursor.getLong(7)!!),
            player_statsAdapter.free_throws_madeAdapter.decode(cursor.getLong(8)!!),
            player_statsAdapter.free_throws_attemptedAdapter.decode(cursor.getLong(9)!!),
            player_statsAdapter.free_throws_pctgAdapter.decode(cursor.getLong(10)!!),
            player_statsAdapter.field_goals_madeAdapter.decode(cursor.getLong(11)!!),
            player_statsAdapter.field_goals_attemptedAdapter.decode(cursor.getLong(12)!!),
            player_statsAdapter.field_goals_pctgAdapter.decode(cursor.getLong(13)!!),
            player_statsAdapter.three_pointers_madeAdapter.decode(cursor.getLong(14)!!),
            player_statsAdapter.three_pointers_attemptedAdapter.decode(cursor.getLong(15)!!),
            player_statsAdapter.three_pointers_pctgAdapter.decode(cursor.getLong(16)!!),
            player_statsAdapter.reboundsAdapter.decode(cursor.getLong(17)!!),
            player_statsAdapter.offensive_reboundsAdapter.decode(cursor.getLong(18)!!),
            player_statsAdapter.defensive_reboundsAdapter.decode(cursor.getLong(19)!!),
            player_statsAdapter.assistsAdapter.decode(cursor.getLong(20)!!),
            player_statsAdapter.turnoversAdapter.decode(cursor.getLong(21)!!),
            player_statsAdapter.stealsAdapter.decode(cursor.getLong(22)!!),
            player_statsAdapter.blocksAdapter.decode(cursor.getLong(23)!!),
            player_statsAdapter.shots_rejectedAdapter.decode(cursor.getLong(24)!!),
            player_statsAdapter.personal_foulsAdapter.decode(cursor.getLong(25)!!),
            player_statsAdapter.received_foulsAdapter.decode(cursor.getLong(26)!!),
            player_statsAdapter.pirAdapter.decode(cursor.getLong(27)!!),
            player_statsAdapter.efficiencyAdapter.decode(cursor.getLong(28)!!),
            player_statsAdapter.plus_minusAdapter.decode(cursor.getLong(29)!!),
            player_statsAdapter.backed_upAdapter.decode(cursor.getLong(30)!!)
        )
    }

    /**
     * Only team_id_ is renamed here, since player_number is not a parameter of this overload and
     * shadows nothing.
     */
    public fun getTeamStats(team_id: String): Query<Player_stats> = getTeamStats(team_id) {
            prod_id, player_id, game_id, team_id_, player_name, player_number, minutes, points,
            free_throws_made, free_throws_attempted, free_throws_pctg, field_goals_made,
            field_goals_attempted, field_goals_pctg, three_pointers_made, three_pointers_attempted,
            three_pointers_pctg, rebounds, offensive_rebounds, defensive_rebounds, assists,
            turnovers, steals, blocks, shots_rejected, personal_fouls, received_fouls, pir,
            efficiency, plus_minus, backed_up,
    -> Player_stats(
        prod_id,
        player_id,
        game_id,
        team_id_,
        player_name,
        player_number,
        minutes,
        points,
        free_throws_made,
        free_throws_attempted,
        free_throws_pctg,
        field_goals_made,
        field_goals_attempted,
        field_goals_pctg,
        three_pointers_made,
        three_pointers_attempted,
        three_pointers_pctg,
        rebounds,
        offensive_rebounds,
        defensive_rebounds,
        assists,
        turnovers,
        steals,
        blocks,
        shots_rejected,
        personal_fouls,
        received_fouls,
        pir,
        efficiency,
        plus_minus,
        backed_up,
    )
    }

    /**
     * Returns one (player_id, player_number) pair per row of the given team in the given game.
     * There is no DISTINCT, so repeated rows give repeated pairs. Index 0 is player_id and index 1
     * is player_number, matching the two-column SELECT, and the number is decoded with the shared
     * adapter.
     */
    public fun <T : Any> getPlayerNumberToLocalIdForGame(
        team_id: String,
        game_id: String,
        mapper: (player_id: String, player_number: Int) -> T,
    ): Query<T> = GetPlayerNumberToLocalIdForGameQuery(team_id, game_id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            player_statsAdapter.player_numberAdapter.decode(cursor.getLong(1)!!)
        )
    }

    /**
     * Wraps each pair in GetPlayerNumberToLocalIdForGame, keeping the SELECT's field order.
     */
    public fun getPlayerNumberToLocalIdForGame(team_id: String, game_id: String):
            Query<GetPlayerNumberToLocalIdForGame> =
            getPlayerNumberToLocalIdForGame(team_id, game_id) { player_id, player_number ->
        GetPlayerNumberToLocalIdForGame(
            player_id,
            player_number
        )
    }

    /**
     * The EXISTS select always yields exactly one row holding 0 or 1, which getBoolean reads. A
     * team with no rows therefore gives false rather than an empty result, and the !! never meets
     * a NULL here.
     */
    public fun teamHasStats(team_id: String): Query<Boolean> = TeamHasStatsQuery(team_id) { cursor ->
        cursor.getBoolean(0)!!
    }

    /**
     * Removes every row of the game for all teams. A game_id with no rows deletes nothing but
     * still sends the change notice.
     */
    public fun deleteStatsByGameId(game_id: String) {
        // The integer is the statement identifier the driver can use to cache the prepared
        // statement. The same value is passed to notifyQueries below, and each write method keeps
        // its own distinct one.
        driver.execute(-1879027095, """DELETE FROM player_stats WHERE game_id = ?""", 1) {
            bindString(0, game_id)
        }
        // Emitting player_stats reaches every listener added by the inner Query classes, so all
        // reads on this table are told to re-run, not only those for this game. Inside a
        // transaction, TransacterImpl holds the notice until the transaction ends.
        notifyQueries(-1879027095) { emit -> emit("player_stats") }
    }

    /**
     * Both values must match, so only one team's rows for that game are removed and the other
     * team's rows in the same game stay.
     */
    public fun deleteStatsByGameAndTeam(game_id: String, team_id: String) {
        driver.execute(-2145957818,
                """DELETE FROM player_stats WHERE game_id = ? AND team_id = ?""", 2) {
            bindString(0, game_id)
            bindString(1, team_id)
        }
        notifyQueries(-2145957818) { emit -> emit("player_stats") }
    }

    /**
     * Removes the team's rows across every game, which leaves teamHasStats false for that team
     * afterwards.
     */
    public fun deleteStatsByTeamId(team_id: String) {
        driver.execute(-1503503852, """DELETE FROM player_stats WHERE team_id = ?""", 1) {
            bindString(0, team_id)
        }
        notifyQueries(-1503503852) { emit -> emit("player_stats") }
    }

    /**
     * Takes no parameters, so the parameter count is 0 and no binder is passed. Every row goes,
     * and every listening query is notified.
     */
    public fun deleteAllStats() {
        driver.execute(79288056, """DELETE FROM player_stats""", 0)
        notifyQueries(79288056) { emit -> emit("player_stats") }
    }

    /**
     * Matches rows by player_name, player_number and game_id, not by player_id or team_id. Two
     * players who share a name and number in one game, even on different teams, both lose their
     * rows.
     */
    public fun deletePlayerStatsFromGame(
        player_name: String,
        player_number: Int,
        game_id: String,
    ) {
        driver.execute(2018568032,
                """
        |DELETE FROM player_stats
        |WHERE player_name = ? AND player_number = ? AND game_id = ?
        """.trimMargin(), 3) {
            bindString(0, player_name)
            // The number is encoded the same way insertPlayerStats stores it, so equal Int values
            // compare equal in SQL.
            bindLong(1, player_statsAdapter.player_numberAdapter.encode(player_number))
            bindString(2, game_id)
        }
        notifyQueries(2018568032) { emit -> emit("player_stats") }
    }

    /**
     * Writes one row with all 31 columns. With INSERT OR REPLACE, a row that clashes with a
     * uniqueness constraint of player_stats makes SQLite delete the old row and insert this one,
     * so saving the same key again overwrites it instead of failing.
     */
    public fun insertPlayerStats(
        prod_id: String,
        player_id: String,
        game_id: String,
        team_id: String,
        player_name: String,
        player_number: Int,
        minutes: Long,
        points: Int,
        free_throws_made: Int,
        free_throws_attempted: Int,
        free_throws_pctg: Int,
        field_goals_made: Int,
        field_goals_attempted: Int,
        field_goals_pctg: Int,
        three_pointers_made: Int,
        three_pointers_attempted: Int,
        three_pointers_pctg: Int,
        rebounds: Int,
        offensive_rebounds: Int,
        defensive_rebounds: Int,
        assists: Int,
        turnovers: Int,
        steals: Int,
        blocks: Int,
        shots_rejected: Int,
        personal_fouls: Int,
        received_fouls: Int,
        pir: Int,
        efficiency: Int,
        plus_minus: Int,
        backed_up: Int,
    ) {
        // The 31 placeholders are bound by zero-based index in the order of the column list.
        // Adding a column means changing the list, the count argument, the bind indexes and each
        // SELECT with its mapper together.
        driver.execute(1254884022,
                """INSERT OR REPLACE INTO player_stats(prod_id, player_id, game_id, team_id, player_name, player_number, minutes, points, free_throws_made, free_throws_attempted, free_throws_pctg, field_goals_made, field_goals_attempted, field_goals_pctg, three_pointers_made, three_pointers_attempted, three_pointers_pctg, rebounds, offensive_rebounds, defensive_rebounds, assists, turnovers, steals, blocks, shots_rejected, personal_fouls, received_fouls, pir, efficiency, plus_minus, backed_up) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)""",
                31) {
            bindString(0, prod_id)
            bindString(1, player_id)
            bindString(2, game_id)
            bindString(3, team_id)
            bindString(4, player_name)
            // player_number sits at index 5, the same position the read mappers decode it from.
            bindLong(5, player_statsAdapter.player_numberAdapter.encode(player_number))
            // minutes is bound as given, the only numeric column that skips an adapter, matching
            // the raw getLong(6) on reads.
            bindLong(6, minutes)
            bindLong(7, player_statsAdapter.pointsAdapter.encode(points))
            bindLong(8, player_statsAdapter.free_throws_madeAdapter.encode(free_throws_made))
            bindLong(9,
                    player_statsAdapter.free_throws_attemptedAdapter.encode(free_throws_attempted))
            bindLong(10, player_statsAdapter.free_throws_pctgAdapter.encode(free_throws_pctg))
            bindLong(11, player_statsAdapter.field_goals_madeAdapter.encode(field_goals_made))
            bindLong(12,
                    player_statsAdapter.field_goals_attemptedAdapter.encode(field_goals_attempted))
            bindLong(13, player_statsAdapter.field_goals_pctgAdapter.encode(field_goals_pctg))
            bindLong(14, player_statsAdapter.three_pointers_madeAdapter.encode(three_pointers_made))
            bindLong(15,
                    player_statsAdapter.three_pointers_attemptedAdapter.encode(three_pointers_attempted))
            bindLong(16,
                    player_statsAdapter.three_pointers_pctgAdapter.encode(three_pointers_pctg))
            bindLong(17, player_statsAdapter.reboundsAdapter.encode(rebounds))
            bindLong(18, player_statsAdapter.offensive_reboundsAdapter.encode(offensive_rebounds))
            bindLong(19, player_statsAdapter.defensive_reboundsAdapter.encode(defensive_rebounds))
            bindLong(20, player_statsAdapter.assistsAdapter.encode(assists))
            bindLong(21, player_statsAdapter.turnoversAdapter.encode(turnovers))
            bindLong(22, player_statsAdapter.stealsAdapter.encode(steals))
            bindLong(23, player_statsAdapter.blocksAdapter.encode(blocks))
            bindLong(24, player_statsAdapter.shots_rejectedAdapter.encode(shots_rejected))
            bindLong(25, player_statsAdapter.personal_foulsAdapter.encode(personal_fouls))
            bindLong(26, player_statsAdapter.received_foulsAdapter.encode(received_fouls))
            bindLong(27, player_statsAdapter.pirAdapter.encode(pir))
            bindLong(28, player_statsAdapter.efficiencyAdapter.encode(efficiency))
            bindLong(29, player_statsAdapter.plus_minusAdapter.encode(plus_minus))
            bindLong(30, player_statsAdapter.backed_upAdapter.encode(backed_up))
        }
        // Notifies after the statement has run, so listeners re-query and see the new or replaced
        // row.
        notifyQueries(1254884022) { emit -> emit("player_stats") }
    }

    /**
     * Keeps player_id as a field so that every execution, including re-runs after a change notice,
     * binds the value given when the query was built. The row mapper passed to Query turns each
     * cursor row into T.
     */
    private inner class GetPlayerStatsQuery<out T : Any>(
        public val player_id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Listening on the table name rather than on a key means any write to player_stats, even
         * one for another player, marks this query for re-running.
         */
        override fun addListener(listener: Listener) {
            driver.addListener("player_stats", listener = listener)
        }

        /**
         * Must use the same table name as addListener so the listener really is removed.
         */
        override fun removeListener(listener: Listener) {
            driver.removeListener("player_stats", listener = listener)
        }

        /**
         * Runs the SELECT afresh on each execution, so results reflect the table at that moment.
         * The order of the column list fixes the cursor indexes read in getPlayerStats.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(250852791,
                """
        |SELECT prod_id, player_id, game_id, team_id, player_name, player_number,
        |       minutes, points, free_throws_made, free_throws_attempted, free_throws_pctg,
        |       field_goals_made, field_goals_attempted, field_goals_pctg, three_pointers_made,
        |       three_pointers_attempted, three_pointers_pctg, rebounds, offensive_rebounds,
        |       defensive_rebounds, assists, turnovers, steals, blocks, shots_rejected, personal_fouls,
        |       received_fouls, pir, efficiency, plus_minus, backed_up
        |FROM player_stats WHERE player_id = ?
        """.trimMargin(), mapper, 1) {
            // Binds the player_id field to the single placeholder at index 0.
            bindString(0, player_id)
        }

        /**
         * Gives a readable label when the query object is printed.
         */
        override fun toString(): String = "Stat.sq:getPlayerStats"
    }

    /**
     * Keeps team_id and player_number so re-runs bind the same pair; like the other inner queries,
     * it is told to re-run after any write to player_stats.
     */
    private inner class GetPlayerStatsByTeamAndNumberQuery<out T : Any>(
        public val team_id: String,
        public val player_number: Int,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("player_stats", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("player_stats", listener = listener)
        }

        /**
         * Uses the same column list as the other full-row SELECTs, so the shared index mapping
         * fits all three.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(1376165973,
                """
        |SELECT prod_id, player_id, game_id, team_id, player_name, player_number,
        |       minutes, points, free_throws_made, free_throws_attempted, free_throws_pctg,
        |       field_goals_made, field_goals_attempted, field_goals_pctg, three_pointers_made,
        |       three_pointers_attempted, three_pointers_pctg, rebounds, offensive_rebounds,
        |       defensive_rebounds, assists, turnovers, steals, blocks, shots_rejected, personal_fouls,
        |       received_fouls, pir, efficiency, plus_minus, backed_up
        |FROM player_stats WHERE team_id = ? AND player_number = ?
        """.trimMargin(), mapper, 2) {
            bindString(0, team_id)
            // Encoded before binding so the comparison uses the stored Long form; index 1 matches
            // the second placeholder.
            bindLong(1, player_statsAdapter.player_numberAdapter.encode(player_number))
        }

        override fun toString(): String = "Stat.sq:getPlayerStatsByTeamAndNumber"
    }

    /**
     * Holds team_id for re-runs; rows come back in whatever order SQLite returns, since the SELECT
     * has no ORDER BY.
     */
    private inner class GetTeamStatsQuery<out T : Any>(
        public val team_id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("player_stats", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("player_stats", listener = listener)
        }

        /**
         * Filters on team_id alone, so the parameter count is 1 and index 0 is the only bind.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(-870914565,
                """
        |SELECT prod_id, player_id, game_id, team_id, player_name, player_number,
        |       minutes, points, free_throws_made, free_throws_attempted, free_throws_pctg,
        |       field_goals_made, field_goals_attempted, field_goals_pctg, three_pointers_made,
        |       three_pointers_attempted, three_pointers_pctg, rebounds, offensive_rebounds,
        |       defensive_rebounds, assists, turnovers, steals, blocks, shots_rejected, personal_fouls,
        |       received_fouls, pir, efficiency, plus_minus, backed_up
        |FROM player_stats WHERE team_id = ?
        """.trimMargin(), mapper, 1) {
            bindString(0, team_id)
        }

        override fun toString(): String = "Stat.sq:getTeamStats"
    }

    /**
     * Holds team_id and game_id, bound in that order to match the WHERE clause.
     */
    private inner class GetPlayerNumberToLocalIdForGameQuery<out T : Any>(
        public val team_id: String,
        public val game_id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("player_stats", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("player_stats", listener = listener)
        }

        /**
         * Selects only two columns, so its mapper reads indexes 0 and 1, unlike the full-row
         * queries.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(-132839871,
                """
        |SELECT player_id, player_number
        |FROM player_stats WHERE team_id = ? AND game_id = ?
        """.trimMargin(), mapper, 2) {
            bindString(0, team_id)
            bindString(1, game_id)
        }

        override fun toString(): String = "Stat.sq:getPlayerNumberToLocalIdForGame"
    }

    /**
     * Holds team_id for the EXISTS check; the caller's mapper receives a cursor whose single
     * column is the 0 or 1 result.
     */
    private inner class TeamHasStatsQuery<out T : Any>(
        public val team_id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Listener) {
            driver.addListener("player_stats", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("player_stats", listener = listener)
        }

        /**
         * LIMIT 1 inside the subquery allows it to stop at the first matching row; EXISTS gives
         * true whenever one row exists.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(-820855791,
                """SELECT EXISTS(SELECT 1 FROM player_stats WHERE team_id = ? LIMIT 1)""", mapper,
                1) {
            bindString(0, team_id)
        }

        /**
         * Gives a readable label when the query object is printed.
         */
        override fun toString(): String = "Stat.sq:teamHasStats"
    }
}
