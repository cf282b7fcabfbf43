/*
 * Sealed side-effect base for quarter insights that declares no subtypes.
 */
package com.bravilin.core.presentation.features.in_game_insights

import com.bravilin.core.domain.redux.SideEffect

sealed class QuarterInsightsSideEffect : SideEffect
