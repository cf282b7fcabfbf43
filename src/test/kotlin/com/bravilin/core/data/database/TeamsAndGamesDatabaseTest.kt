/*
 * The teams and games databases on their drivers in the core's data folder: the schema opens and a
 * row written through the generated queries reads back.
 */
package com.bravilin.core.data.database

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import com.bravilin.core.GamesDatabase
import com.bravilin.core.TeamsDatabase
import com.bravilin.core.di.initKoin
import com.bravilin.core.games.Games
import com.bravilin.core.games.Mvps
import com.bravilin.core.teams.Players
import com.bravilin.core.teams.Teams
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin
import java.io.File

class TeamsAndGamesDatabaseTest {
    @TempDir
    lateinit var tmp: File

    @BeforeEach
    fun start() {
        initKoin(tmp)
    }

    @AfterEach
    fun stop() {
        stopKoin()
    }

    @Test
    fun `a team and its player are stored in the teams database and read back`() {
        // Players takes two IntColumnAdapter instances and Teams four, one for each of their
        // columns that go through an adapter.
        val queries = TeamsDatabase(
            TeamsDatabaseDriver().createDriver(),
            Players.Adapter(IntColumnAdapter, IntColumnAdapter),
            Teams.Adapter(IntColumnAdapter, IntColumnAdapter, IntColumnAdapter, IntColumnAdapter)
        ).teamQueries
        // The expected row holds the same twelve values that insertTeam is given below, in the
        // same order, so the equality covers every column.
        val team = Teams("p1", "t1", "h1", "Hawks", "{}", 0, 0, null, null, null, null, 1)
        // The player's first field is an empty string; it must read back unchanged.
        val player = Players("", "pl1", "t1", "ph", "Ann", "7", 0, null, null, null)
        queries.insertTeam("p1", "t1", "h1", "Hawks", "{}", 0, 0, null, null, null, null, 1)
        queries.insertPlayer("", "pl1", "t1", "ph", "Ann", "7", 0, null, null, null)

        assertEquals(team, queries.getTeam("t1").executeAsOne())
        assertEquals(listOf(player), queries.getTeamPlayers("t1").executeAsList())
        // With a single team stored, getAllPremiumTeamNames lists only its name.
        assertEquals(listOf("Hawks"), queries.getAllPremiumTeamNames().executeAsList())
    }

    @Test
    fun `a game is stored in the games database and read back`() {
        // Games and Mvps each take four IntColumnAdapter instances.
        val queries = GamesDatabase(
            GamesDatabaseDriver().createDriver(),
            Games.Adapter(IntColumnAdapter, IntColumnAdapter, IntColumnAdapter, IntColumnAdapter),
            Mvps.Adapter(IntColumnAdapter, IntColumnAdapter, IntColumnAdapter, IntColumnAdapter)
        ).gameQueries
        val game = Games("A vs B (1)", "[]", 1000L, "g1", "gh", 0, 0, null, "FIN", 0, 0, null)
        queries.insertGame("A vs B (1)", "[]", 1000L, "g1", "gh", 0, 0, null, "FIN", 0, 0, null)

        assertEquals(game, queries.getGame("A vs B (1)").executeAsOne())
        // With one game stored, getLastGame returns that same game.
        assertEquals(game, queries.getLastGame().executeAsOne())
    }
}
