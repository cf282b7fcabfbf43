/*
 * One player's statistics in one game, as the stats database stores them (a player_stats row),
 * with the name the dashboard shows for the player when the roster no longer holds them.
 */
package com.bravilin.core.data.database.entities

data class PlayerGameStatsDao(
    val id: String,
    val playerId: String,
    val gameId: String,
    val teamId: String,
    val playerName: String,
    val playerNumber: Int,
    val minutes: Long,
    val points: Int,
    val free_throws_made: Int,
    val free_throws_attempted: Int,
    val free_throws_pctg: Int,
    val field_goals_made: Int,
    val field_goals_attempted: Int,
    val field_goals_pctg: Int,
    val three_pointers_made: Int,
    val three_pointers_attempted: Int,
    val three_pointers_pctg: Int,
    val rebounds: Int,
    val offensive_rebounds: Int,
    val defensive_rebounds: Int,
    val assists: Int,
    val turnovers: Int,
    val steals: Int,
    val blocks: Int,
    val shots_rejected: Int,
    val personal_fouls: Int,
    val received_fouls: Int,
    val pir: Int,
    val efficiency: Int,
    val plusMinus: Int,
    val backed_up: Boolean,
)

/** Number and name, in the form the dashboard gives roster players ("#7 Name"). */
fun PlayerGameStatsDao.getPlayerDisplayName(): String = "#$playerNumber $playerName"
