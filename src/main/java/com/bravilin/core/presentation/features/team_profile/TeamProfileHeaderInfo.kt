/*
 * The team profile's header: the team, its game filters, the filter of its last game, its average
 * result for that filter and the user's premium flag.
 */
package com.bravilin.core.presentation.features.team_profile

import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.teams.TeamCoreViewEntity

data class TeamProfileHeaderInfo(
	val teamInfo: TeamCoreViewEntity,
	val gameTypes: List<GameFilterType>,
	val lastGameType: GameFilterType,
	val avgResult: String,
	val isUserPremium: Boolean,
)
