/*
 * Declares the single Error side effect a season analysis screen emits.
 */
package com.bravilin.core.presentation.features.season_analysis

import com.bravilin.core.domain.redux.SideEffect

sealed class SeasonAnalysisSideEffect : SideEffect {
    object Error : SeasonAnalysisSideEffect()
}
