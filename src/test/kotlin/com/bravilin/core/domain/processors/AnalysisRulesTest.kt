/*
 * Checks the analysis rules against hand-built games whose expected values can be worked out by
 * hand. It covers the four factors and points per possession, the game log's running score with
 * runs and droughts, and lineup totals keyed by the players on court. It also covers assist and
 * rebound pairing, and a game tracked without a clock. Each game replays its home and away
 * PlayerAction lists, in list order, through TeamStats.updateTeamStats in FIVE_VS_FIVE mode. The
 * result is wrapped in GameInfoData with the six HOME players and no away players. The action
 * helper turns seconds into milliseconds, puts every action in quarter 1 and defaults the on-court
 * ids to the five starters.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.domain.entities.TeamTotals
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.basketball_court.entities.ShotStats
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.GameModeType
import com.bravilin.core.presentation.features.games.entities.GameStateConfig
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.TeamStats
import com.bravilin.core.presentation.helpers.calculateGameLogActions
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The last constructor argument, i + 4, is the number that appears in lineup and passing names,
 * from #4 for the first player to #9 for the sixth.
 */
private val HOME = listOf("Ann", "Bea", "Cat", "Dee", "Eve", "Fay").mapIndexed { i, name ->
    Player("homePlayer${i + 1}", "", i + 1, name, i + 4)
}
private const val FIVE = "homePlayer1,homePlayer2,homePlayer3,homePlayer4,homePlayer5"
/**
 * The same five as FIVE, except that homePlayer6 replaces homePlayer5.
 */
private const val AFTER_SUB = "homePlayer1,homePlayer2,homePlayer3,homePlayer4,homePlayer6"

private fun action(id: Long, player: String, move: PlayerMove, seconds: Long = 0L, onCourt: String = FIVE) =
    PlayerAction(id, player, move, null, false, seconds * 1000, 1, onCourt, "awayPlayer1")

private fun game(home: List<PlayerAction>, away: List<PlayerAction>) = GameInfoData(
    TeamStats().apply { home.forEach { updateTeamStats(it, GameModeType.FIVE_VS_FIVE) } },
    HOME,
    TeamStats().apply { away.forEach { updateTeamStats(it, GameModeType.FIVE_VS_FIVE) } },
    emptyList(),
    GameStateConfig(),
)

class AnalysisRulesTest {

    @Test
    fun `four factors and points per possession follow their formulas, and are 0 with nothing to divide`() {
        val team = TeamStats().apply {
            teamFieldGoals = ShotStats(20, 40); teamThreePointsGoals = ShotStats(6, 20); teamFreeThrows = ShotStats(15, 20)
            teamTurnovers = 12; teamOffensiveRebounds = 10; teamPoints = 73
        }
        val rival = TeamStats().apply { teamFieldGoals = ShotStats(18, 45); teamDefensiveRebounds = 30 }

        // Two-point and three-point shots are stored apart: 20 of 40 plus 6 of 20 gives 26 made of
        // 60 attempted, the base for every ratio below. The rival's 30 defensive rebounds feed
        // only the offensive rebound rate.
        val factors = fourFactors(team, rival)
        assertEquals(48.33f, factors.shooting, 0.01f) // (26 + 0.5 × 6) / 60
        assertEquals(14.85f, factors.turnovers, 0.01f) // 12 / (60 + 0.44 × 20 + 12)
        assertEquals(25f, factors.offensiveRebounds, 0.01f) // 10 / (10 + 30)
        assertEquals(25f, factors.freeThrows, 0.01f) // 15 made per 60 attempts
        // The denominator works out to 70.8, and 73 / 70.8 ≈ 1.031. The call returns a nullable
        // value, hence the !!.
        assertEquals(1.031f, pointsPerPossession(team, rival)!!, 0.001f) // 73 / (60 + 8.8 − 10 + 12)
        // Empty stats give zero attempts and zero rebounds, and each factor comes out 0 rather
        // than dividing by zero.
        assertEquals(FourFactors(0f, 0f, 0f, 0f), fourFactors(TeamStats(), TeamStats()))
    }

