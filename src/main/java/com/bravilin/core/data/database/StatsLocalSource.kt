/*
 * Reads, writes and deletes per-player game stat rows through SQLDelight queries built on the
 * given driver. Reads return rows as PlayerGameStatsDao objects, which only the private mapper
 * creates, or return a number-to-player-id map. Each delete and insert is a single statement run
 * at once, with no transaction spanning calls. All methods share one lazily built query object, so
 * no database work happens until the first call.
 */
package com.bravilin.core.data.database

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlDriver

import com.bravilin.core.StatsDatabase
import com.bravilin.core.data.database.entities.PlayerGameStatsDao
import com.bravilin.core.presentation.features.basketball_court.entities.ShotStats
import com.bravilin.core.presentation.features.edit_player_game.PlayerInfoToDelete
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.stats.Player_stats
import com.bravilin.core.stats.StatQueries
import com.bravilin.core.utils.fromBooleanToDbInt
import com.bravilin.core.utils.fromDbIntToBoolean

/**
 * The class keeps no state besides the lazy query object; the driver passed in is only used to
 * build it.
 */
class StatsLocalSource(private val driver: SqlDriver) {
    /**
     * The database is built on the first query, and Kotlin's default lazy is synchronized, so
     * concurrent first calls build it once. Each listed player_stats column gets IntColumnAdapter
     * so the generated row exposes Kotlin Int. Columns left out, such as minutes and the text ids,
     * keep their generated types.
     */
    private val db: StatQueries by lazy {
        StatsDatabase(
            driver, Player_stats.Adapter(
                player_numberAdapter = IntColumnAdapter,
                pointsAdapter = IntColumnAdapter,
                free_throws_madeAdapter = IntColumnAdapter,
                free_throws_attemptedAdapter = IntColumnAdapter,
                free_throws_pctgAdapter = IntColumnAdapter,
                field_goals_madeAdapter = IntColumnAdapter,
                field_goals_attemptedAdapter = IntColumnAdapter,
                field_goals_pctgAdapter = IntColumnAdapter,
                three_pointers_madeAdapter = IntColumnAdapter,
                three_pointers_attemptedAdapter = IntColumnAdapter,
                three_pointers_pctgAdapter = IntColumnAdapter,
                reboundsAdapter = IntColumnAdapter,
                offensive_reboundsAdapter = IntColumnAdapter,
                defensive_reboundsAdapter = IntColumnAdapter,
                assistsAdapter = IntColumnAdapter,
                turnoversAdapter = IntColumnAdapter,
                stealsAdapter = IntColumnAdapter,
                blocksAdapter = IntColumnAdapter,
                shots_rejectedAdapter = IntColumnAdapter,
                personal_foulsAdapter = IntColumnAdapter,
                received_foulsAdapter = IntColumnAdapter,
                pirAdapter = IntColumnAdapter,
                efficiencyAdapter = IntColumnAdapter,
                plus_minusAdapter = IntColumnAdapter,
                backed_upAdapter = IntColumnAdapter
            )
        ).statQueries
    }

    fun getPlayerStats(playerLocalId: String): List<PlayerGameStatsDao> {
        // executeAsList runs the query at once and returns every row, or an empty list when the
        // player has none.
        return db.getPlayerStats(playerLocalId).executeAsList()
            .map { toPlayerGameStatsDao(it) }
    }

    fun getPlayerStatsByTeamAndNumber(teamId: String, playerNumber: Int): List<PlayerGameStatsDao> {
        // Rows are selected by team and shirt number together rather than by local player id.
        return db.getPlayerStatsByTeamAndNumber(teamId, playerNumber).executeAsList()
            .map { toPlayerGameStatsDao(it) }
    }

    fun getTeamStats(teamLocalId: String): List<PlayerGameStatsDao> {
        return db.getTeamStats(teamLocalId).executeAsList()
            .map { toPlayerGameStatsDao(it) }
    }

    /**
     * associate keeps the last row for a repeated number: rows (7,"a") then (7,"b") give {7="b"}.
     */
    fun getPlayerNumberToLocalIdForGame(teamId: String, gameId: String): Map<Int, String> {
        return db.getPlayerNumberToLocalIdForGame(teamId, gameId).executeAsList()
            .associate { it.player_number to it.player_id }
    }

