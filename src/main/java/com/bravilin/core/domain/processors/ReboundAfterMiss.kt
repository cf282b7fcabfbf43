/*
 * Pairs each missed shot in two teams' action logs with the play that follows it. Both logs are
 * merged into one list ordered by action id, with each action tagged true for the first team and
 * false for the opponent. Each miss is followed forward within its quarter, skipping NOT_A_PLAY
 * moves. A free throw that is not the last of its series is dropped, and a field-goal attempt
 * straight after a field-goal miss counts as a putback.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.basketball_court.entities.isFieldGoalAction

const val MIN_PCTG_SAMPLE = 5

/** Moves that are skipped when looking for the play that follows a miss. */
val NOT_A_PLAY = setOf(
    PlayerMove.BLOCK,
    PlayerMove.SHOT_REJECTED,
    PlayerMove.SUB_IN, PlayerMove.SUB_OUT,
    PlayerMove.SHORT_TIME_OUT, PlayerMove.LONG_TIME_OUT,
    PlayerMove.CANCEL_LAST_MOVE,
    PlayerMove.ABA_BONUS_POINT,
    PlayerMove.DEFLECTION
)

/**
 * A null result means the move is not a miss, and this is how the pairing step skips every other
 * action.
 */
private fun PlayerMove.missedShotType(): MissedShotType? = when (this) {
    PlayerMove.FIELD_GOAL_MISSED -> MissedShotType.TWO_POINTS
    PlayerMove.THREE_POINTS_MISSED -> MissedShotType.THREE_POINTS
    PlayerMove.FREE_THROW_MISSED -> MissedShotType.FREE_THROW
    else -> null
}

/**
 * Pairs every missed shot with the rebound that follows it in the same quarter, skipping [NOT_A_PLAY]
 * moves. A missed free throw followed by another free throw of the same team (directly or after a
 * rebound) is left out. Without a rebound, a field-goal attempt right after a missed field goal is
 * recorded as a putback. Returns one [MissRebound] per kept miss, in order.
 */
fun pairMissesWithRebounds(teamActions: Collection<PlayerAction>, oppTeamActions: Collection<PlayerAction>): List<MissRebound> {
    // The id order stands in for game order, and sortedBy is stable, so on equal ids first-team
    // actions stay ahead.
    val actions = (teamActions.map { it to true } + oppTeamActions.map { it to false })
        .sortedBy { it.first.id }

    /** Index of the next non-ignored play at or after [start] in the same quarter, or null. */
    fun nextPlay(start: Int, quarter: Int): Int? {
        for (k in start until actions.size) {
            val na = actions[k].first
            // A quarter change ends the search, so a miss on the last play of a quarter gets no
            // rebound.
            if (na.quarter != quarter) return null
            if (na.action !in NOT_A_PLAY) return k
        }
        return null
    }

    /** A free throw by [mine] at [idx], else false. */
    fun isOwnFreeThrow(idx: Int?, mine: Boolean): Boolean {
        // A null or out-of-range index gives false.
        val (a, m) = actions.getOrNull(idx ?: return false) ?: return false
        return (a.action == PlayerMove.FREE_THROW_MADE || a.action == PlayerMove.FREE_THROW_MISSED) && m == mine
    }

    return actions.mapIndexedNotNull { i, (missAction, mine) ->
        val kind = missAction.action.missedShotType() ?: return@mapIndexedNotNull null
        // For example, a missed free throw followed by SUB_IN and then the same team's made free
        // throw is dropped, because SUB_IN is skipped.
        val nextIdx = nextPlay(i + 1, missAction.quarter)
        // Not the last free throw of the series.
        if (kind == MissedShotType.FREE_THROW && isOwnFreeThrow(nextIdx, mine)) return@mapIndexedNotNull null
        // Any play other than a rebound leaves next null.
        val next = nextIdx?.let { actions[it] }?.takeIf { (a, _) ->
            a.action == PlayerMove.OFFENSIVE_REBOUND || a.action == PlayerMove.DEFENSIVE_REBOUND
        }
        // A rebound followed by another own free throw does not end the series either.
        if (next != null && kind == MissedShotType.FREE_THROW &&
            isOwnFreeThrow(nextPlay(nextIdx!! + 1, missAction.quarter), mine)) return@mapIndexedNotNull null
        // Without a rebound, a field-goal attempt right after a missed field goal is a putback.
        var putbackSameTeam: Boolean? = null
        // If there is neither a rebound nor a following shot, reboundSameTeam stays null and
        // putback is false.
        if (next == null && kind != MissedShotType.FREE_THROW) {
            val shot = nextIdx?.let { actions[it] }?.takeIf { (a, _) -> isFieldGoalAction(a.action) }
            if (shot != null) putbackSameTeam = shot.second == mine
        }
        MissRebound(
            shotType = kind,
            isTeamShot = mine,
            shooterId = missAction.playerID,
            offensive = putbackSameTeam ?: next?.let { it.second == mine },
            inferred = putbackSameTeam != null,
        )
    }
}
