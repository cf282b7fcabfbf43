/*
 * Defines the feature's only side effect, a bare Error that carries no details.
 */
package com.bravilin.core.presentation.features.season_analysis

import com.bravilin.core.domain.redux.SideEffect

sealed class PlayerSeasonAnalysisSideEffect : SideEffect {
    object Error : PlayerSeasonAnalysisSideEffect()
}
