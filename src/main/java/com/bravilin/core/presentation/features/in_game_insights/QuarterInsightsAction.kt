/*
 * Defines the one redux action that requests quarter insights, carrying the game id and info, the
 * home flag and the finished quarter number.
 */
package com.bravilin.core.presentation.features.in_game_insights

import com.bravilin.core.domain.redux.Action
import com.bravilin.core.presentation.features.games.entities.GameInfoData

sealed class QuarterInsightsAction : Action {
    data class FetchQuarterInsights(
        val gameId: String,
        val game: GameInfoData,
        val isHome: Boolean,
        val finishedQuarter: Int,
        val inProgress: Boolean = false,
    ) : QuarterInsightsAction()
}
