/*
 * Describes the one request the season-analysis feature accepts: load one player's season
 * analysis.
 */
package com.bravilin.core.presentation.features.season_analysis

import com.bravilin.core.domain.redux.Action
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType

sealed class PlayerSeasonAnalysisAction: Action {
    /**
     * Names the player by team, local id and number; gameFilterType may be null.
     */
    data class FetchPlayerSeasonAnalysis(val teamName: String, val playerLocalId: String, val playerNumber: Int, val gameFilterType: GameFilterType?) : PlayerSeasonAnalysisAction()
}
