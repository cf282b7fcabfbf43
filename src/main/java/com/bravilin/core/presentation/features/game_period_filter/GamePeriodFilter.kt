/*
 * The period of a game that a chart or figure is shown for: the whole game, one quarter, or the
 * overtimes.
 */
package com.bravilin.core.presentation.features.game_period_filter

sealed class GamePeriodFilter {
    data object All : GamePeriodFilter()

    data class Quarter(val quarter: Int) : GamePeriodFilter()

    data object Overtime : GamePeriodFilter()
}
