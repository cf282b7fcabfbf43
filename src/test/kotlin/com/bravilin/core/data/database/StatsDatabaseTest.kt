/*
 * The stats database on its driver in the core's data folder, through StatsLocalSource and
 * PlayerStatsRepositoryImpl as the program uses them: a player's game statistics stored and read
 * back by player, by team and number and by team, after a reopen; deleted for a game or a player.
 */
package com.bravilin.core.data.database

import app.cash.sqldelight.db.SqlDriver
import com.bravilin.core.data.PlayerStatsRepositoryImpl
import com.bravilin.core.data.database.entities.PlayerGameStatsDao
import com.bravilin.core.di.initKoin
import com.bravilin.core.presentation.features.basketball_court.entities.ShotStats
import com.bravilin.core.presentation.features.edit_player_game.PlayerInfoToDelete
import com.bravilin.core.presentation.features.games.entities.Player
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin
import java.io.File

class StatsDatabaseTest {
    @TempDir
    lateinit var tmp: File

    private val drivers = mutableListOf<SqlDriver>()

    @BeforeEach
    fun start() {
        initKoin(tmp)
    }

    @AfterEach
    fun stop() {
        drivers.forEach { it.close() }
        stopKoin()
    }

    /**
     * Each driver is kept in drivers so stop() closes it after the test, and Koin is stopped only
     * after that.
     */
    private fun open(): StatsLocalSource = StatsLocalSource(StatsDatabaseDriver().createDriver().also { drivers += it })

    /**
     * Every player gets 4 rebounds, 2 assists, 1 turnover, 2 of 3 free throws and 300_000 ms
     * played, so only name, number and points differ between rows.
     */
    private fun player(name: String, number: Int, points: Int) =
        Player(playerName = name, playerNumber = number, points = points, rebounds = 4, assists = 2, turnovers = 1,
            freeThrows = ShotStats(2, 3))
            .apply { overridePlayerMinutes(300_000L) }

    @Test
    fun `stored statistics read back by player, team and number, and team after a reopen, and go with their game`() = runBlocking {
        // Three rows go in through the first connection: Ann in games g1 and g2 and Bob in g1, all
        // for team t1.
        val first = open()
        first.storePlayerStats("ann", "g1", "t1", player("Ann", 7, 12), true, 5)
        first.storePlayerStats("bob", "g1", "t1", player("Bob", 9, 3), false, -2)
        first.storePlayerStats("ann", "g2", "t1", player("Ann", 7, 20), true, 1)
        // The first driver is taken out of drivers and closed here, so stop() does not close it
        // again and the reads below go through a fresh connection.
        drivers.removeAt(0).close()

        val repository = PlayerStatsRepositoryImpl(open())
        // The last two arguments given to storePlayerStats, true and 5, come back at the end of
        // the row; the 300_000L set on the player and the free throws 2 and 3 appear among the
        // values in between.
        assertEquals(
            PlayerGameStatsDao(
                "NOT_BACKED_UP_YET", "ann", "g1", "t1", "Ann", 7, 300_000L, 12, 2, 3, 66, 0, 0, 0, 0, 0, 0,
                4, 0, 0, 2, 1, 0, 0, 0, 0, 0, 16, 16, 5, true
            ),
            repository.getPlayerStats("ann").single { it.gameId == "g1" }
        )
        // Both of Ann's games match team t1 and number 7; the points are sorted because the test
        // does not depend on the order the rows come back in.
        assertEquals(listOf(12, 20), repository.getPlayerStatsByTeamAndNumber("t1", 7).map { it.points }.sorted())
        assertEquals(setOf("ann", "bob"), repository.getTeamStats("t1").map { it.playerId }.toSet())
        assertEquals(mapOf(7 to "ann", 9 to "bob"), repository.getPlayerNumberToLocalIdForGame("t1", "g1"))
        // Bob was stored with false, so his row reads back as not backed up.
        assertEquals(false, repository.getTeamStats("t1").single { it.playerId == "bob" }.backed_up)

        // The delete goes through yet another connection, and the repository's own source then no
        // longer sees any g1 row for Bob or for Ann.
        open().deleteStatsByGameId("g1")
        assertEquals(listOf("g2"), repository.getTeamStats("t1").map { it.gameId })
    }

    @Test
    fun `a player's statistics are deleted from one game only, matched by name and number`() = runBlocking {
        val source = open()
        source.storePlayerStats("ann", "g1", "t1", player("Ann", 7, 12), true, 0)
        source.storePlayerStats("ann", "g2", "t1", player("Ann", 7, 20), true, 0)
        source.storePlayerStats("eve", "g1", "t1", player("Eve", 8, 6), true, 0)
        val repository = PlayerStatsRepositoryImpl(source)

        // The player is named by name and number, not by local id; only game g1 is touched.
        repository.deletePlayerStatsFromGame(PlayerInfoToDelete("Ann", 7), "g1")

        // Ann's g2 row stays, and Eve's g1 row stays because her name and number differ.
        assertEquals(listOf("g2"), repository.getPlayerStats("ann").map { it.gameId })
        assertEquals(listOf("eve"), repository.getTeamStats("t1").filter { it.gameId == "g1" }.map { it.playerId })
    }
}
