/*
 * Turns a fetch request for a team and game filter into a season analysis state. Each request
 * cancels the previous fetch job, resets the state to Loading, and then loads the team's games and
 * premium status. It filters and parses those games off the main thread and publishes a success
 * state. Failures are logged and sent as an error side effect rather than changing the state.
 */
package com.bravilin.core.presentation.features.season_analysis

import co.touchlab.kermit.Logger

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.processors.seasonAnalysis
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.basketball_court.entities.filterGamesByGameType
import com.bravilin.core.presentation.viewmodel.ViewModel

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SeasonAnalysisViewModel(
    private val authPrefsRepository: AuthPrefsRepository,
    private val getAllPremiumTeamNamesInteractor: GetAllPremiumTeamNamesInteractor,
    private val fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    private val gamesInfoCache: GamesInfoCache
) : ViewModel<SeasonAnalysisState, SeasonAnalysisAction, SeasonAnalysisSideEffect>() {

    private var fetchJob: Job? = null

    override fun getInitialState(): SeasonAnalysisState = SeasonAnalysisState.Loading

    override fun dispatch(action: SeasonAnalysisAction) {
        when (action) {
            is SeasonAnalysisAction.FetchSeasonAnalysis -> fetchSeasonAnalysis(action.teamName, action.gameFilterType)
        }
    }

    private fun fetchSeasonAnalysis(teamName: String, gameFilterType: GameFilterType?) {
        // Cancelling the previous job first stops an older, slower request from overwriting the
        // state produced by a newer one.
        fetchJob?.cancel()
        state.value = SeasonAnalysisState.Loading
        fetchJob = viewModelScope.launch {
            try {
                val teamGames = fetchTeamGamesInteractor(teamName)
                // The premium team list is only fetched when the user is not premium already
                val isPremium = authPrefsRepository.isUserPremium() || authPrefsRepository.isUserBackendPremium() ||
                    getAllPremiumTeamNamesInteractor().contains(teamName)
                // Filtering and parsing every game is CPU work, so it runs on the Default
                // dispatcher; isPremium is already resolved before the switch.
                val result = withContext(Dispatchers.Default) {
                    val filtered = filterGamesByGameType(gameFilterType, gamesInfoCache, teamGames)
                    val seasonGames = seasonGames(filtered, teamName) { gamesInfoCache.fetchGame(it.gameId, it.gameData) }
                    SeasonAnalysisState.SeasonAnalysisSuccess(
                        analysis = seasonAnalysis(seasonGames),
                        isPremium = isPremium,
                        gamesCount = seasonGames.size
                    )
                }
                state.tryEmit(result)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.e("fetchSeasonAnalysis", e)
                // After a failure the state stays Loading; the UI learns of the error only through
                // this side effect.
                sideEffect.emit(SeasonAnalysisSideEffect.Error)
            }
        }
    }
}
