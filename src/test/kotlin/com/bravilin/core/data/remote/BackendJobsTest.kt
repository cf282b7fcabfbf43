/*
 * The jobs that reach the app's server, against the stand-in: premium status, user type, install
 * attribution, followed roles and live games; logged out nothing is sent, and with the server
 * down or refusing, each call fails the way its caller handles it.
 */
package com.bravilin.core.data.remote

import com.bravilin.core.data.AuthenticationRepositoryImpl
import com.bravilin.core.data.LiveGamesRepositoryImpl
import com.bravilin.core.data.shared_prefs.AuthPrefsRepositoryImpl
import com.bravilin.core.data.shared_prefs.SettingsProvider
import com.bravilin.core.domain.entities.LiveGameInfo
import com.bravilin.core.domain.interactors.SetUserTypeInteractor
import com.bravilin.core.domain.interactors.SyncInstallAttributionInteractor
import com.bravilin.core.presentation.features.user_type_survey.UserType
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.io.IOException
import java.net.ServerSocket

class BackendJobsTest {
    @TempDir
    lateinit var tmp: File

    /**
     * Built anew before each test on the settings folder of that test.
     */
    private lateinit var authPrefs: AuthPrefsRepositoryImpl
    /**
     * Null in tests that never start the server; stop() then has nothing to close.
     */
    private var server: StandInServer? = null

    @BeforeEach
    fun start() {
        // Settings live in this test's temporary folder, so tokens and attribution flags do not
        // carry over between tests.
        SettingsProvider.init(tmp)
        authPrefs = AuthPrefsRepositoryImpl()
        // A saved token makes every call run logged in unless a test clears or blanks it.
        authPrefs.saveAuthToken("token-1")
    }

    @AfterEach
    fun stop() {
        server?.close()
        // Cleared so a later test cannot reach a server that has already been closed.
        System.clearProperty(SERVER_URL_PROPERTY)
    }

    /**
     * An optional JSON string seeds the server's state file; the tests build BsaClientApi only
     * after this sets the server URL property.
     */
    private fun startServer(state: String? = null): StandInServer =
        StandInServer(tmp, state).also {
            server = it
            System.setProperty(SERVER_URL_PROPERTY, it.url)
        }

    @Test
    fun `logged in, the premium status comes back unpaid`() = runBlocking<Unit> {
        startServer()
        // A server with no seeded state answers not premium with an empty SKU.
        val status = AuthenticationRepositoryImpl(BsaClientApi(authPrefs)).fetchUserPremiumStatus()
        assertFalse(status.isUserBackendPremium())
        assertEquals("", status.getPremiumSku())
    }

    @Test
    fun `the user type reaches the server`() = runBlocking<Unit> {
        val server = startServer()
        SetUserTypeInteractor(AuthenticationRepositoryImpl(BsaClientApi(authPrefs)))(UserType.ASSISTANT_COACH)
        // The server keeps the enum's name, ASSISTANT_COACH, under userType in its state.
        assertEquals("ASSISTANT_COACH", server.state()["userType"]?.jsonPrimitive?.content)
    }

    @Test
    fun `the install attribution reaches the server once and is marked synced`() = runBlocking<Unit> {
        val server = startServer()
        val sync = SyncInstallAttributionInteractor(AuthenticationRepositoryImpl(BsaClientApi(authPrefs)), authPrefs)
        authPrefs.saveInstallAttribution("Non-organic", "social", "spring")
        // The second call sends nothing: the log shows a single PUT, because the first call
        // already marked the attribution synced.
        sync()
        sync()
        assertTrue(authPrefs.isInstallAttributionSynced())
        assertEquals(1, server.requests("PUT /user/install-attribution"))
        val kept = server.state()["installAttribution"]!!.jsonObject
        // The three values saved locally reach the server under afStatus, mediaSource and
        // campaign, in that order.
        assertEquals(listOf("Non-organic", "social", "spring"),
            listOf("afStatus", "mediaSource", "campaign").map { kept[it]!!.jsonPrimitive.content })
    }

