/*
 * One-off events for the team profile screen: an error, or a recomputed average as text.
 */
package com.bravilin.core.presentation.features.team_profile

import com.bravilin.core.domain.redux.SideEffect

sealed class TeamProfileSideEffect : SideEffect {
	object Error : TeamProfileSideEffect()
	data class TeamResultRetrieved(
		val resultAverage: String,
	) : TeamProfileSideEffect()
}
