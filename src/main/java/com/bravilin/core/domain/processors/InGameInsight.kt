/*
 * Defines the kinds of in-game insight, each computing an importance score from its own fields so
 * that different kinds can be ranked together.
 */
package com.bravilin.core.domain.processors

import kotlin.math.abs

sealed class InGameInsight(val importance: Float) {
    data class Key(
        val key: GameKey,
    ) : InGameInsight(key.importance)

    /**
     * Each miss adds 2, so 3 made of 9 attempted scores 12.
     */
    data class ColdPlayer(
        val player: String,
        val made: Int,
        val attempted: Int,
    ) : InGameInsight(2f * (attempted - made))

    data class HotPlayer(
        val player: String,
        val points: Int,
        val made: Int,
        val attempted: Int,
    ) : InGameInsight(points.toFloat())

    /**
     * A 480,000 ms stint scores 3, and a 240,000 ms stint scores 1.5.
     */
    data class LongStint(
        val player: String,
        val ms: Long,
    ) : InGameInsight(3f * ms / 480_000f)

    data class FoulLoad(
        val player: String,
        val fouls: Int,
        val quartersLeft: Int,
    ) : InGameInsight(2f * fouls)

    /**
     * Scores the best lineup's plus-minus lead over the current one.
     */
    data class CurrentLineup(
        val players: String,
        val plusMinus: Int,
        val ms: Long,
        val bestPlayers: String,
        val bestPlusMinus: Int,
    ) : InGameInsight((bestPlusMinus - plusMinus).toFloat())

    /**
     * A gap equal to the stat's threshold scores 6.
     */
    data class QuarterVsBefore(
        val stat: QuarterStat,
        val now: Float,
        val before: Float,
    ) : InGameInsight(
        6f * abs(now - before) /
            QUARTER_THRESHOLDS.getValue(stat),
    )
}
