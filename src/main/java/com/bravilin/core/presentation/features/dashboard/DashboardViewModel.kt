/*
 * Turns dashboard actions into state and side-effect emissions, with each fetch running in a
 * coroutine on viewModelScope. The full dashboard fetch builds last-game info through the shared
 * getDashboardInfoState helper and drops the game the user dismissed. It then collects MVP cards
 * and live games, emits one success state, and only then stores the parsed games through
 * saveParsedGamesToGameDetailsDbIfNecessary. The team fetch reuses the same helper with a chosen
 * team id and emits either a team success state or an empty-dashboard side effect. gamesInfoCache
 * is shared by both fetches and the MVP builder, so games parsed in one step are reused by the
 * later ones.
 */
package com.bravilin.core.presentation.features.dashboard

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.entities.LiveGameInfo
import com.bravilin.core.domain.interactors.FetchAllGameIdsInteractor
import com.bravilin.core.domain.interactors.FetchLiveGamesInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.FetchTeamsInteractor
import com.bravilin.core.domain.interactors.GetAllMvpsInteractor
import com.bravilin.core.domain.interactors.GetAllNonFinishedGamesIdsInteractor
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetAllTeamLogoPathsInteractor
import com.bravilin.core.domain.interactors.GetGameInteractor
import com.bravilin.core.domain.interactors.GetLastGameInteractor
import com.bravilin.core.domain.interactors.GetTeamIdByNameInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamLastGameTypeInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.domain.interactors.GetTeamStatsInteractor
import com.bravilin.core.domain.repositories.GameDetailsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.helpers.isPremiumGame
import com.bravilin.core.presentation.helpers.setPremiumOnlyMvps
import com.bravilin.core.presentation.viewmodel.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Most interactors are not called here directly; they are forwarded to getDashboardInfoState, so
 * adding a dependency there usually means adding a constructor parameter here and passing it at
 * both call sites.
 */
