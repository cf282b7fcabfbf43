/*
 * Loads a player's season analysis for a team and publishes it as view state. Each fetch action
 * cancels the previous job, resets the state to Loading, and then fetches the team's games and
 * premium status. On the default dispatcher it then filters the games and resolves them through
 * the cache before building the analysis and game count. Failures are logged and sent as an Error
 * side effect.
 */
package com.bravilin.core.presentation.features.season_analysis

import co.touchlab.kermit.Logger

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.processors.playerGamesCount
import com.bravilin.core.domain.processors.playerSeasonAnalysis
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.basketball_court.entities.filterGamesByGameType
import com.bravilin.core.presentation.viewmodel.ViewModel

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The broad exception catch is intended: any failure during a fetch becomes a logged Error side
 * effect rather than a crash.
 */
@Suppress("TooGenericExceptionCaught")
class PlayerSeasonAnalysisViewModel internal constructor(
    private val authPrefsRepository: AuthPrefsRepository,
    private val getAllPremiumTeamNamesInteractor: GetAllPremiumTeamNamesInteractor,
    private val fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    private val gamesInfoCache: GamesInfoCache
) : ViewModel<PlayerSeasonAnalysisState, PlayerSeasonAnalysisAction, PlayerSeasonAnalysisSideEffect>() {

    override fun getInitialState(): PlayerSeasonAnalysisState = PlayerSeasonAnalysisState.Loading
    /**
     * Holds the most recently launched fetch, replaced on every request so that the next request
     * can cancel it.
     */
    private var fetchJob: Job? = null

    override fun dispatch(action: PlayerSeasonAnalysisAction) {
        when (action) {
            is PlayerSeasonAnalysisAction.FetchPlayerSeasonAnalysis -> fetchPlayerSeasonAnalysis(
                action.teamName,
                action.playerLocalId,
                action.playerNumber,
                action.gameFilterType
            )
        }
    }

    private fun fetchPlayerSeasonAnalysis(
        teamName: String,
        playerLocalId: String,
        playerNumber: Int,
        gameFilterType: GameFilterType?
    ) {
        // Cancel any in-flight fetch to prevent stale data from overwriting a newer request's result.
        fetchJob?.cancel()
        // Set before launching, so the screen shows Loading at once even while an earlier result
        // is still displayed.
        state.value = PlayerSeasonAnalysisState.Loading
        fetchJob = viewModelScope.launch {
            try {
                val teamGames = fetchTeamGamesInteractor(teamName)
                // The player counts as premium if any source says so. The checks short-circuit, so
                // the premium team list is fetched only when both preference flags are false.
                val isUserPremium =
                    authPrefsRepository.isUserPremium() ||
                        authPrefsRepository.isUserBackendPremium() ||
                        getAllPremiumTeamNamesInteractor().contains(teamName)
                // Filtering, the per-game cache lookups and the analysis all run on
                // Dispatchers.Default, which keeps this work off the caller's thread.
                val resultState = withContext(Dispatchers.Default) {
                    val filteredGames = filterGamesByGameType(gameFilterType, gamesInfoCache, teamGames)
                    val seasonGames = seasonGames(filteredGames, teamName) { game ->
                        gamesInfoCache.fetchGame(game.gameId, game.gameData)
                    }
                    PlayerSeasonAnalysisState.PlayerSeasonAnalysisSuccess(
                        analysis = playerSeasonAnalysis(seasonGames, playerLocalId, playerNumber),
                        isPremium = isUserPremium,
                        gamesCount = playerGamesCount(seasonGames, playerLocalId, playerNumber)
                    )
                }
                state.tryEmit(resultState)
            } catch (e: CancellationException) {
                // Rethrown so that a cancellation from a newer request ends this job quietly
                // instead of being reported as an Error.
                throw e
            } catch (e: Exception) {
                Logger.e("fetchPlayerSeasonAnalysis", e)
                sideEffect.emit(PlayerSeasonAnalysisSideEffect.Error)
            }
        }
    }
}
