/*
 * Screen state for game analysis: Idle until a load succeeds, then the computed analysis with
 * flags for premium access and for choosing the rival.
 */
package com.bravilin.core.presentation.features.game_analysis

import com.bravilin.core.domain.processors.GameAnalysis
import com.bravilin.core.domain.redux.UIState

sealed class GameAnalysisState : UIState {
    object Idle : GameAnalysisState()
    data class GameAnalysisSuccess(
        val analysis: GameAnalysis,
        val isPremium: Boolean,
        val canSelectRival: Boolean,
    ) : GameAnalysisState()
}
