/*
 * Tells the screen once that loading the game analysis failed.
 */
package com.bravilin.core.presentation.features.game_analysis

import com.bravilin.core.domain.redux.SideEffect

sealed class GameAnalysisSideEffect : SideEffect {
    object Error : GameAnalysisSideEffect()
}
