/*
 * Screen states for season analysis: Loading until a fetch completes, then a success state with
 * the nullable analysis, premium flag and analysed game count.
 */
package com.bravilin.core.presentation.features.season_analysis

import com.bravilin.core.domain.processors.SeasonAnalysis
import com.bravilin.core.domain.redux.UIState

sealed class SeasonAnalysisState : UIState {
    object Loading : SeasonAnalysisState()
    data class SeasonAnalysisSuccess(
        val analysis: SeasonAnalysis?,
        val isPremium: Boolean,
        val gamesCount: Int
    ) : SeasonAnalysisState()
}
