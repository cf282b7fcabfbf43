/*
 * Defines the action that requests a team's season analysis, with a nullable game filter type.
 */
package com.bravilin.core.presentation.features.season_analysis

import com.bravilin.core.domain.redux.Action
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType

sealed class SeasonAnalysisAction : Action {
    data class FetchSeasonAnalysis(
        val teamName: String,
        val gameFilterType: GameFilterType?
    ) : SeasonAnalysisAction()
}
