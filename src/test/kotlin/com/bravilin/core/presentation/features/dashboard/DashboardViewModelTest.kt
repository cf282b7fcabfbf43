/*
 * The dashboard through the started core on the bundled sample and a first own game of the sample
 * home team: the default team with its stat leaders, record, MVP cards and last game insights;
 * the dismissed last game gone on the next fetch; the fetch for a chosen team; the helper's
 * desktop form.
 */
package com.bravilin.core.presentation.features.dashboard

import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.domain.interactors.GetTeamIdByNameInteractor
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.features.WAIT_MS
import com.bravilin.core.presentation.features.awaitState
import com.bravilin.core.presentation.features.dashboard.entities.DashboardStatType
import com.bravilin.core.presentation.features.startCore
import com.bravilin.core.utils.parseGameInfoData
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import java.io.File

/**
 * Each test starts the core on its own temporary folder and adds one finished own game on top of
 * the bundled sample.
 */
class DashboardViewModelTest {
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        // Stops the Koin context startCore started, so the next test's startCore runs on a fresh
        // one.
        stopKoin()
    }

    /**
     * Id under which the own game is stored; lastGameInsights and the MVP cards are matched
     * against it.
     */
    private val ownGameId = "Lakeside Hawks vs Riverside Rockets (2026-12-01 18:00)"

    /** The sample, and the same game tracked again a day later as the user's own. */
    private suspend fun startWithOwnGame(): Koin = startCore(tmp).also { koin ->
        val games = koin.get<GamesRepository>()
        // The sample's id comes from the game preferences the splash launch wrote; both !! fail
        // the test if the sample was not stored.
        val sample = games.getGame(koin.get<GamePrefsRepository>().getSampleGameId()!!)!!
        // The copy's gamePlayed is the sample's plus 86_400_000 ms (24 × 60 × 60 × 1000, one day),
        // so it is the newer of the two games and the one the dashboard treats as last.
        games.storeGame(ownGameId, sample.gameData.parseGameInfoData()!!, sample.gamePlayed.toLong() + 86_400_000L, GameStatus.FINISHED)
    }

    @Test
    fun `the fetch shows the sample home team, its leaders, record and last game, and a dismissed game is gone on the next fetch`() = runBlocking<Unit> {
        val koin = startWithOwnGame()
        // Left nullable and compared as is, so a missing team would also show up as a mismatch
        // with defaultTeamId.
        val hawksId = koin.get<GetTeamIdByNameInteractor>()("Lakeside Hawks")
        val dashboard = koin.get<DashboardViewModel>()

        dashboard.dispatch(DashboardAction.FetchDashboardData)
        val fetched = dashboard.awaitState<DashboardState.FetchDashboardSuccess>()
        val info = fetched.lastGameInfo!!
        assertEquals(listOf("Lakeside Hawks", hawksId), listOf(info.defaultTeamName, info.defaultTeamId))
        assertEquals(listOf("Lakeside Hawks", "Riverside Rockets"), info.availableTeams.map { it.teamInfo.teamName })
        assertEquals(DashboardStatType.POINTS, info.dashboardItems.first().statType)
        // Every stat leader is shown by a name that starts with "#".
        assertTrue(info.dashboardItems.all { it.playerStatInfo.playerDisplayName.startsWith("#") })
        // Both stored games are the same Hawks win, so the record reads 2 wins and no losses.
        assertEquals(listOf(2, 0), listOf(info.teamGamesInfo.wins, info.teamGamesInfo.losses))
        assertEquals(ownGameId, info.lastGameInsights?.gameId)
        // MVP cards come newest game first, the own game before the sample.
        assertEquals(listOf(ownGameId, koin.get<GamePrefsRepository>().getSampleGameId()), fetched.mvps.map { it.playerMvpInfo.gameId })
        // Only the sample's MVP card is marked premium-only.
        assertEquals(listOf(false, true), fetched.mvps.map { it.isPremiumOnly })
        assertEquals(emptyList<Any>(), fetched.liveGames)

        dashboard.dispatch(DashboardAction.DismissLastGame(ownGameId))
        dashboard.dispatch(DashboardAction.FetchDashboardData)
        val again = dashboard.awaitState<DashboardState.FetchDashboardSuccess>().lastGameInfo!!
        // Dismissing hides only the last game recap; the stat leaders below are built from the
        // same games as before.
        assertNull(again.lastGameInsights)
        assertEquals(info.dashboardItems, again.dashboardItems)
    }

    @Test
    fun `the fetch for a chosen team shows that team, and an unknown team gives an empty dashboard`() = runBlocking<Unit> {
        val koin = startWithOwnGame()
        val rocketsId = koin.get<GetTeamIdByNameInteractor>()("Riverside Rockets")!!
        val dashboard = koin.get<DashboardViewModel>()

        dashboard.dispatch(DashboardAction.FetchTeamDashboardInfo(rocketsId))
        val rockets = dashboard.awaitState<DashboardState.FetchTeamSuccess>().dashboardInfo
        assertEquals(listOf("Riverside Rockets", rocketsId), listOf(rockets.defaultTeamName, rockets.defaultTeamId))
        // The same two games seen from the Rockets' side give the mirrored record.
        assertEquals(listOf(0, 2), listOf(rockets.teamGamesInfo.wins, rockets.teamGamesInfo.losses))
        // The own game is the last game for both teams, since both played it.
        assertEquals(ownGameId, rockets.lastGameInsights?.gameId)

        // Collecting starts before the dispatch, as in the other screens' tests, so the one side
        // effect is not missed.
        val empty = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(WAIT_MS) { dashboard.sideEffect.first() } }
        dashboard.dispatch(DashboardAction.FetchTeamDashboardInfo("no-such-team"))
        assertEquals(DashboardSideEffect.EmptyDashboard, empty.await())
    }

    @Test
    fun `the desktop form lists every stat and builds no last game recap`() = runBlocking<Unit> {
        val koin = startWithOwnGame()
        // Calls the dashboard's state builder directly with the core's own interactors and cache,
        // without going through the view model, and asks for the desktop form.
        val desktop = getDashboardInfoState(
            isUserLoggedIn = false,
            fetchAllGameIdsInteractor = koin.get(),
            fetchTeamsInteractor = koin.get(),
            fetchTeamGamesInteractor = koin.get(),
            getLastGameInteractor = koin.get(),
            getTeamIdByNameInteractor = koin.get(),
            getTeamInteractor = koin.get(),
            getTeamPlayersInteractor = koin.get(),
            getTeamLastGameTypeInteractor = koin.get(),
            getTeamStatsInteractor = koin.get(),
            getAllPremiumTeamNamesInteractor = koin.get(),
            gamesInfoCache = koin.get(),
            isDesktopDashboard = true,
        )
        assertEquals("Lakeside Hawks", desktop.defaultTeamName)
        // The desktop form lists every stat type, in the enum's declared order.
        assertEquals(DashboardStatType.entries, desktop.dashboardItems.map { it.statType })
        // No last game recap is built for the desktop form.
        assertNull(desktop.lastGameInsights)
    }
}
