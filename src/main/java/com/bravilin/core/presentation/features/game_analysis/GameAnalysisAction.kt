/*
 * Requests analysis of one game, taken from the home team's side when isHomeTeamSelected is true
 * and from the away team's side otherwise.
 */
package com.bravilin.core.presentation.features.game_analysis

import com.bravilin.core.data.database.entities.GameChartCoreViewEntity
import com.bravilin.core.domain.redux.Action

sealed class GameAnalysisAction : Action {
    data class FetchGameAnalysis(
        val gameChartCoreViewEntity: GameChartCoreViewEntity,
        val isHomeTeamSelected: Boolean,
    ) : GameAnalysisAction()
}
