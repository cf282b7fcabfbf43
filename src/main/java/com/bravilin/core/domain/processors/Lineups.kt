/*
 * A side's lineups over a game. Each lineup is keyed by its players' names and numbers, by shirt
 * number, joined with ";; " (the form the lineup readers split). A lineup gets the score changes
 * made while it was on court as its plus/minus and, when the game's clock is tracked, the game
 * time from one action to the next while it was on court; the first lineup of a period starts at
 * the period's start and the last one runs to its end.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.domain.entities.TeamTotals
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.getNumberOfQuarters
import com.bravilin.core.presentation.features.games.entities.getQuarterMinutes
import com.bravilin.core.presentation.helpers.calculateGameLogActions

typealias LineupTotals = TeamTotals
typealias LineupStats = TeamTotals

val Player.playerNameAndNumber: String
    get() = getPlayerNameAndNumber()

/** The lineup key of the comma-separated player ids; ids of no listed player are left out. */
fun teamLineupToEnhancedLineup(lineupIds: String, players: List<Player>): String =
    lineupIds.split(",")
        .mapNotNull { id -> players.firstOrNull { it.playerID == id } }
        .sortedWith(compareBy<Player> { it.playerNumber }.thenBy { it.playerName })
        .joinToString(";; ") { it.playerNameAndNumber }

/**
 * Adds the side's lineups of the game into [lineups]. With [isLiveGame], the last lineup's time
 * stops at the last action instead of running to the end of its period.
 */
fun calculateGameLineupTotalStats(
    lineups: HashMap<String, TeamTotals>,
    game: GameInfoData,
    isHome: Boolean,
    isLiveGame: Boolean,
) {
    val players = if (isHome) game.homePlayers else game.awayPlayers
    val quarters = getNumberOfQuarters(game.gameStateConfig)
    val quarterMs = getQuarterMinutes(game.gameStateConfig) * 60_000L
    val log = calculateGameLogActions(game)
    val timed = game.isClockTracked()
    val overtimes = overtimesMs(log.map { it.playerAction }, quarters, quarterMs)
    fun clockAt(quarter: Int, ms: Long) = elapsedMs(quarter, ms, quarters, quarterMs, overtimes)
    var margin = 0
    var previous: TeamTotals? = null
    var previousQuarter = 0
    var previousMs = 0L
    log.forEach { entry ->
        val onCourt = if (isHome) entry.homePlayerIdsOnCourt else entry.awayPlayerIdsOnCourt
        val lineup = lineups.getOrPut(teamLineupToEnhancedLineup(onCourt.joinToString(","), players)) { TeamTotals() }
        val entryMargin = entry.margin(isHome)
        lineup.plusMinus += entryMargin - margin
        margin = entryMargin
        if (!timed) return@forEach
        val quarter = entry.playerAction.quarter
        val ms = entry.playerAction.elapsedMs(quarters, quarterMs, overtimes)
        // Within a period the time since the previous action was played by the lineup that was on
        // court after it; a new period closes the previous one and opens at its own start.
        if (previous != null && previousQuarter == quarter) {
            previous!!.totalTeamMinutes += ms - previousMs
        } else {
            previous?.let { it.totalTeamMinutes += clockAt(previousQuarter, quarterMs) - previousMs }
            lineup.totalTeamMinutes += ms - clockAt(quarter, 0L)
        }
        previous = lineup
        previousQuarter = quarter
        previousMs = ms
    }
    if (!isLiveGame) previous?.let { it.totalTeamMinutes += clockAt(previousQuarter, quarterMs) - previousMs }
}
