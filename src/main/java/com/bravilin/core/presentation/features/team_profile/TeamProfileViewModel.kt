/*
 * Turns team profile actions into state and side effects. A full load emits Loading, looks up the
 * team, fetches its games once and derives game types, last game type and an average, then emits
 * one combined state, or EmptyTeamProfile if the team is missing. A filter change refetches the
 * team and its games and sends only the new average as a side effect.
 */
package com.bravilin.core.presentation.features.team_profile

import com.bravilin.core.domain.entities.toTeamCoreViewEntity
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.GetGameTypesInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamLastGameTypeInteractor
import com.bravilin.core.domain.interactors.GetTeamResultsAverageInteractor
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.viewmodel.ViewModel
import kotlinx.coroutines.launch

internal class TeamProfileViewModel(
	private val getTeamInteractor: GetTeamInteractor,
	private val getTeamLastGameTypeInteractor: GetTeamLastGameTypeInteractor,
	private val getGameTypesInteractor: GetGameTypesInteractor,
	private val getTeamResultsAverageInteractor: GetTeamResultsAverageInteractor,
	private val fetchTeamGamesInteractor: FetchTeamGamesInteractor,
	private val authPrefsRepository: AuthPrefsRepository,
) : ViewModel<TeamProfileState, TeamProfileAction, TeamProfileSideEffect>() {

	override fun getInitialState(): TeamProfileState = TeamProfileState.Idle

	fun isUserLoggedIn() = authPrefsRepository.isUserLoggedIn()

	override fun dispatch(action: TeamProfileAction) {
		when (action) {
			is TeamProfileAction.Init -> state.tryEmit(TeamProfileState.Idle)
			is TeamProfileAction.FetchTeamProfileData -> {
				// Emitted before the coroutine starts, so Loading always precedes the result
				// state.
				state.tryEmit(TeamProfileState.Loading)
				fetchTeamProfileData(action.teamLocalId)
			}
			is TeamProfileAction.FetchTeamResult -> fetchTeamResult(
				teamLocalId = action.teamLocalId,
				gameFilter = action.gameFilter,
			)
		}
	}

	private fun fetchTeamProfileData(
		teamLocalId: String,
	) {
		viewModelScope.launch {
			// A null team ends in EmptyTeamProfile; no Error side effect is sent here.
			when (val teamInfo = getTeamInteractor(teamLocalId)?.toTeamCoreViewEntity()) {
				null -> state.tryEmit(TeamProfileState.EmptyTeamProfile)
				else -> {
					val teamName = teamInfo.teamInfo.teamName
					// Games are looked up by team name rather than local id, and this one list
					// feeds all three derived values below.
					val allTeamGames = fetchTeamGamesInteractor(teamName)

					val gameTypes = getGameTypesInteractor(teamLocalId, allTeamGames)
					val lastGameType = getTeamLastGameTypeInteractor(teamLocalId, allTeamGames)
					// Uses the last game type as the filter for the header average.
					val avgTeamResult = getTeamResultsAverageInteractor(teamLocalId, lastGameType, allTeamGames)

					val profileInfoState = TeamProfileState.TeamProfileRetrieved(
						TeamProfileHeaderInfo(
							teamInfo = teamInfo,
							gameTypes = gameTypes,
							lastGameType = lastGameType,
							avgResult = avgTeamResult,
							isUserPremium = authPrefsRepository.isUserPremium() || authPrefsRepository.isUserBackendPremium(),
						),
					)
					state.tryEmit(profileInfoState)
				}
			}
		}
	}

	private fun fetchTeamResult(
		teamLocalId: String,
		gameFilter: GameFilterType,
	) {
		viewModelScope.launch {
			// If the team is not found, nothing is emitted at all, so the screen keeps its
			// previous average.
			val teamInfo = getTeamInteractor(teamLocalId) ?: return@launch
			val allTeamGames = fetchTeamGamesInteractor(teamInfo.teamName)

			val avgTeamResult = getTeamResultsAverageInteractor(teamLocalId, gameFilter, allTeamGames)
			// Sent as a side effect, so the loaded profile state is left untouched.
			sideEffect.emit(
				TeamProfileSideEffect.TeamResultRetrieved(avgTeamResult),
			)
		}
	}
}
