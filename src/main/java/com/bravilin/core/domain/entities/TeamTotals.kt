/*
 * A team's totals over a stretch of play (a lineup's time on court, or a set of games): its
 * plus/minus and minutes, and its own and its opponents' shots, rebounds and turnovers.
 */
package com.bravilin.core.domain.entities

data class TeamTotals(
    var plusMinus: Int = 0,
    var totalTeamMinutes: Long = 0L,
    var totalOpponentPoints: Int = 0,
    var totalRebounds: Int = 0,
    var totalOpponentRebounds: Int = 0,
    var totalOffensiveRebounds: Int = 0,
    var totalOpponentOffensiveRebounds: Int = 0,
    var totalDefensiveRebounds: Int = 0,
    var totalOpponentDefensiveRebounds: Int = 0,
    var totalTwoPointersMade: Int = 0,
    var totalTwoPointersAttempted: Int = 0,
    var totalThreePointersMade: Int = 0,
    var totalThreePointersAttempted: Int = 0,
    var totalFreeThrowsAttempted: Int = 0,
    var totalOpponentsTwoPointersAttempted: Int = 0,
    var totalOpponentsThreePointersAttempted: Int = 0,
    var totalOpponentsFreeThrowsAttempted: Int = 0,
    var totalTurnovers: Int = 0,
    var totalOpponentsTurnovers: Int = 0,
)
