/*
 * The fouls charged to a team's bench rather than to a player, and how many of them are technical.
 */
package com.bravilin.core.presentation.features.basketball_court.entities

data class BenchFoulsPerTeamInfo(
    val fouls: Int = 0,
    val technicalFouls: Int = 0,
)
