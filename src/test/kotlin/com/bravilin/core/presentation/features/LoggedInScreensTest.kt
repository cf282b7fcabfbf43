/*
 * The screens' calls to the app's server, through the started core and the stand-in: logged in,
 * the splash's premium status comes back unpaid and the followed roles are stored, the home's user
 * type and install attribution reach the server once and are marked synced, and the dashboard
 * lists the followed team's live games; logged out no call is made; with the server down each
 * fails as its screen handles it.
 */
package com.bravilin.core.presentation.features

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlDriver
import com.bravilin.core.TeamsDatabase
import com.bravilin.core.data.remote.SERVER_URL_PROPERTY
import com.bravilin.core.data.remote.StandInServer
import com.bravilin.core.domain.entities.LiveGameInfo
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.features.dashboard.DashboardAction
import com.bravilin.core.presentation.features.dashboard.DashboardSideEffect
import com.bravilin.core.presentation.features.dashboard.DashboardState
import com.bravilin.core.presentation.features.dashboard.DashboardViewModel
import com.bravilin.core.presentation.features.home.HomeViewModel
import com.bravilin.core.presentation.features.splash.SplashViewModel
import com.bravilin.core.presentation.features.user_type_survey.UserType
import com.bravilin.core.di.initKoin
import com.bravilin.core.teams.Players
import com.bravilin.core.teams.Teams
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import java.io.File
import java.net.ServerSocket

class LoggedInScreensTest {
    @TempDir
    lateinit var tmp: File

    /**
     * Held so stop() can close it. It stays null in the server-down test, which starts none.
     */
    private var server: StandInServer? = null

    /**
     * Method-and-path keys as counted by StandInServer.requests. The logged-out test expects zero
     * for every one.
     */
    private val calls = listOf(
        "GET /user/premium-status", "GET /teams/followed/roles", "GET /categories/followed/roles",
        "PUT /user/user-type", "PUT /user/install-attribution", "GET /live-games",
    )

    @AfterEach
    fun stop() {
        stopKoin()
        server?.close()
        // Clears the URL so a later test does not pick up this test's server address.
        System.clearProperty(SERVER_URL_PROPERTY)
    }

    /**
     * The server starts with one followed-team role "A", one category role and one live game for
     * team t1. Each test sets the property before start() builds the core.
     */
    private fun startServer(): StandInServer = StandInServer(
        tmp,
        """{"followedTeamRoles": [{"teamProdId": "t1", "role": "A"}],
            "followedCategoryRoles": [{"categoryId": "c1", "role": "viewer"}],
            "liveGames": [{"gameId": "g1", "teamProdId": "t1", "teamName": "Lakeside Hawks", "opponentName": "Valley Foxes",
                           "teamScore": 40, "opponentScore": 38, "period": 3}]}"""
    ).also {
        server = it
        System.setProperty(SERVER_URL_PROPERTY, it.url)
    }

    /** The core with a followed team stored, a user type chosen and, if [token], logged in. */
    private fun start(token: Boolean): Koin {
        // The core keeps its data in a subdirectory of the per-test temporary directory.
        val koin = initKoin(File(tmp, "data")).koin
        koin.get<AuthPrefsRepository>().run {
            // Only a logged-in start has a token, but a user type is always saved so the home
            // screen has one to sync.
            if (token) saveAuthToken("token-1")
            saveUserType(UserType.COACH)
        }
        // The followed team starts with role "V". Seeing "A" afterwards shows that the server's
        // roles were stored.
        teamQueries(koin).insertFollowedTeam("t1", "hawks", "hash", "V", "0")
        return koin
    }

    /**
     * A second TeamsDatabase on the core's own named driver, used to read and write the teams
     * tables directly. Every Int column uses IntColumnAdapter.
     */
    private fun teamQueries(koin: Koin) = TeamsDatabase(
        koin.get<SqlDriver>(named("teams-db-driver")),
        Players.Adapter(IntColumnAdapter, IntColumnAdapter),
        Teams.Adapter(IntColumnAdapter, IntColumnAdapter, IntColumnAdapter, IntColumnAdapter)
    ).teamQueries

