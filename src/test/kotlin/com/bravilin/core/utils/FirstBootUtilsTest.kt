/*
 * Covers the first-boot helpers that recognise the sample game. isSampleGame checks a game's data
 * against an id. findSampleGameId scans a list of ids with a caller-given check. isSampleGameId
 * compares an id with the one that GamePrefsRepository returns through Koin. For that reason the
 * last test starts Koin with a proxy preferences object, and every test stops Koin afterwards.
 */
package com.bravilin.core.utils

import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.TeamStats
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import java.lang.reflect.Proxy

class FirstBootUtilsTest {
    /**
     * The part in brackets differs from the bundled game's, which the id-prefix check does not
     * look at.
     */
    private val sampleId = "Lakeside Hawks vs Riverside Rockets (2024-10-05)"

    @AfterEach
    fun stop() {
        stopKoin()
    }

    /**
     * Only the points and the number of actions per side are set. Player lists are empty.
     */
    private fun game(homePoints: Int, awayPoints: Int, homeActions: Int, awayActions: Int) = GameInfoData(
        TeamStats().apply { teamPoints = homePoints; repeat(homeActions) { teamActions.add(action(it)) } },
        emptyList(),
        TeamStats().apply { teamPoints = awayPoints; repeat(awayActions) { teamActions.add(action(it)) } },
        emptyList(),
        null
    )

    /**
     * Every action has the same player and move, so only how many there are matters.
     */
    private fun action(id: Int) = PlayerAction(id.toLong(), "HOME_TEAM_ACTION", PlayerMove.ASSIST)

    @Test
    fun `the sample game is told by its id prefix, final score and action count of both teams`() {
        // The sample pattern is 89 to 88 with 130 home and 120 away actions. The other three cases
        // change the team in the id, swap the score, or drop one away action, and each of them
        // fails.
        assertTrue(game(89, 88, 130, 120).isSampleGame(sampleId))
        assertFalse(game(89, 88, 130, 120).isSampleGame("Lakeside Hawks vs Other (2024-10-05)"))
        assertFalse(game(88, 89, 130, 120).isSampleGame(sampleId))
        assertFalse(game(89, 88, 130, 119).isSampleGame(sampleId))
    }

    @Test
    fun `the first id with the prefix whose data is the sample is found, or none`() {
        val ids = listOf("Other vs Team (1)", "$sampleId-a", "$sampleId-b")
        // The first id lacks the prefix. Of the two prefixed ids only "-b" passes the check, so it
        // is returned even though "-a" comes first.
        assertEquals("$sampleId-b", findSampleGameId(ids) { it.endsWith("-b") })
        // When nothing matches, the result is an empty string, not null.
        assertEquals("", findSampleGameId(ids) { false })
    }

    @Test
    fun `a game id is the sample only when it is the id stored in the game preferences`() {
        // With Koin not started, the check returns false instead of failing.
        assertFalse(sampleId.isSampleGameId())
        // The proxy answers getSampleGameId with sampleId and every other method with null.
        val prefs = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GamePrefsRepository::class.java)) { _, method, _ ->
            if (method.name == "getSampleGameId") sampleId else null
        } as GamePrefsRepository
        // It is registered as the single GamePrefsRepository, which is where isSampleGameId looks
        // up the stored id.
        startKoin { modules(module { single { prefs } }) }

        assertTrue(sampleId.isSampleGameId())
        // Only an exact match counts: the same teams with a different bracketed part do not.
        assertFalse("Lakeside Hawks vs Riverside Rockets (2025-01-01)".isSampleGameId())
        assertFalse("".isSampleGameId())
    }
}
