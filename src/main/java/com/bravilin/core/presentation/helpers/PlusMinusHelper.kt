/*
 * Each player's plus/minus over a period of a game: every score change counts for the players on
 * court when it happened, as recorded on the scoring action, plus for the scoring side and minus
 * for the other.
 */
package com.bravilin.core.presentation.helpers

import com.bravilin.core.presentation.features.game_period_filter.GamePeriodFilter
import com.bravilin.core.presentation.features.games.entities.GameModeType
import com.bravilin.core.presentation.features.games.entities.TeamStats

object PlusMinusHelper {

    /**
     * Plus/minus by player id of every player seen on court in the period, or null when no action
     * of the period records the players on court.
     */
    fun calculatePlayerPlusMinusStats(
        homeTeamStats: TeamStats,
        awayTeamStats: TeamStats,
        filter: GamePeriodFilter,
        numQuarters: Int,
        gameModeType: GameModeType,
    ): HashMap<String, Int>? {
        val actions = homeTeamStats.teamActions.getFilteredGameActions(filter, numQuarters).map { it to true } +
            awayTeamStats.teamActions.getFilteredGameActions(filter, numQuarters).map { it to false }
        val plusMinus = HashMap<String, Int>()
        actions.forEach { (action, isHomeAction) ->
            val homeOnCourt = action.homePlayersIdsOnCourt.toIds()
            val awayOnCourt = action.awayPlayersIdsOnCourt.toIds()
            (homeOnCourt + awayOnCourt).forEach { plusMinus.putIfAbsent(it, 0) }
            val points = getActionPoints(action.action, gameModeType)
            if (points == 0) return@forEach
            homeOnCourt.forEach { plusMinus[it] = plusMinus.getValue(it) + if (isHomeAction) points else -points }
            awayOnCourt.forEach { plusMinus[it] = plusMinus.getValue(it) + if (isHomeAction) -points else points }
        }
        return plusMinus.takeIf { it.isNotEmpty() }
    }

    private fun String.toIds(): List<String> = split(",").filter { it.isNotEmpty() }
}
