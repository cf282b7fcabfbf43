/*
 * Counts one quarter's actions by move type and derives a field-goal percentage from made and
 * missed shots, with threes included.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove

internal class QuarterCounts(actions: List<PlayerAction>) {
    val turnovers = actions.count { it.action == PlayerMove.TURNOVER }
    val offensiveRebounds = actions.count { it.action == PlayerMove.OFFENSIVE_REBOUND }
    private val made =
        actions.count { it.action == PlayerMove.FIELD_GOAL_MADE || it.action == PlayerMove.THREE_POINTS_MADE }
    /**
     * Made shots are added so that attempts include them.
     */
    private val attempted = made + actions.count {
        it.action == PlayerMove.FIELD_GOAL_MISSED || it.action == PlayerMove.THREE_POINTS_MISSED
    }
    /**
     * Integer division truncates, so 7 of 15 gives 46; zero attempts yields 0.
     */
    val fieldGoalPctg = if (attempted > 0) made * 100 / attempted else 0
}