internal class DashboardViewModel(
    private val authPrefsRepository: AuthPrefsRepository,
    private val fetchTeamsInteractor: FetchTeamsInteractor,
    private val fetchAllGameIdsInteractor: FetchAllGameIdsInteractor,
    private val fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    private val getTeamIdByNameInteractor: GetTeamIdByNameInteractor,
    private val getTeamInteractor: GetTeamInteractor,
    private val getTeamPlayersInteractor: GetTeamPlayersInteractor,
    private val getTeamStatsInteractor: GetTeamStatsInteractor,
    private val getGameInteractor: GetGameInteractor,
    private val getLastGameInteractor: GetLastGameInteractor,
    private val getAllMvpsInteractor: GetAllMvpsInteractor,
    private val getAllTeamLogoPathsInteractor: GetAllTeamLogoPathsInteractor,
    private val gameDetailsRepository: GameDetailsRepository,
    private val getAllPremiumTeamNamesInteractor: GetAllPremiumTeamNamesInteractor,
    private val fetchLiveGamesInteractor: FetchLiveGamesInteractor,
    private val getTeamLastGameTypeInteractor: GetTeamLastGameTypeInteractor,
    private val getAllNonFinishedGamesIdsInteractor: GetAllNonFinishedGamesIdsInteractor,
    private val gamesInfoCache: GamesInfoCache,
) : ViewModel<DashboardState, DashboardAction, DashboardSideEffect>() {
    /**
     * Idle is both the starting state and the state that Init restores.
     */
    override fun getInitialState(): DashboardState {
        return DashboardState.Idle
    }

    /**
     * Only FetchDashboardData emits Loading before its coroutine starts, so a team fetch leaves
     * the current state on screen until its result arrives.
     */
    override fun dispatch(action: DashboardAction) {
        when (action) {
            DashboardAction.Init -> state.tryEmit(DashboardState.Idle)
            DashboardAction.FetchDashboardData -> {
                state.tryEmit(DashboardState.Loading)
                fetchDashboardData()
            }

            is DashboardAction.FetchTeamDashboardInfo -> {
                fetchTeamDashboardInfo(action.teamLocalIdToShow)
            }

            is DashboardAction.DismissLastGame -> {
                // Only the id is saved and no state is emitted, so the dismissed game disappears
                // on the next fetch, when withoutDismissedLastGame reads it back.
                authPrefsRepository.saveDismissedLastGameId(action.gameId)
            }
        }
    }

    private fun fetchDashboardData() {
        // Any exception thrown in this block goes to onCoroutineError through the handler, and the
        // steps after the throwing call never run: no success state is emitted and nothing is
        // saved.
        viewModelScope.launch(dashboardExceptionHandler()) {
            val lastGameInfo =
                getDashboardInfoState(
                    isUserLoggedIn = authPrefsRepository.isUserLoggedIn(),
                    fetchAllGameIdsInteractor = fetchAllGameIdsInteractor,
                    fetchTeamsInteractor = fetchTeamsInteractor,
                    fetchTeamGamesInteractor = fetchTeamGamesInteractor,
                    getLastGameInteractor = getLastGameInteractor,
                    getTeamIdByNameInteractor = getTeamIdByNameInteractor,
                    getTeamInteractor = getTeamInteractor,
                    getTeamPlayersInteractor = getTeamPlayersInteractor,
                    getTeamLastGameTypeInteractor = getTeamLastGameTypeInteractor,
                    getTeamStatsInteractor = getTeamStatsInteractor,
                    getAllPremiumTeamNamesInteractor = getAllPremiumTeamNamesInteractor,
                    gamesInfoCache = gamesInfoCache,
                    isDesktopDashboard = false,
                ).withoutDismissedLastGame(authPrefsRepository.getDismissedLastGameId())
            // The MVP list and live games are fetched one after the other, not in parallel, so the
            // success state waits for both.
            val mvpInfoState = getMvpInfoState()
            val liveGames = fetchLiveGames()
            // takeIfAnythingToShow is told whether any live games exist, so whether the last-game
            // info is kept can depend on them as well as on its own content.
            state.tryEmit(
                DashboardState.FetchDashboardSuccess(
                    lastGameInfo = lastGameInfo.takeIfAnythingToShow(liveGames.isNotEmpty()),
                    mvps = mvpInfoState,
                    liveGames = liveGames,
                ),
            )
            // This runs after the success state is emitted, so the saving work does not hold back
            // the screen update, and it draws on the cache that the fetch above has just filled.
            saveParsedGamesToGameDetailsDbIfNecessary(
                gameDetailsRepository = gameDetailsRepository,
                gamesInfoCache = gamesInfoCache,
            )
        }
    }

    private fun fetchTeamDashboardInfo(teamLocalIdToShow: String) {
        viewModelScope.launch {
            val dashboardInfo =
                getDashboardInfoState(
                    teamLocalIdToShow = teamLocalIdToShow,
                    isUserLoggedIn = authPrefsRepository.isUserLoggedIn(),
                    fetchAllGameIdsInteractor = fetchAllGameIdsInteractor,
                    fetchTeamsInteractor = fetchTeamsInteractor,
                    fetchTeamGamesInteractor = fetchTeamGamesInteractor,
                    getLastGameInteractor = getLastGameInteractor,
                    getTeamIdByNameInteractor = getTeamIdByNameInteractor,
                    getTeamInteractor = getTeamInteractor,
                    getTeamPlayersInteractor = getTeamPlayersInteractor,
                    getTeamLastGameTypeInteractor = getTeamLastGameTypeInteractor,
                    getTeamStatsInteractor = getTeamStatsInteractor,
                    getAllPremiumTeamNamesInteractor = getAllPremiumTeamNamesInteractor,
                    gamesInfoCache = gamesInfoCache,
                    isDesktopDashboard = false,
                ).withoutDismissedLastGame(authPrefsRepository.getDismissedLastGameId())

            // Both the team name and the team id must be non-empty; if either is empty, only
            // EmptyDashboard is sent and the state stays as it was.
            if (dashboardInfo.defaultTeamName.isNotEmpty() && dashboardInfo.defaultTeamId.isNotEmpty()) {
                state.tryEmit(DashboardState.FetchTeamSuccess(dashboardInfo))
            } else {
                sideEffect.tryEmit(DashboardSideEffect.EmptyDashboard)
            }
        }
    }

    /**
     * Logged-out users get an empty list without a call to the interactor, which in turn makes
     * liveGames.isNotEmpty() false in fetchDashboardData.
     */
    private suspend fun fetchLiveGames(): List<LiveGameInfo> =
        if (authPrefsRepository.isUserLoggedIn()) {
            fetchLiveGamesInteractor()
        } else {
            emptyList()
        }

    /**
     * A new handler is built for each launch, and it reports errors through the same sideEffect
     * flow that the view observes.
     */
    private fun dashboardExceptionHandler(): CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            onCoroutineError(
                exception = exception,
                sideEffect = sideEffect,
            )
        }

    /**
     * This is a direct pass-through to fetchMvpGameEntities.
     */
    private suspend fun getMvpInfoState(): List<GameMvpsCoreViewEntity> = fetchMvpGameEntities()

    /**
     * Builds one card per MVP of a finished game, skipping any game that cannot be loaded or
     * parsed, then sorts the cards newest first and applies the premium-only rule.
     */
    private suspend fun fetchMvpGameEntities(): List<GameMvpsCoreViewEntity> {
        val mvpsViewEntity = mutableListOf<GameMvpsCoreViewEntity>()
        // The ids of non-finished games are read once, before filtering, so an MVP whose game is
        // still running is never shown.
        val allNonFinishGamesIds = getAllNonFinishedGamesIdsInteractor()
        val allGameMVPs =
            getAllMvpsInteractor().filter {
                // For example, if the non-finished ids are {5} and MVPs exist for games 3 and 5,
                // only the MVP for game 3 remains.
                it.gameId !in allNonFinishGamesIds
            }
        // This map is keyed by team name, so the logo lookups below match on the name stored in
        // the game stats, not on a team id.
        val allTeamLogoPathsByTeamName = getAllTeamLogoPathsInteractor()
        val allPremiumTeamNames = getAllPremiumTeamNamesInteractor()

        allGameMVPs.forEach { gameMvpInfo ->
            val game = getGameInteractor(gameMvpInfo.gameId)
            // A null game is skipped silently, so an MVP that points to a missing game produces no
            // card.
            game?.let { gameDao ->
                val gameInfo = gamesInfoCache.fetchGame(gameDao.gameId, gameDao.gameData)
                gameInfo?.let {
                    // Stored logo paths win; otherwise fall back to a non-empty remote logo from the game data
                    mvpsViewEntity.add(
                        GameMvpsCoreViewEntity(
                            playerMvpInfo = gameMvpInfo,
                            gamePlayed = gameDao.gamePlayed,
                            homeTeamName = it.homeTeamStats.teamName,
                            homeScore = it.homeTeamStats.teamPoints,
                            homeTeamColor = it.gameHomeTeamColor,
                            awayScore = it.awayTeamStats.teamPoints,
                            awayTeamName = it.awayTeamStats.teamName,
                            awayTeamColor = it.gameAwayTeamColor,
                            localHomeTeamLogoPath =
                                allTeamLogoPathsByTeamName[it.homeTeamStats.teamName]?.localTeamLogo
                                    ?: it.homeTeamStats.teamInfo.remoteTeamLogo?.takeIf { logo -> logo.isNotEmpty() },
                            localAwayTeamLogoPath =
                                allTeamLogoPathsByTeamName[it.awayTeamStats.teamName]?.localTeamLogo
                                    ?: it.awayTeamStats.teamInfo.remoteTeamLogo?.takeIf { logo -> logo.isNotEmpty() },
                            remoteLocalHomeTeamLogoPath =
                                allTeamLogoPathsByTeamName[it.homeTeamStats.teamName]?.remoteTeamLogo
                                    ?: it.homeTeamStats.teamInfo.remoteTeamLogo?.takeIf { logo -> logo.isNotEmpty() },
                            remoteLocalAwayTeamLogoPath =
                                allTeamLogoPathsByTeamName[it.awayTeamStats.teamName]?.remoteTeamLogo
                                    ?: it.awayTeamStats.teamInfo.remoteTeamLogo?.takeIf { logo -> logo.isNotEmpty() },
                            isPremiumOnly = isPremiumGame(allPremiumTeamNames, gameId = gameDao.gameId),
                        ),
                    )
                }
            }
        }

        // sortedByDescending is stable, so MVPs from games with equal gamePlayed keep the order
        // that getAllMvpsInteractor returned. setPremiumOnlyMvps runs on the sorted list, so it
        // sees the cards newest first.
        return mvpsViewEntity.sortedByDescending { it.gamePlayed }.setPremiumOnlyMvps()
    }
}
