/*
 * Models quarter insights states: Idle, or a success that holds possibly null insights plus the
 * premium flag.
 */
package com.bravilin.core.presentation.features.in_game_insights

import com.bravilin.core.domain.processors.QuarterInsights
import com.bravilin.core.domain.redux.UIState

sealed class QuarterInsightsState : UIState {
    object Idle : QuarterInsightsState()

    data class QuarterInsightsSuccess(
        val insights: QuarterInsights?,
        val isPremium: Boolean,
    ) : QuarterInsightsState()
}
