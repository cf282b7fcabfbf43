/*
 * A game's result as shown in a summary: score, names, colours and, when the game has a state
 * config, its format and where the clock stands.
 */
package com.bravilin.core.data.database.entities

data class GameResultSummary(
    val pointsHome: Int,
    val pointsAway: Int,
    val homeTeamName: String,
    val awayTeamName: String,
    val gameHomeTeamColor: String,
    val gameAwayTeamColor: String,
    val maxQuarters: Int?,
    val maxMinutes: Int?,
    val currentQuarter: Int?,
    val timeRemaining: Long?,
    val isMyTeamPlayingAtHome: Boolean,
)
