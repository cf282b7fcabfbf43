/*
 * Loads and computes the analysis of one game for the screen, turning a FetchGameAnalysis action
 * into either a success state or an error side effect. dispatch routes the action to
 * fetchGameAnalysis, which runs in viewModelScope. There it picks the selected team's name,
 * fetches that team's games, and works out premium access from three sources. The analysis itself
 * runs on Dispatchers.Default and combines the game with context built from the team's other games
 * in the same season. Any exception along the way is logged and reported as
 * GameAnalysisSideEffect.Error.
 */
package com.bravilin.core.presentation.features.game_analysis

import co.touchlab.kermit.Logger
import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.entities.GameChartCoreViewEntity
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.processors.gameAnalysis
import com.bravilin.core.domain.processors.seasonContext
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.features.games.entities.getGameTrackingType
import com.bravilin.core.presentation.features.games.entities.isAwayTeamTrackingPlayers
import com.bravilin.core.presentation.features.in_game_insights.otherSeasonGames
import com.bravilin.core.presentation.helpers.isPremiumGame
import com.bravilin.core.presentation.viewmodel.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GameAnalysisViewModel(
    private val authPrefsRepository: AuthPrefsRepository,
    private val getAllPremiumTeamNamesInteractor: GetAllPremiumTeamNamesInteractor,
    private val fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    private val gamesInfoCache: GamesInfoCache,
) : ViewModel<GameAnalysisState, GameAnalysisAction, GameAnalysisSideEffect>() {
    /**
     * Before any fetch the screen sees Idle, which carries no analysis.
     */
    override fun getInitialState(): GameAnalysisState = GameAnalysisState.Idle

    override fun dispatch(action: GameAnalysisAction) {
        when (action) {
            is GameAnalysisAction.FetchGameAnalysis -> fetchGameAnalysis(action.gameChartCoreViewEntity, action.isHomeTeamSelected)
        }
    }

    private fun fetchGameAnalysis(
        gameEntity: GameChartCoreViewEntity,
        isHome: Boolean
    ) {
        viewModelScope.launch {
            try {
                // The same isHome flag later goes to gameAnalysis, so the team whose games form
                // the context and the analysed side always match.
                val teamName = if (isHome) gameEntity.homeTeamStats.teamName else gameEntity.awayTeamStats.teamName
                val teamGames = fetchTeamGamesInteractor(teamName)
                // Premium if any one source says so; evaluation stops at the first true, so the
                // later repository calls are skipped.
                val isPremium =
                    isPremiumGame(getAllPremiumTeamNamesInteractor(), gameEntity.gameId) ||
                        authPrefsRepository.isUserPremium() ||
                        authPrefsRepository.isUserBackendPremium()

                val analysis =
                    withContext(Dispatchers.Default) {
                        val game = gameEntity.toGameInfoData()
                        val gameId = gameEntity.gameId
                        // season is null when the game has no gameStateConfig, and it is passed on
                        // as it is.
                        val season = game.gameStateConfig?.gameSeason
                        // The lambda turns each stored game record into full game data through
                        // gamesInfoCache, keyed by its gameId and its stored gameData.
                        val otherGames =
                            otherSeasonGames(
                                teamGames,
                                gameId,
                                teamName,
                                season,
                            ) { gameDao -> gamesInfoCache.fetchGame(gameDao.gameId, gameDao.gameData) }
                        gameAnalysis(game, isHome, seasonContext(otherGames, teamName))
                    }

                state.tryEmit(
                    GameAnalysisState.GameAnalysisSuccess(
                        analysis = analysis,
                        isPremium = isPremium,
                        canSelectRival = isAwayTeamTrackingPlayers(getGameTrackingType(gameEntity.gameStateConfig)),
                    ),
                )
            } catch (e: Exception) {
                // A failure leaves the previous state in place, so the screen learns of it only
                // through the side effect.
                Logger.e("fetchGameAnalysis", e)
                sideEffect.emit(GameAnalysisSideEffect.Error)
            }
        }
    }
}
