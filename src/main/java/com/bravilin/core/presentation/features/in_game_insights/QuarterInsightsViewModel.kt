/*
 * Loads quarter insights for the home or away side of one game. dispatch sends its single action
 * to fetchQuarterInsights, which resets the state to Idle and then works inside viewModelScope.
 * There it fetches that team's games, works out whether the game counts as premium, and parses the
 * game and its other same-season games on Dispatchers.Default. It then emits
 * QuarterInsightsSuccess with the insights and the premium flag. Any exception is logged and
 * becomes a success state with null insights.
 */
package com.bravilin.core.presentation.features.in_game_insights

import co.touchlab.kermit.Logger
import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.processors.quarterInsights
import com.bravilin.core.domain.processors.seasonContext
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.GameStateConfig
import com.bravilin.core.presentation.helpers.isPremiumGame
import com.bravilin.core.presentation.viewmodel.ViewModel
import com.bravilin.core.utils.getGameDataToSave
import com.bravilin.core.utils.parseGameInfoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuarterInsightsViewModel(
    private val authPrefsRepository: AuthPrefsRepository,
    private val getAllPremiumTeamNamesInteractor: GetAllPremiumTeamNamesInteractor,
    private val fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    private val gamesInfoCache: GamesInfoCache,
) : ViewModel<QuarterInsightsState, QuarterInsightsAction, QuarterInsightsSideEffect>() {

    override fun getInitialState(): QuarterInsightsState = QuarterInsightsState.Idle

    override fun dispatch(action: QuarterInsightsAction) {
        when (action) {
            is QuarterInsightsAction.FetchQuarterInsights -> fetchQuarterInsights(
                action.gameId, action.game, action.isHome, action.finishedQuarter, action.inProgress
            )
        }
    }

    private fun fetchQuarterInsights(
        gameId: String,
        game: GameInfoData,
        isHome: Boolean,
        finishedQuarter: Int,
        inProgress: Boolean,
    ) {
        // A missing config falls back to a default GameStateConfig, so getGameDataToSave always
        // receives one.
        val gameStateConfig = game.gameStateConfig ?: GameStateConfig()
        // This conversion runs on the calling thread, and parseGameInfoData turns the result back
        // into game data inside the Default-dispatcher block.
        val gameData = game.getGameDataToSave(gameStateConfig)
        // isHome picks the team whose name drives the games fetch, the season filter and
        // seasonContext.
        val teamName = if (isHome) game.homeTeamStats.teamName else game.awayTeamStats.teamName
        // Emitting Idle before launching replaces any earlier result while the new request is
        // running.
        state.tryEmit(QuarterInsightsState.Idle)
        viewModelScope.launch {
            try {
                val teamGames = fetchTeamGamesInteractor.invoke(teamName)
                val premiumTeamNames = getAllPremiumTeamNamesInteractor.invoke()
                // Any one of the three checks is enough: the premium team list for this game id,
                // local user premium, or backend user premium.
                val premiumGame = isPremiumGame(premiumTeamNames, gameId)
                        || authPrefsRepository.isUserPremium()
                        || authPrefsRepository.isUserBackendPremium()
                val insights = withContext(Dispatchers.Default) {
                    // If parsing fails, the block yields null and that null is still emitted as a
                    // success with null insights.
                    val parsed = gameData.parseGameInfoData() ?: return@withContext null
                    // Each candidate game is parsed through gamesInfoCache.fetchGame using its id
                    // and stored game data.
                    val games = otherSeasonGames(
                        teamGames, gameId, teamName,
                        parsed.gameStateConfig?.gameSeason
                    ) { dao -> gamesInfoCache.fetchGame(dao.gameId, dao.gameData) }
                    quarterInsights(
                        parsed, isHome, finishedQuarter, seasonContext(games, teamName), inProgress
                    )
                }
                state.tryEmit(QuarterInsightsState.QuarterInsightsSuccess(insights, premiumGame))
            } catch (e: Exception) {
                Logger.e("fetchQuarterInsights", e)
                // There is no separate error state, so failures reuse the success state with null
                // insights and premiumGame set to false.
                state.tryEmit(QuarterInsightsState.QuarterInsightsSuccess(null, false))
            }
        }
    }
}