    fun deleteStatsByGameId(deleteGameId: String) {
        db.deleteStatsByGameId(deleteGameId)
    }

    /**
     * Rows are matched by player name and number within the game, not by local id.
     */
    fun deletePlayerStatsFromGame(playerInfoToDelete: PlayerInfoToDelete, gameId: String){
        db.deletePlayerStatsFromGame(
            playerInfoToDelete.playerName, playerInfoToDelete.playerNumber,
            gameId
        )
    }

    fun deleteStatsByGameAndTeam(gameId: String, teamLocalId: String) {
        db.deleteStatsByGameAndTeam(gameId, teamLocalId)
    }

    fun teamHasStats(teamLocalId: String): Boolean {
        // executeAsOne throws unless the query yields exactly one row.
        return db.teamHasStats(teamLocalId).executeAsOne()
    }

    fun deleteStatsByTeamId(teamLocalId: String){
        db.deleteStatsByTeamId(teamLocalId)
    }

    fun deleteAllStats(){
        db.deleteAllStats()
    }


    /**
     * Copies each column into the DAO, turning prod_id into id and the stored backed_up int back
     * into a Boolean. The percentage columns stay whole numbers.
     */
    private fun toPlayerGameStatsDao(row: Player_stats): PlayerGameStatsDao {
        return PlayerGameStatsDao(
            id = row.prod_id,
            playerId = row.player_id,
            gameId = row.game_id,
            teamId = row.team_id,
            playerName = row.player_name,
            playerNumber = row.player_number,
            minutes = row.minutes,
            points = row.points,
            free_throws_made = row.free_throws_made,
            free_throws_attempted = row.free_throws_attempted,
            free_throws_pctg = row.free_throws_pctg,
            field_goals_made = row.field_goals_made,
            field_goals_attempted = row.field_goals_attempted,
            field_goals_pctg = row.field_goals_pctg,
            three_pointers_made = row.three_pointers_made,
            three_pointers_attempted = row.three_pointers_attempted,
            three_pointers_pctg = row.three_pointers_pctg,
            rebounds = row.rebounds,
            offensive_rebounds = row.offensive_rebounds,
            defensive_rebounds = row.defensive_rebounds,
            assists = row.assists,
            turnovers = row.turnovers,
            steals = row.steals,
            blocks = row.blocks,
            shots_rejected = row.shots_rejected,
            personal_fouls = row.personal_fouls,
            received_fouls = row.received_fouls,
            pir = row.pir,
            efficiency = row.efficiency,
            plusMinus = row.plus_minus,
            backed_up = row.backed_up.fromDbIntToBoolean()
        )
    }

    fun storePlayerStats(
        playerLocalId: String, gameId: String, teamLocalId: String, player: Player, areStatsBackedUp: Boolean, plusMinus: Int
    ) {
        // The prod_id column always receives the fixed text "NOT_BACKED_UP_YET", which reads
        // return as id. Percentages are cut with toInt, so 66.7 is stored as 66. PIR and
        // efficiency are computed from the Player at insert time. Plus-minus comes from the
        // caller, and the backed-up flag is stored as a database int.
        db.insertPlayerStats(
            "NOT_BACKED_UP_YET", playerLocalId, gameId, teamLocalId, player.playerName, player.playerNumber, player.getMsPlayerHasPlayed(),
            player.points, player.freeThrows.shotsMade, player.freeThrows.shotsAttempted,
            player.freeThrows.percentage.toInt(), player.fieldGoals.shotsMade,
            player.fieldGoals.shotsAttempted, player.fieldGoals.percentage.toInt(),
            player.threePointsGoals.shotsMade, player.threePointsGoals.shotsAttempted,
            player.threePointsGoals.percentage.toInt(), player.rebounds, player.offensiveRebounds,
            player.defensiveRebounds, player.assists, player.turnovers, player.steals, player.blocks,
            player.shotsRejected, player.personalFouls, player.receivedFouls,
            player.calculatePerformanceIndexRating(), player.calculateEfficiency(), plusMinus, areStatsBackedUp.fromBooleanToDbInt()
        )
    }
}

/** Made shots as a share of attempts, 0 to 100 (0 without attempts), as the *_pctg columns keep it. */
private val ShotStats.percentage: Float
    get() = if (shotsAttempted == 0) 0f else shotsMade * 100f / shotsAttempted
