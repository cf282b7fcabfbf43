/*
 * Models the screen as a UIState that is either loading or holding a result.
 */
package com.bravilin.core.presentation.features.season_analysis

import com.bravilin.core.domain.processors.PlayerSeasonAnalysis
import com.bravilin.core.domain.redux.UIState

sealed class PlayerSeasonAnalysisState : UIState {
    object Loading : PlayerSeasonAnalysisState()

    /**
     * Analysis may be null even on success; the premium flag and games count travel alongside it.
     */
    data class PlayerSeasonAnalysisSuccess(
        val analysis: PlayerSeasonAnalysis?,
        val isPremium: Boolean,
        val gamesCount: Int
    ) : PlayerSeasonAnalysisState()
}
