/*
 * The name and colour given to each side of a game played without a stored team; a missing value
 * falls back to the game's default.
 */
package com.bravilin.core.presentation.features.teams

data class EmptyTeamsData(
    val homeTeamName: String? = null,
    val homeTeamColor: String? = null,
    val awayTeamName: String? = null,
    val awayTeamColor: String? = null,
)
