/*
 * Checks TrackSubstitutionInteractor against a small prepared game and an empty one. It covers a
 * bench player coming on for a court player, a swap between two court positions, the flag that
 * says the quarter has started, and a position with no player. The substitute helper fixes both
 * times at 480000, the quarter at 1 and isHome at true, and reorders the named court and bench
 * arguments into the params' order. It runs the suspending call on runBlocking and returns the
 * Long id the interactor gives back.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.presentation.features.basketball_court.entities.Game
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.teams.EmptyTeamsData
import com.bravilin.core.utils.smallGame
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TrackSubstitutionInteractorTest {
    /**
     * JUnit Jupiter makes a new instance of the class for each test method by default, so each
     * test gets its own interactor.
     */
    private val interactor = TrackSubstitutionInteractor()

    /**
     * started defaults to false. The third test shows that on a fresh game this leaves both moves
     * out of the team's actions.
     */
    private fun substitute(game: Game, court: Int, bench: Int, isHome: Boolean = true, started: Boolean = false) =
        runBlocking {
            interactor(TrackSubstitutionParams(game, isHome, court, bench, 480_000L, 480_000L, 1, started))
        }

    @Test
    fun `a bench player comes on for a court player and both moves are recorded`() {
        val game = smallGame()
        val ann = game.retrieveHomePlayerByPosition(1)!!
        val annPoints = ann.points

        val subOutId = substitute(game, court = 1, bench = 7)

        // Gil (number 10) now holds position 1 and is on court; Ann holds the bench slot.
        val onCourt = game.retrieveHomePlayerByPosition(1)!!
        val onBench = game.retrieveHomePlayerByPosition(7)!!
        assertEquals("Gil", onCourt.playerName)
        assertEquals("Ann", onBench.playerName)
        assertEquals(annPoints, onBench.points)
        // homePlayer7 takes homePlayer1's place in the same slot of the on-court list, and the
        // other four ids keep their order.
        assertEquals("homePlayer7,homePlayer2,homePlayer3,homePlayer4,homePlayer5", game.homePlayersIdsOnCourt)
        // Only the entries at index 0 and 6 trade places (10 and 4). Every other number stays
        // where it was.
        assertEquals(listOf(10, 5, 6, 7, 8, 9, 4, 11), game.homeTeamStats.teamInfo.teamNumbers)
        assertEquals("Gil", game.homeTeamStats.teamInfo.teamNames[0])
        // The destructuring relies on SUB_OUT being appended just before SUB_IN.
        val (subOut, subIn) = game.homeTeamStats.teamActions.takeLast(2)
        assertEquals(subOutId, subOut.id)
        assertEquals(PlayerMove.SUB_OUT to "homePlayer1", subOut.action to subOut.playerID)
        assertEquals(PlayerMove.SUB_IN to "homePlayer7", subIn.action to subIn.playerID)
        assertEquals(PlayerMove.SUB_OUT, onBench.playerActions.last().action)
        // Ann played from 600000 down to 480000; Gil's stint starts at 480000.
        assertEquals(120_000L, onBench.getMsPlayerHasPlayed())
        assertEquals(480_000L, onCourt.playerMinutes.single().swappedIn)
        // The score is unchanged by the substitution.
        assertEquals(6, game.homeTeamStats.teamPoints)
    }

    @Test
    fun `a swap between two court positions records no move`() {
        val game = smallGame()
        val actions = game.awayTeamStats.teamActions.size

        // Positions 1 and 3 are both on court for the away side.
        val id = substitute(game, court = 1, bench = 3, isHome = false)

        assertEquals(true, id > 0)
        assertEquals("Kim", game.retrieveAwayPlayerByPosition(1)!!.playerName)
        assertEquals(actions, game.awayTeamStats.teamActions.size)
    }

    @Test
    fun `moves before the quarter starts are generated but not recorded unless the caller says it started`() {
        // A bare game with no teams or config, so no quarter has been started.
        val game = Game().apply { initializeGame(null, null, null, null, EmptyTeamsData()) }

        substitute(game, court = 2, bench = 6)
        assertEquals(0, game.homeTeamStats.teamActions.size)

        substitute(game, court = 2, bench = 6, started = true)
        assertEquals(2, game.homeTeamStats.teamActions.size)
    }

    @Test
    fun `a position without a player gives -1 and changes nothing`() {
        val game = smallGame()

        assertEquals(-1L, substitute(game, court = 1, bench = 19))
        assertEquals("Ann", game.retrieveHomePlayerByPosition(1)!!.playerName)
        assertEquals("homePlayer1,homePlayer2,homePlayer3,homePlayer4,homePlayer5", game.homePlayersIdsOnCourt)
    }
}
