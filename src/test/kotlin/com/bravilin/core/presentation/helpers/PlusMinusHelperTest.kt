/*
 * Checks the plus-minus calculation. Each side's TeamStats is built by feeding actions through
 * updateTeamStats, then PlusMinusHelper turns them into a per-player map for a period filter. Each
 * action carries the comma-separated ids on court for home and away when it happened.
 */
package com.bravilin.core.presentation.helpers

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.game_period_filter.GamePeriodFilter
import com.bravilin.core.presentation.features.games.entities.GameModeType
import com.bravilin.core.presentation.features.games.entities.TeamStats
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class PlusMinusHelperTest {
    private fun team(vararg actions: PlayerAction) =
        TeamStats().apply { actions.forEach { updateTeamStats(it, GameModeType.FIVE_VS_FIVE) } }

    /**
     * The last two arguments are the home and away on-court ids at the time of the action; the
     * other arguments stay fixed here.
     */
    private fun action(id: Long, player: String, move: PlayerMove, quarter: Int, home: String, away: String) =
        PlayerAction(id, player, move, null, false, 0L, quarter, home, away)

    @Test
    fun `each score counts for the players on court when it happened, plus for the scorers and minus for the others`() {
        // The SUB_IN in quarter 2 scores nothing; it only adds h3 to the on-court list of the
        // later three.
        val home = team(
            action(1, "h1", PlayerMove.FIELD_GOAL_MADE, 1, "h1,h2", "a1"),
            action(2, "h3", PlayerMove.SUB_IN, 2, "h1,h3", "a1"),
        )
        val away = team(action(3, "a1", PlayerMove.THREE_POINTS_MADE, 2, "h1,h3", "a1"))
        fun plusMinus(filter: GamePeriodFilter) =
            PlusMinusHelper.calculatePlayerPlusMinusStats(home, away, filter, 4, GameModeType.FIVE_VS_FIVE)

        // Over the whole game h1 gets +2 for its own two and -3 for a1's three, which is -1. h2
        // was only on court for the two, giving +2. h3 was only there for the three, giving -3. a1
        // gets -2 and then +3, which is +1.
        assertEquals(mapOf("h1" to -1, "h2" to 2, "h3" to -3, "a1" to 1), plusMinus(GamePeriodFilter.All))
        // Only the quarter-2 three counts, so h2 is left out of the map rather than given 0.
        assertEquals(mapOf("h1" to -3, "h3" to -3, "a1" to 3), plusMinus(GamePeriodFilter.Quarter(2)))
        // With no one listed on court for the only score, the helper gives null instead of an
        // empty map.
        assertNull(
            PlusMinusHelper.calculatePlayerPlusMinusStats(
                team(action(1, "h1", PlayerMove.FIELD_GOAL_MADE, 1, "", "")), team(), GamePeriodFilter.All, 4,
                GameModeType.FIVE_VS_FIVE,
            )
        )
    }
}