    /** The splash (with its premium status fetch), the home's two syncs, then the dashboard fetch. */
    private suspend fun runScreens(koin: Koin): Pair<DashboardState, DashboardSideEffect?> = coroutineScope {
        // settle is called on each view model before the next screen's calls are made.
        koin.get<SplashViewModel>().run { fetchUserPremiumStatus(); settle() }
        koin.get<HomeViewModel>().run {
            syncUserType()
            saveInstallAttribution("Non-organic", "social", "spring")
            settle()
            syncUserType()
            syncInstallAttribution()
            settle()
        }
        val dashboard = koin.get<DashboardViewModel>()
        // UNDISPATCHED starts collecting before dispatch, so a side effect emitted during the
        // fetch is not missed.
        val sideEffect = async(start = CoroutineStart.UNDISPATCHED) { dashboard.sideEffect.first() }
        dashboard.dispatch(DashboardAction.FetchDashboardData)
        dashboard.settle()
        // If no side effect arrived, the waiting child is cancelled. Otherwise coroutineScope
        // would wait for it and never return.
        dashboard.state.value to (if (sideEffect.isCompleted) sideEffect.await() else null.also { sideEffect.cancel() })
    }

    @Test
    fun `logged in, the splash, home and dashboard get their answers from the server`() = runBlocking<Unit> {
        val server = startServer()
        val koin = start(token = true)
        koin.get<AuthPrefsRepository>().saveUserPremiumStatus(isUserPremium = true, premiumSku = "test-paid")

        val (dashboard, _) = runScreens(koin)

        val authPrefs = koin.get<AuthPrefsRepository>()
        assertEquals(listOf(false, false, ""), listOf(authPrefs.isUserPremium(), authPrefs.isUserBackendPremium(), authPrefs.getPremiumSku()))
        assertEquals(listOf("A"), teamQueries(koin).getFollowedTeams().executeAsList().map { it.role })
        assertEquals("COACH", server.state()["userType"]?.jsonPrimitive?.content)
        // Exactly one PUT each, which means the second sync calls did not repeat them.
        assertEquals(listOf(1, 1), listOf(server.requests("PUT /user/user-type"), server.requests("PUT /user/install-attribution")))
        assertTrue(authPrefs.isUserTypeSynced() && authPrefs.isInstallAttributionSynced())
        assertEquals(
            listOf(LiveGameInfo("g1", "t1", "Lakeside Hawks", "Valley Foxes", 40, 38, 3)),
            (dashboard as DashboardState.FetchDashboardSuccess).liveGames
        )
    }

    @Test
    fun `logged out, the screens make no call to the server`() = runBlocking<Unit> {
        val server = startServer()
        val (dashboard, _) = runScreens(start(token = false))
        // Logged out, none of the six calls was made.
        assertEquals(calls.map { 0 }, calls.map(server::requests))
        assertEquals(emptyList<LiveGameInfo>(), (dashboard as DashboardState.FetchDashboardSuccess).liveGames)
    }

    @Test
    fun `with the server down, nothing is stored as synced and the dashboard reports an error`() = runBlocking<Unit> {
        // ServerSocket(0) takes a free port and closes it at once, so nothing is listening at that
        // address.
        System.setProperty(SERVER_URL_PROPERTY, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
        val koin = start(token = true)

        val (dashboard, sideEffect) = runScreens(koin)

        val authPrefs = koin.get<AuthPrefsRepository>()
        // The followed team keeps its local "V" role, because the roles fetch failed.
        assertEquals(listOf("V"), teamQueries(koin).getFollowedTeams().executeAsList().map { it.role })
        assertFalse(authPrefs.isUserTypeSynced() || authPrefs.isInstallAttributionSynced())
        // The attribution is still saved locally even though its sync failed.
        assertEquals("Non-organic", authPrefs.getInstallAttribution().first)
        assertEquals(DashboardSideEffect.Error, sideEffect)
        // The failed fetch leaves the state at Loading and reports the failure only through the
        // Error side effect.
        assertEquals(DashboardState.Loading, dashboard)
    }
}