    @Test
    fun `the log keeps the running score, an unanswered 10-0 is a run and a scoreless gap while the rival scores a drought`() {
        // The home side scores 2, 3, 2 and 3 points at 60, 120, 180 and 200 s, which makes 10-0.
        // It scores again at 560 s, after the away baskets at 250 and 300 s.
        val home = listOf(
            action(1, "homePlayer1", PlayerMove.FIELD_GOAL_MADE, 60), action(2, "homePlayer2", PlayerMove.THREE_POINTS_MADE, 120),
            action(3, "homePlayer1", PlayerMove.FIELD_GOAL_MADE, 180), action(4, "homePlayer3", PlayerMove.THREE_POINTS_MADE, 200),
            action(7, "homePlayer1", PlayerMove.FIELD_GOAL_MADE, 560),
        )
        val away = listOf(action(5, "awayPlayer1", PlayerMove.FIELD_GOAL_MADE, 250), action(6, "awayPlayer1", PlayerMove.FIELD_GOAL_MADE, 300))
        val log = calculateGameLogActions(game(home, away))
        // Entries from both sides are merged in time order (the ids follow the same order), and
        // each entry carries the score after it.
        assertEquals(listOf(2 to 0, 5 to 0, 7 to 0, 10 to 0, 10 to 2, 10 to 4, 12 to 4), log.map { it.homeScore to it.awayScore })

        val plays = scoredPlays(log, true, 4, 600_000L)
        assertEquals(listOf(GameKey.Run(true, 10, 1)), runs(plays))
        // The home side's gap runs from its basket at 200 s to the one at 560 s: 560000 − 200000 =
        // 360000 ms, while the rival scored twice.
        assertEquals(GameKey.Drought(360_000L, 1), drought(plays))
        // The away side's view of the same game: the run is the rival's, and its drought runs from
        // the start of the game to its first basket.
        val awayPlays = scoredPlays(log, false, 4, 600_000L)
        assertEquals(listOf(GameKey.Run(false, 10, 1)), runs(awayPlays))
        // For the away side the gap runs from 0 to its first basket at 250 s, so 250000 ms.
        assertEquals(GameKey.Drought(250_000L, 1), drought(awayPlays))
    }

    @Test
    fun `a lineup gets the score changes and the game time while it is on court, keyed by its players`() {
        // The home basket at 60 s comes while the starters are on court. The SUB_IN at 300 s
        // switches the on-court ids to AFTER_SUB.
        val home = listOf(
            action(1, "homePlayer1", PlayerMove.FIELD_GOAL_MADE, 60),
            action(2, "homePlayer6", PlayerMove.SUB_IN, 300, AFTER_SUB),
        )
        val away = listOf(action(3, "awayPlayer1", PlayerMove.THREE_POINTS_MADE, 400, AFTER_SUB))
        // Lineup keys are the five players as "#number name" joined by ";; ".
        val starters = "#4 Ann;; #5 Bea;; #6 Cat;; #7 Dee;; #8 Eve"
        val withFay = "#4 Ann;; #5 Bea;; #6 Cat;; #7 Dee;; #9 Fay"

        val lineups = HashMap<String, TeamTotals>()
        calculateGameLineupTotalStats(lineups, game(home, away), true, false)
        // The starters are +2 over 300000 ms, from 0 to the sub at 300 s. The lineup with the
        // sixth player is −3 from the away three at 400 s and also gets 300000 ms.
        assertEquals(mapOf(starters to TeamTotals(2, 300_000L), withFay to TeamTotals(-3, 300_000L)), lineups)

        val live = HashMap<String, TeamTotals>()
        calculateGameLineupTotalStats(live, game(home, away), true, true)
        // With the last flag true, the second lineup's time stops at the last action: 400000 −
        // 300000 = 100000.
        assertEquals(100_000L, live.getValue(withFay).totalTeamMinutes)

        // The row's short name is the numbers alone, joined by spaces. The long name joins the
        // "#number name" parts with ", ".
        assertEquals(
            LineupRow("#4 #5 #6 #7 #8", 2, 300_000L, "#4 Ann, #5 Bea, #6 Cat, #7 Dee, #8 Eve"),
            gameLineups(game(home, away), true).first(),
        )
    }

