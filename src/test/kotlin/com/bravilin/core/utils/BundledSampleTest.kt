/*
 * The bundled sample data files, read from the classpath as the first boot reads them: the game
 * parses, is the sample game, and every one of its players is on its team's bundled roster.
 */
package com.bravilin.core.utils

import com.bravilin.core.presentation.base.AppContext
import com.bravilin.core.presentation.features.teams.TeamCoreInfo
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BundledSampleTest {

    @Test
    fun `the bundled game parses, is the sample game, and its players are on the bundled rosters by local id`() {
        val teams = AppContext.mainJson.decodeFromString<List<TeamCoreInfo>>(
            javaClass.getResource("/sample/sample_teams.json")!!.readText()
        )
        val game = javaClass.getResource("/sample/sample_game.json")!!.readText().parseGameInfoData()!!

        assertTrue(game.isSampleGame("$SAMPLE_HOME_TEAM vs $SAMPLE_AWAY_TEAM (2026-12-18)"))
        assertEquals(listOf(SAMPLE_HOME_TEAM, SAMPLE_AWAY_TEAM), teams.map { it.teamName })
        listOf(game.homePlayers to teams[0], game.awayPlayers to teams[1]).forEach { (players, team) ->
            assertEquals(team.teamPlayerLocalIds.toSet(), players.map { it.playerLocalUUID }.toSet())
        }
    }
}
