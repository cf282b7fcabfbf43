/*
 * Unit tests of Game's undo of a player's last play, its removal of team actions by id or as the
 * last one, and a bench player's played time, each on a fresh smallGame. Plays are added with
 * track and the substitution through TrackSubstitutionInteractor, then the player's and the team's
 * stats and action lists are checked directly.
 */
package com.bravilin.core.presentation.features.basketball_court.entities

import com.bravilin.core.data.database.entities.GameChartCoreViewEntity
import com.bravilin.core.domain.interactors.TrackSubstitutionInteractor
import com.bravilin.core.domain.interactors.TrackSubstitutionParams
import com.bravilin.core.utils.smallGame
import com.bravilin.core.utils.track
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class GameTest {

    @Test
    fun `undoing after a substitution takes back the player's last play on player and team, not the substitution`() {
        val game = smallGame()
        game.track(true, 3, PlayerMove.THREE_POINTS_MADE, 470_000L)
        runBlocking {
            TrackSubstitutionInteractor()(TrackSubstitutionParams(game, true, 3, 8, 460_000L, 460_000L, 1, true))
        }
        // Cat (6 points, her last action a SUB_OUT) now sits in position 8.
        val cat = game.retrieveHomePlayerByPosition(8)!!
        assertEquals(6, cat.points)

        // The cancel at position 8 reaches Cat; it undoes her three-pointer, not the SUB_OUT
        // recorded after it, so her points go 6 to 3.
        game.track(true, 8, PlayerMove.CANCEL_LAST_MOVE, 450_000L)

        assertEquals(3, cat.points)
        assertEquals(PlayerMove.SUB_OUT, cat.playerActions.last().action)
        // The team total drops by the same 3 points, from 9 to 6, and one made three stays on the
        // team.
        assertEquals(6, game.homeTeamStats.teamPoints)
        assertEquals(1, game.homeTeamStats.teamThreePointsGoals.shotsMade)
        // The substitution's SUB_OUT and SUB_IN stay as the team's last two actions after the
        // undo.
        assertEquals(listOf(PlayerMove.SUB_OUT, PlayerMove.SUB_IN), game.homeTeamStats.teamActions.takeLast(2).map { it.action })
    }

    @Test
    fun `a team action is taken back by id or as the last one`() {
        val game = smallGame()
        // With no id the last home team action is removed and its move returned; 7 remain, so
        // smallGame's home team started with 8.
        assertEquals(PlayerMove.SHORT_TIME_OUT, game.removeTeamAction(true))
        assertEquals(7, game.homeTeamStats.teamActions.size)

        val awayBasket = game.awayTeamStats.teamActions.last()
        // Removing the away team's last action by its id clears its only basket, so points and
        // field goals made both fall to 0.
        game.removeTeamAction(false, awayBasket.id)
        assertEquals(0, game.awayTeamStats.teamPoints)
        assertEquals(0, game.awayTeamStats.teamFieldGoals.shotsMade)
    }

    @Test
    fun `a bench player who never entered has played no time in a three-a-side overtime`() {
        val game = smallGame()
        val bench = game.retrieveHomePlayerByPosition(8)!!
        // Player lists are left empty; only the team stats and game config feed the played-time
        // count here.
        val info = GameChartCoreViewEntity(
            "g", game.homeTeamStats, emptyList(), game.awayTeamStats, emptyList(), game.gameStateConfig,
        )

        // Position 8 has had no SUB_IN, so no time is counted for it.
        assertEquals(0L, bench.get3V3WithOvertimeMsPlayerHasPlayed(info, true))
    }
}
