/*
 * Tests the game save format. smallGame() is written with getGameDataToSave as a JSON array
 * string, read back with parseGameInfoData, and written again. A stored game cut down to four
 * array elements reads with no config. A string that fails to parse is reported through the Kermit
 * logger. Because Kermit's log writers are global, the Recorder is swapped in for one test and the
 * platform writer is put back after every test.
 */
package com.bravilin.core.utils

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.games.entities.GameStateConfig
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.IOException

class ParsersTest {

    /**
     * Keeps only the tag and throwable of each log call; severity and message are dropped.
     */
    private class Recorder : LogWriter() {
        val records = mutableListOf<Pair<String, Throwable?>>()
        override fun log(severity: Severity, message: String, tag: String, throwable: Throwable?) {
            records.add(tag to throwable)
        }
    }

    @AfterEach
    fun restoreLog() {
        Logger.setLogWriters(co.touchlab.kermit.platformLogWriter())
    }

    @Test
    fun `a tracked game is saved, parsed and saved again unchanged`() {
        val saved = smallGame().getGameDataToSave()

        val parsed = saved.parseGameInfoData()!!

        // 6 is Ann's two plus one free throw, plus Cat's three. 2 is Ivy's field goal.
        assertEquals(6, parsed.homeTeamStats.teamPoints)
        assertEquals(2, parsed.awayTeamStats.teamPoints)
        assertEquals("Harbor Owls", parsed.homeTeamStats.teamName)
        // Only the rostered positions are called up and saved.
        assertEquals(8, parsed.homePlayers.size)
        assertEquals(7, parsed.awayPlayers.size)
        val ann = parsed.homePlayers.first { it.playerName == "Ann" }
        // Ann's four actions are a made field goal, a foul received, one free throw made and one
        // missed.
        assertEquals(3, ann.points)
        assertEquals(1, ann.freeThrows.shotsMade)
        assertEquals(2, ann.freeThrows.shotsAttempted)
        assertEquals(4, ann.playerActions.size)
        assertEquals(1, parsed.homeTeamStats.teamThreePointsGoals.shotsMade)
        // Seven tracked home actions plus the home time-out give 8. The time-out is last and
        // short, because smallGame passes isFullTeamTimeOut = false.
        assertEquals(8, parsed.homeTeamStats.teamActions.size)
        assertEquals(PlayerMove.SHORT_TIME_OUT, parsed.homeTeamStats.teamActions.last().action)
        // Only quarter 1 was started, so there is a single starters entry, holding the first five
        // home positions.
        assertEquals(listOf("homePlayer1", "homePlayer2", "homePlayer3", "homePlayer4", "homePlayer5"),
            parsed.homeTeamStats.startersPerQuarter.single().startersIds)
        // smallGame builds with a default GameConfig(), and the config reads back with 4 quarters.
        assertEquals(4, parsed.gameStateConfig?.maxQuarters)
        assertEquals("BLUE", parsed.gameHomeTeamColor)

        // The resaved string must equal the first one exactly, so nothing is lost or reordered on
        // the way through.
        assertEquals(saved, parsed.getGameDataToSave())
    }

    @Test
    fun `a game stored without its config parses with none and is saved with the default one`() {
        val saved = smallGame().getGameDataToSave()
        // Dropping every element after the fourth leaves a stored game without its config element.
        val fourParts = Json.parseToJsonElement(saved).jsonArray.take(4).let { kotlinx.serialization.json.JsonArray(it) }.toString()

        val parsed = fourParts.parseGameInfoData()!!

        assertNull(parsed.gameStateConfig)
        val resaved = parsed.getGameDataToSave().parseGameInfoData()!!
        // Resaving fills in a config whose foul limit matches a fresh GameStateConfig's default.
        assertEquals(GameStateConfig().maxNumFouls, resaved.gameStateConfig?.maxNumFouls)
    }

    @Test
    fun `a game that fails to parse gives null and is reported with its data`() {
        val recorder = Recorder()
        Logger.setLogWriters(recorder)

        // A lone object with only a score is not a parsable game, so the result is null.
        assertNull("""[{"teamPoints": 3}]""".parseGameInfoData("2024-01-01"))

        // Other writes may be logged too, so only the one with this tag is picked out.
        val (tag, reported) = recorder.records.single { it.first == "CrashReporter" }
        assertEquals("CrashReporter", tag)
        assertTrue(reported is IOException)
        // The message is the fixed prefix followed by the raw data, and the cause keeps the
        // underlying parse error.
        assertEquals("ERROR PARSING GAME: [{\"teamPoints\": 3}]", reported!!.message)
        assertNotNull(reported.cause)
    }
}