    @Test
    fun `the live games and followed roles the server holds come back`() = runBlocking<Unit> {
        // Three live games are seeded; the ids that contain a space check that such ids go to the
        // server and come back unchanged.
        startServer("""{
            "followedTeamRoles": [{"teamProdId": "t1", "role": "admin"}],
            "followedCategoryRoles": [{"categoryId": "c 1", "role": "viewer"}],
            "liveGames": [
                {"gameId": "g1", "teamProdId": "t1", "teamName": "Hawks", "opponentName": "Rockets", "teamScore": 40, "opponentScore": 38, "period": 3},
                {"gameId": "g2", "teamProdId": "t 2", "teamName": "Owls", "opponentName": "Bears", "teamScore": 10, "opponentScore": 12, "period": 1},
                {"gameId": "g3", "teamProdId": "t3", "teamName": "Cats", "opponentName": "Dogs", "teamScore": 0, "opponentScore": 0, "period": 1}
            ]}""")
        val api = BsaClientApi(authPrefs)
        // Only the teams asked for come back, so g3 of team t3 is left out and two games remain.
        val liveGames = LiveGamesRepositoryImpl(api).fetchLiveGames(listOf("t1", "t 2"))
        assertEquals(listOf(LiveGameInfo("g1", "t1", "Hawks", "Rockets", 40, 38, 3), LiveGameInfo("g2", "t 2", "Owls", "Bears", 10, 12, 1)), liveGames)
        assertEquals(listOf(FollowedTeamRole("t1", "admin")), api.fetchMyFollowedTeamRoles())
        assertEquals(listOf(FollowedCategoryRole("c 1", "viewer")), api.fetchFollowedCategoryRoles())
    }

    @Test
    fun `logged out, the install attribution is not sent`() = runBlocking<Unit> {
        val server = startServer()
        // With the user details cleared, no request may go out.
        authPrefs.clearUserDetails()
        authPrefs.saveInstallAttribution("Non-organic", "social", "spring")
        SyncInstallAttributionInteractor(AuthenticationRepositoryImpl(BsaClientApi(authPrefs)), authPrefs)()
        assertEquals(0, server.requests("PUT /user/install-attribution"))
        assertFalse(authPrefs.isInstallAttributionSynced())
    }

    @Test
    fun `with the server down the calls throw and the attribution stays unsynced`() = runBlocking<Unit> {
        // Binding to port 0 picks a free port and closing the socket leaves nothing listening on
        // it, so each call fails to connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(SERVER_URL_PROPERTY, "http://127.0.0.1:$closedPort")
        val api = BsaClientApi(authPrefs)
        val authentication = AuthenticationRepositoryImpl(api)
        // assertThrows takes a plain lambda, so each suspend call gets its own runBlocking.
        assertThrows<IOException> { runBlocking { authentication.fetchUserPremiumStatus() } }
        assertThrows<IOException> { runBlocking { SetUserTypeInteractor(authentication)(UserType.COACH) } }
        assertThrows<IOException> { runBlocking { LiveGamesRepositoryImpl(api).fetchLiveGames(listOf("t1")) } }
        authPrefs.saveInstallAttribution("Non-organic", "social", "spring")
        // Unlike the other calls, the sync does not throw here; it only leaves the flag unset.
        SyncInstallAttributionInteractor(authentication, authPrefs)()
        assertFalse(authPrefs.isInstallAttributionSynced())
    }

    @Test
    fun `a call the server refuses throws and keeps nothing`() = runBlocking<Unit> {
        val server = startServer()
        // A blank token makes the server refuse the call.
        authPrefs.saveAuthToken("")
        assertThrows<IOException> { runBlocking { AuthenticationRepositoryImpl(BsaClientApi(authPrefs)).setUserType(UserType.COACH) } }
        // After the refusal the server state has no userType.
        assertNull(server.state()["userType"])
    }
}
