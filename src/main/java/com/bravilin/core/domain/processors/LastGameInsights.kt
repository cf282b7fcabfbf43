/*
 * Immutable summary of one game: both teams' names and points, plus optional standout stats that
 * are null when absent.
 */
package com.bravilin.core.domain.processors

/**
 * Trailing fields have defaults, so callers may omit them: home side, four quarters, no key.
 */
data class LastGameInsights(
    val homeTeamName: String,
    val homePoints: Int,
    val awayTeamName: String,
    val awayPoints: Int,
    val mostEfficient: EfficientPlayer?,
    val bestPlusMinus: PlayerValue?,
    val bestLineup: LineupRow?,
    val bestPassingDuo: DuoValue?,
    val offensiveReboundAfterMiss: Ratio?,
    val isSampleGame: Boolean,

    val isHome: Boolean = true,
    val mainKey: GameKey? = null,
    val quarters: Int = 4,
    val gameId: String = "",
    val gameDate: String = "",
    val isPremiumGame: Boolean = false
)
