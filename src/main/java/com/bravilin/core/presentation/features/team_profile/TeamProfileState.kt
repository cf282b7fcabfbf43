/*
 * Screen states for the team profile: Idle, Loading, no team found, or the retrieved header.
 */
package com.bravilin.core.presentation.features.team_profile

import com.bravilin.core.domain.redux.UIState

sealed class TeamProfileState : UIState {
	object Idle : TeamProfileState()
	object Loading : TeamProfileState()
	object EmptyTeamProfile : TeamProfileState()
	data class TeamProfileRetrieved(val teamProfileHeaderInfo: TeamProfileHeaderInfo) : TeamProfileState()
}
