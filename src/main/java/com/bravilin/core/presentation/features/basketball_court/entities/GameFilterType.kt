/*
 * A filter of a team's games: the games of one game type (such as REGULAR_SEASON) in one season.
 */
package com.bravilin.core.presentation.features.basketball_court.entities

data class GameFilterType(
    val gameType: String,
    val season: String,
)