    @Test
    fun `assists pair with the team's own baskets, and misses with the rebound that follows`() {
        // Ids set the order of both sides' actions. The away basket and assist (6, 7) fall between
        // home actions 5 and 8, and each miss is followed by the rebound that answers it.
        val home = listOf(
            action(1, "homePlayer1", PlayerMove.FIELD_GOAL_MADE), action(2, "homePlayer2", PlayerMove.ASSIST),
            action(3, "homePlayer1", PlayerMove.THREE_POINTS_MADE), action(4, "homePlayer2", PlayerMove.ASSIST),
            action(5, "homePlayer3", PlayerMove.FIELD_GOAL_MADE),
            action(8, "homePlayer1", PlayerMove.THREE_POINTS_MISSED), action(9, "homePlayer3", PlayerMove.OFFENSIVE_REBOUND),
            action(10, "homePlayer3", PlayerMove.FIELD_GOAL_MISSED),
        )
        val away = listOf(
            action(6, "awayPlayer1", PlayerMove.FIELD_GOAL_MADE), action(7, "awayPlayer2", PlayerMove.ASSIST),
            action(11, "awayPlayer1", PlayerMove.DEFENSIVE_REBOUND),
        )
        val resolver = HOME.passingResolver()

        val team = TeamPassingReport().apply { addGame(home, away, resolver) }
        // Both assists from #5 to #4 fold into one entry with a count of 2. The away assist does
        // not pair with any home basket.
        assertEquals(listOf(AssistReceiver("#5 Bea → #4 Ann", 2, 100f, 1, 1)), team.duos())
        assertEquals("#5 → #4", team.duos().single().shortName)
        // Two of the three made home baskets were assisted: 2 / 3 = 66.67%.
        assertEquals(66.67f, team.assistedFieldGoalsPctg, 0.01f)

        val ann = PasserReport().apply { addGame("homePlayer1", home, away, resolver) }
        assertEquals(listOf(AssistReceiver("#5 Bea", 2, 100f, 1, 1)), ann.assistedBy())
        assertEquals(100f, ann.assistedFieldGoalsPctg)
        val bea = PasserReport().apply { addGame("homePlayer2", home, away, resolver) }
        assertEquals(listOf(AssistReceiver("#4 Ann", 2, 100f, 1, 1)), bea.assistReceivers())

        // The three missed by homePlayer1 is answered by a home offensive rebound, so its last
        // field is true. The two missed by homePlayer3 is answered by an away defensive rebound,
        // so its last field is false.
        assertEquals(
            listOf(
                MissRebound(MissedShotType.THREE_POINTS, true, "homePlayer1", true),
                MissRebound(MissedShotType.TWO_POINTS, true, "homePlayer3", false),
            ),
            pairMissesWithRebounds(home, away),
        )
    }

    @Test
    fun `a game whose actions carry no clock is analysed without the clock-based keys`() {
        // These are the key types that depend on action times, so none may appear when every stamp
        // is 0.
        val clockKeys = listOf(
            GameKey.Drought::class, GameKey.CloseFinish::class, GameKey.FoulTrouble::class, GameKey.Transition::class,
            GameKey.TimeoutEffect::class, GameKey.EarlyBonus::class,
        )
        val untimed = trackedGame(7, HAWKS, "Riverside Rockets", clock = false)
        assertFalse(untimed.isClockTracked())

        val analysis = gameAnalysis(untimed, true)
        assertTrue(analysis.keys.isNotEmpty())
        assertTrue(analysis.keys.none { it::class in clockKeys })
        assertEquals(fourFactors(untimed.homeTeamStats, untimed.awayTeamStats), analysis.team)
        assertTrue(analysis.plusMinus.isNotEmpty())
        assertTrue(analysis.lineups.isEmpty())
        assertTrue(gameAnalysis(trackedGame(7, HAWKS, "Riverside Rockets"), true).lineups.isNotEmpty())
        // Per-quarter insights still come back for quarter 2 without a clock.
        assertEquals(2, quarterInsights(untimed, true, 2, null)!!.quarter)
    }
}
