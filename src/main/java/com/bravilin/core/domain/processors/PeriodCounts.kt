/*
 * Builds one period's team counters from two lists of actions: every field is set once in init by
 * counting actions whose move matches, so each value is fixed after construction. The rival list
 * feeds only the offensive rebound count.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove

/** Period-scoped counters for a team's actions, with the rival's offensive rebounds. */
internal class PeriodCounts(team: List<PlayerAction>, rival: List<PlayerAction>) {
    val fieldGoalsAttempted: Int
    val shooting: Float
    val turnovers: Int
    val rivalOffensiveRebounds: Int
    val freeThrowsMade: Int
    val freeThrowsAttempted: Int
    val freeThrowPctg: Float

    init {
        val made = count(
            team,
            PlayerMove.FIELD_GOAL_MADE,
            PlayerMove.THREE_POINTS_MADE
        )
        // Attempts are made plus missed field goals, threes included, and free throws never count
        // here.
        fieldGoalsAttempted = made + count(
            team,
            PlayerMove.FIELD_GOAL_MISSED,
            PlayerMove.THREE_POINTS_MISSED
        )
        // Made already includes threes, and three-pointers made go in again on their own.
        shooting = calculateEffectiveFieldGoalsPercentage(
            fieldGoalsAttempted,
            made,
            count(team, PlayerMove.THREE_POINTS_MADE)
        )

        turnovers = count(team, PlayerMove.TURNOVER)
        rivalOffensiveRebounds = count(rival, PlayerMove.OFFENSIVE_REBOUND)

        freeThrowsMade = count(team, PlayerMove.FREE_THROW_MADE)
        val freeThrowsMissed = count(team, PlayerMove.FREE_THROW_MISSED)
        freeThrowsAttempted = freeThrowsMade + freeThrowsMissed
        freeThrowPctg = when {
            // For example, 3 made of 4 attempted gives 75.0, and with no attempts the result is 0
            // rather than a division by zero.
            freeThrowsAttempted > 0 -> freeThrowsMade * 100f / freeThrowsAttempted
            else -> 0f
        }
    }

    private fun count(list: List<PlayerAction>, vararg moves: PlayerMove): Int =
        list.count { it.action in moves }
}
