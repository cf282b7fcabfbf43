/*
 * The shooting, turnover, rebounding and possession figures behind the four factors, each per 100
 * where it is a rate, and 0 where there is nothing to divide by.
 */
package com.bravilin.core.domain.processors

/** Effective field goal percentage: (FGM + 0.5 × 3PM) / FGA. */
fun calculateEffectiveFieldGoalsPercentage(fieldGoalsAttempted: Int, fieldGoalsMade: Int, threePointersMade: Int): Float =
    if (fieldGoalsAttempted == 0) 0f else (fieldGoalsMade + 0.5f * threePointersMade) * 100f / fieldGoalsAttempted

/** Turnovers per 100 plays: TOV / (FGA + 0.44 × FTA + TOV). */
fun calculateTurnoverRatio(turnovers: Int, fieldGoalsAttempted: Int, freeThrowsAttempted: Int): Float {
    val plays = fieldGoalsAttempted + 0.44f * freeThrowsAttempted + turnovers
    return if (plays == 0f) 0f else turnovers * 100f / plays
}

/** The share of the team's missed shots it rebounded: OREB / (OREB + rival DREB). */
fun calculateTeamOffensiveReboundPercentage(offensiveRebounds: Int, rivalDefensiveRebounds: Int): Float {
    val rebounds = offensiveRebounds + rivalDefensiveRebounds
    return if (rebounds == 0) 0f else offensiveRebounds * 100f / rebounds
}

/** Possessions ≈ FGA + 0.44 × FTA − OREB + TOV. */
fun calculatePossessions(turnovers: Int, fieldGoalsAttempted: Int, freeThrowsAttempted: Int, offensiveRebounds: Int): Float =
    fieldGoalsAttempted + 0.44f * freeThrowsAttempted - offensiveRebounds + turnovers

fun calculatePointsPerPossession(points: Int, possessions: Float): Float = points / possessions
