/*
 * Inputs the team profile view model reacts to.
 */
package com.bravilin.core.presentation.features.team_profile

import com.bravilin.core.domain.redux.Action
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType

sealed class TeamProfileAction : Action {
	object Init : TeamProfileAction()
	data class FetchTeamProfileData(
		val teamLocalId: String,
	) : TeamProfileAction()

	/**
	 * Recomputes only the average for this filter; the answer comes back as a side effect.
	 */
	data class FetchTeamResult(
		val teamLocalId: String,
		val gameFilter: GameFilterType,
	) : TeamProfileAction()
}
