/*
 * What TrackSubstitutionInteractor needs to record a substitution: the game and team, the court
 * and bench positions swapped, the clock times of the action and of the swap, the quarter, and
 * whether the quarter has already started.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.presentation.features.basketball_court.entities.Game

data class TrackSubstitutionParams(
    val game: Game,
    val isHomeTeam: Boolean,
    val courtPlayerPosition: Int,
    val benchPlayerPosition: Int,
    val msActionHappened: Long,
    val msSubstitutionHappened: Long,
    val currentQuarter: Int,
    val hasQuarterAlreadyStarted: Boolean,
)
