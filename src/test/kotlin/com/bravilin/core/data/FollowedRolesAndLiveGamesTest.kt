/*
 * The jobs of the local data that reach the app's server, through the started core and the
 * stand-in: with a token stored, the followed team and category roles are fetched and stored, and
 * the followed teams' live games come back.
 */
package com.bravilin.core.data

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import com.bravilin.core.TeamsDatabase
import com.bravilin.core.data.remote.SERVER_URL_PROPERTY
import com.bravilin.core.data.remote.StandInServer
import com.bravilin.core.di.initKoin
import com.bravilin.core.domain.entities.LiveGameInfo
import com.bravilin.core.domain.interactors.FetchFollowedCategoryRolesInteractor
import com.bravilin.core.domain.interactors.FetchLiveGamesInteractor
import com.bravilin.core.domain.interactors.FetchMyFollowedTeamRolesInteractor
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.teams.Players
import com.bravilin.core.teams.Teams
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import java.io.File

/**
 * The StandInServer serves its files from tmp itself, while the core keeps its data under
 * tmp/data, so the two stay apart within each test's fresh folder.
 */
class FollowedRolesAndLiveGamesTest {
    @TempDir
    lateinit var tmp: File

    /**
     * Kept in a field, null until the server starts, so stop() can still close it when the test
     * fails partway.
     */
    private var server: StandInServer? = null

    /**
     * Each step runs even when the test body threw, so the next test finds no Koin context, no
     * open server and no server URL property left behind.
     */
    @AfterEach
    fun stop() {
        stopKoin()
        server?.close()
        // The core is pointed at the server through this JVM system property. Clearing it keeps a
        // later test in the same JVM from reaching a closed server.
        System.clearProperty(SERVER_URL_PROPERTY)
    }

    @Test
    fun `logged in, the followed roles are fetched and stored and the followed teams' live games come back`() = runBlocking<Unit> {
        // One followed team role, one category role and two live games. Only g1 belongs to t1, the
        // team followed below; g2 belongs to t9, which is not followed.
        val server = StandInServer(
            tmp,
            """{"followedTeamRoles": [{"teamProdId": "t1", "role": "A"}],
                "followedCategoryRoles": [{"categoryId": "c1", "role": "viewer"}],
                "liveGames": [{"gameId": "g1", "teamProdId": "t1", "teamName": "Harbor Owls", "opponentName": "Valley Foxes",
                               "teamScore": 40, "opponentScore": 38, "period": 3},
                              {"gameId": "g2", "teamProdId": "t9", "teamName": "Other", "opponentName": "Else",
                               "teamScore": 1, "opponentScore": 0, "period": 1}]}"""
        ).also { server = it }
        // Set before initKoin starts the core, which is the part that reaches the server.
        System.setProperty(SERVER_URL_PROPERTY, server.url)
        val koin = initKoin(File(tmp, "data")).koin
        koin.get<AuthPrefsRepository>().saveAuthToken("token-1")
        // Opens the teams database over the driver Koin hands out, so the rows the test writes and
        // reads are the ones the interactors use. Players and Teams take 2 and 4 Int adapters,
        // matching their Adapter classes.
        val teamQueries = TeamsDatabase(
            koin.get<SqlDriver>(named("teams-db-driver")),
            Players.Adapter(IntColumnAdapter, IntColumnAdapter),
            Teams.Adapter(IntColumnAdapter, IntColumnAdapter, IntColumnAdapter, IntColumnAdapter)
        ).teamQueries
        // Followed locally with role V. After the fetch the list must hold just A, the server's
        // role, so the role is replaced rather than a second row added.
        teamQueries.insertFollowedTeam("t1", "owls", "hash", "V", "0")

        koin.get<FetchMyFollowedTeamRolesInteractor>()()
        assertEquals(listOf("A"), teamQueries.getFollowedTeams().executeAsList().map { it.role })

        koin.get<FetchFollowedCategoryRolesInteractor>()()
        // The category roles are read with raw SQL through the competitions database's driver.
        // Each cursor row becomes a (category_id, role) pair, and the trailing 0 is the number of
        // bound parameters.
        val categoryRoles = koin.get<SqlDriver>(named("competitions-db-driver")).executeQuery(
            null, "SELECT category_id, role FROM followed_categories", { cursor ->
                QueryResult.Value(buildList { while (cursor.next().value) add(cursor.getString(0) to cursor.getString(1)) })
            }, 0
        ).value
        assertEquals(listOf("c1" to "viewer"), categoryRoles)

        // g1 comes back with its fields in the JSON's order; g2, of the unfollowed team t9, is
        // left out.
        assertEquals(
            listOf(LiveGameInfo("g1", "t1", "Harbor Owls", "Valley Foxes", 40, 38, 3)),
            koin.get<FetchLiveGamesInteractor>()()
        )
    }
}
