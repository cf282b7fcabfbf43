/*
 * The player and team statistics interactors on the started core, over the bundled sample game and
 * a second game of Lakeside Hawks stored through the repositories: each statistic adds up to what
 * the two games hold. Then the rules they rest on: the game-type filter, a game player matched by
 * local id and else by the number of that game's stats, and games tracked with minutes in which a
 * player did not play.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.TeamsLocalSource
import com.bravilin.core.di.initKoin
import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.domain.entities.PlayerBoxScoreCoreInfo
import com.bravilin.core.domain.entities.PlayerBoxScoreStats
import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.domain.entities.SeasonOverallResultsInfo
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.presentation.features.basketball_court.entities.Game
import com.bravilin.core.presentation.features.basketball_court.entities.GameConfig
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.basketball_court.entities.ShotPoint
import com.bravilin.core.presentation.features.basketball_court.entities.generatePlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.shot_picker.ShotZone
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.GameStateConfig
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.player_fouls_turnovers_type_stats.MoveTypeInfo
import com.bravilin.core.presentation.features.teams.EmptyTeamsData
import com.bravilin.core.presentation.features.teams.TeamCoreInfo
import com.bravilin.core.presentation.helpers.getCurrentSeason
import com.bravilin.core.utils.getGameDataToSave
import com.bravilin.core.utils.parseGameInfoData
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import java.io.File

private const val HAWKS = "Lakeside Hawks"
private const val MARCUS = "Marcus Reed"
private const val TYLER = "Tyler Brooks"
private const val JORDAN = "Jordan Hayes"
private const val SAM = "Sam Porter"


class StatisticsInteractorsTest {
    @TempDir
    lateinit var tmp: File

    private lateinit var koin: Koin
    private lateinit var hawksId: String
    private lateinit var roster: List<PlayerDomainInfo>
    private lateinit var sample: GameInfoData

    @BeforeEach
    fun start() = runBlocking {
        koin = initKoin(tmp).koin
        koin.get<TeamsRepository>().addPrepopulatedTeams()
        koin.get<GamesRepository>().addPrepopulatedGame()
        // single() requires exactly one team named Lakeside Hawks after the prepopulation.
        hawksId = koin.get<TeamsRepository>().getTeamIdsByName(HAWKS).single()
        roster = koin.get<GetTeamPlayersInteractor>()(hawksId)
        // Read before storeSecondGame runs, while the bundled sample is still the Hawks' only
        // game.
        val sampleGame = koin.get<FetchTeamGamesInteractor>()(HAWKS).single()
        // The cache parses the sample's stored game data; the sample game must be found, hence the
        // !!.
        sample = koin.get<GamesInfoCache>().fetchGame(sampleGame.gameId, sampleGame.gameData)!!
        storeSecondGame()
    }

    @AfterEach
    fun stop() {
        stopKoin()
    }

    /**
     * Roster local id of the player with the given name.
     */
    private fun id(name: String) = roster.first { it.playerName == name }.localId

    /**
     * The Hawks are the home team of the sample, so their players are found among homePlayers.
     */
    private fun sampleHawk(name: String): Player = sample.homePlayers.first { it.playerName == name }

    /**
     * Harbor Owls 4 - Lakeside Hawks 9, a playoff game of 2026-27 with the Hawks away, tracked with
     * minutes. Marcus Reed has no local id in it and Jordan Hayes the id of no roster player; Sam
     * Porter takes a rebound from the bench.
     */
    private suspend fun storeSecondGame() {
        // Six roster players, the sixth of whom, Sam, stays on the bench in a five-on-five game.
        val players = listOf(MARCUS, TYLER, JORDAN, "Devin Carter", "Andre Wallace", SAM)
            .map { name -> roster.first { it.playerName == name } }
        val hawks = TeamCoreInfo(
            HAWKS, "BLUE", teamNumPlayers = players.size, teamNames = players.map { it.playerName },
            teamNumbers = players.map { it.playerNumber.toInt() }, teamSeason = "2026-2027",
            teamPlayerLocalIds = players.map {
                // Marcus gets an empty local id and Jordan an id that belongs to no roster player;
                // the other four keep their roster ids.
                when (it.playerName) { MARCUS -> ""; JORDAN -> "not-a-roster-player"; else -> it.localId }
            }
        )
        // The opponent's players carry no local ids.
        val owls = TeamCoreInfo(
            "Harbor Owls", "RED", teamNumPlayers = 5, teamNames = listOf("Ann", "Bea", "Cat", "Dee", "Eve"),
            teamNumbers = listOf(4, 5, 6, 7, 8), teamSeason = "2026-2027"
        )
        // The game type and season given here are the ones the playoff filter matches in the
        // filter test.
        val config = GameStateConfig().apply {
            initialize(GameConfig(), "PLAYOFFS", "2026-2027", false, "", "BOTH_TEAMS_TRACKING_PLAYERS", "FIVE_VS_FIVE", "", "", true, true)
        }
        val game = Game().apply {
            // The Owls go first as the home team, so play(false, ...) records a Hawks play and
            // play(true, ...) an Owls play.
            initializeGame(owls, hawks, GameConfig(), config, EmptyTeamsData())
            // Both teams' players on court start with 600_000 ms, the amount that Marcus's minutes
            // gain in the box-score test.
            initializeTimeForPlayersOnCourt(true, 600_000L, 1)
            initializeTimeForPlayersOnCourt(false, 600_000L, 1)
            initializeStartersPerQuarter(1)
            // Position 1 holds Marcus's plays: a made paint shot, a missed three and a made free
            // throw make 3 points, and his foul is an offensive foul.
            play(false, 1, PlayerMove.FIELD_GOAL_MADE, zone = ShotZone.PAINT)
            play(false, 1, PlayerMove.THREE_POINTS_MISSED, zone = ShotZone.THREE_POINTS)
            play(false, 1, PlayerMove.FREE_THROW_MADE)
            play(false, 1, PlayerMove.PERSONAL_FOUL, PlayerMove.OFFENSIVE_FOUL)
            // Position 2 is Tyler, with a made three, a bad-pass turnover and a technical foul;
            // position 3 is Jordan, with a made three and a plain turnover.
            play(false, 2, PlayerMove.THREE_POINTS_MADE, zone = ShotZone.THREE_POINTS)
            play(false, 2, PlayerMove.TURNOVER, PlayerMove.BAD_PASS_VIOLATION)
            play(false, 2, PlayerMove.PERSONAL_FOUL, PlayerMove.TECHNICAL_FOUL)
            play(false, 3, PlayerMove.THREE_POINTS_MADE, zone = ShotZone.THREE_POINTS)
            play(false, 3, PlayerMove.TURNOVER)
            // Position 6, Sam from the bench, takes the only rebound.
            play(false, 6, PlayerMove.DEFENSIVE_REBOUND)
            // The Owls score 2 + 2 = 4 and miss once, which adds three opponent shots; the Hawks
            // score 3 + 3 + 3 = 9.
            play(true, 1, PlayerMove.FIELD_GOAL_MADE, zone = ShotZone.PAINT)
            play(true, 2, PlayerMove.FIELD_GOAL_MADE, zone = ShotZone.MID_RANGE)
            play(true, 3, PlayerMove.FIELD_GOAL_MISSED, zone = ShotZone.MID_RANGE)
        }
        // Stored as finished, so the season results count it.
        koin.get<GamesRepository>().storeGame(
            "Harbor Owls vs $HAWKS (2027-03-01 18:00)", game.getGameDataToSave().parseGameInfoData()!!,
            1_803_000_000_000L, GameStatus.FINISHED
        )
    }

    /**
     * Adds one action to the game, as the app would, for the player in the given position on
     * either team.
     */
    private fun Game.play(isHome: Boolean, position: Int, move: PlayerMove, subtype: PlayerMove? = null, zone: ShotZone? = null) {
        val player = if (isHome) retrieveHomePlayerByPosition(position)!! else retrieveAwayPlayerByPosition(position)!!
        // All actions are made with the same time value of 500_000L; only the subtype varies per
        // call.
        val action = generatePlayerAction(this, player, move, 500_000L, 1).apply { actionSubtype = subtype }
        if (isHome) updateHomeTeamStats(action) else updateAwayTeamStats(action)
        // A zone also adds a shot point under the action's id; this happens only for shots, so
        // free throws, fouls and rebounds add no chart entries.
        zone?.let { player.addShootPoint(ShotPoint(action.id, it)) }
    }

    @Test
    fun `a player's box score adds up the games of their team`() = runBlocking {
        val marcus = sampleHawk(MARCUS)

        // A null filter takes every game of the player's team.
        val info = koin.get<GetPlayerBoxScoreInfoInteractor>()(id(MARCUS), gameTypeToFilter = null)

        assertEquals("3", info.playerNumber)
        assertEquals(2, info.gamesPlayed)
        // The second game adds 3 points to the sample's, and the average divides the total by the
        // 2 games.
        assertEquals(marcus.points + 3f, info.totalBasedStats.points)
        assertEquals((marcus.points + 3f) / 2, info.averageBasedStats.points)
        // The made paint shot adds one two-pointer and the missed three one three-point attempt.
        assertEquals(marcus.fieldGoals.shotsMade + 1f, info.totalBasedStats.twoPointersMade)
        assertEquals(marcus.threePointsGoals.shotsAttempted + 1f, info.totalBasedStats.threePointersAttempted)
        assertEquals(marcus.getMsPlayerHasPlayed() + 600_000f, info.totalBasedStats.minutes)
        // Shares of the team's plays while on court, taken out of the team totals of both games.
        assertTrue(info.totalBasedStats.usagePctg in 1f..100f)
        // Like usage, the rebound share must fall between 1 and 100 percent.
        assertTrue(info.totalBasedStats.reboundsPctg in 1f..100f)
    }

    @Test
    fun `a player's fouls and turnovers are counted by type over the games`() = runBlocking {
        val tyler = sampleHawk(TYLER).playerActions

        // Without a filter, the sample game and the second game are both counted.
        val stats = koin.get<GetPlayerFoulsTurnoversTypeStatsInteractor>()(id(TYLER), null)

        // The second game's technical foul is the only typed foul expected for Tyler.
        assertEquals(listOf(MoveTypeInfo(PlayerMove.TECHNICAL_FOUL, 1)), stats.foulsTypeStats)
        assertEquals(
            listOf(
                MoveTypeInfo(PlayerMove.BAD_PASS_VIOLATION, tyler.count { it.actionSubtype == PlayerMove.BAD_PASS_VIOLATION } + 1),
                MoveTypeInfo(PlayerMove.TURNOVER, tyler.count { it.action == PlayerMove.TURNOVER && it.actionSubtype == null }),
            ),
            stats.turnoversTypeStats
        )
    }

    @Test
    fun `a player's shot chart adds up the shots of the games`() = runBlocking {
        val marcus = sampleHawk(MARCUS)

        // Marcus has no local id in the second game: he is found by the number of its stats.
        val shots = koin.get<GetPlayerShotChartInteractor>()(id(MARCUS), null)

        // The second game adds two shot points, the paint shot and the three.
        assertEquals(marcus.shotPoints.size + 2, shots.playerShots.size)
        assertEquals(marcus.fieldGoals.shotsMade + 1, shots.twoPointers.shotsMade)
        assertEquals(marcus.threePointsGoals.shotsAttempted + 1, shots.threePointers.shotsAttempted)
        assertEquals(marcus.fieldGoals.shotsMade + marcus.threePointsGoals.shotsMade + 1, shots.fieldGoals.shotsMade)
        // The free throw adds to the free-throw count but adds no shot point.
        assertEquals(marcus.freeThrows.shotsMade + 1, shots.freeThrows.shotsMade)
    }

    @Test
    fun `a player's stats are found by local id, or by team and number when the id has none`() = runBlocking {
        val byId = koin.get<GetPlayerStatsInteractor>()(id(MARCUS))
        // The two point totals are the sample's and the 3 scored in the second game.
        assertEquals(setOf(sampleHawk(MARCUS).points, 3), byId.map { it.points }.toSet())

        // A new roster player wearing Marcus's number has no stats of their own.
        koin.get<TeamsLocalSource>().storePlayer(PlayerDomainInfo("new-player", hawksId, "New Player", "3"))
        // Matched by team and number, the new player gets exactly the rows that belong to Marcus.
        assertEquals(byId.map { it.id to it.gameId }.toSet(), koin.get<GetPlayerStatsInteractor>()("new-player").map { it.id to it.gameId }.toSet())
    }

    @Test
    fun `a player's team season results add up its finished games`() = runBlocking {
        val results = koin.get<GetPlayerTeamSeasonOverallResultsInteractor>()(id(MARCUS), null)

        // Points scored and allowed are the sample's home and away totals plus 9 and 4 from the
        // second game.
        assertEquals(
            SeasonOverallResultsInfo(2, 2, 0, sample.homeTeamStats.teamPoints + 9, sample.awayTeamStats.teamPoints + 4),
            results
        )
    }

    @Test
    fun `a team's shots add up its players' and its opponents' shots over the games`() = runBlocking {
        val sampleHawks = sample.homePlayers

        val shots = koin.get<GetTeamShotsInteractor>()(hawksId, null)

        assertEquals(HAWKS, shots.teamName)
        // With no filter, the season reported is the current one.
        assertEquals(getCurrentSeason(), shots.teamSeason)
        // The second game adds three made field goals (one paint shot and two threes) and three
        // three-point attempts.
        assertEquals(sampleHawks.sumOf { it.fieldGoals.shotsMade + it.threePointsGoals.shotsMade } + 3, shots.fieldGoals.shotsMade)
        assertEquals(sampleHawks.sumOf { it.threePointsGoals.shotsAttempted } + 3, shots.threePointers.shotsAttempted)
        assertEquals(sampleHawk(MARCUS).shotPoints.size + 2, shots.teamShots.getValue(id(MARCUS)).size)
        // The Owls' three zoned shots in the second game add to the opponent's shots.
        assertEquals(sample.awayPlayers.sumOf { it.shotPoints.size } + 3, shots.opponentTeamShots.size)
    }

    @Test
    fun `a game filter keeps the games of its type and season`() = runBlocking {
        val playoffs = GameFilterType("PLAYOFFS", "2026-2027")

        val boxScore = koin.get<GetPlayerBoxScoreInfoInteractor>()(id(MARCUS), gameTypeToFilter = playoffs)
        // Only the second game is a playoff game of that season, so one game and its 3 points
        // remain.
        assertEquals(1, boxScore.gamesPlayed)
        assertEquals(3f, boxScore.totalBasedStats.points)
        // Of Marcus's two shots there, only the paint shot went in.
        assertEquals(1, koin.get<GetPlayerShotChartInteractor>()(id(MARCUS), playoffs).fieldGoals.shotsMade)
        assertEquals(
            listOf(MoveTypeInfo(PlayerMove.OFFENSIVE_FOUL, 1)),
            koin.get<GetPlayerFoulsTurnoversTypeStatsInteractor>()(id(MARCUS), playoffs).foulsTypeStats
        )
        // One game, which the Hawks won, scoring 9 and allowing 4.
        assertEquals(SeasonOverallResultsInfo(1, 1, 0, 9, 4), koin.get<GetTeamSeasonOverallResultsInteractor>()(hawksId, playoffs))
        val teamShots = koin.get<GetTeamShotsInteractor>()(hawksId, playoffs)
        // With a filter, the season reported is the filter's own.
        assertEquals("2026-2027", teamShots.teamSeason)
        // Four attempts in the filtered game: two by Marcus and one each by Tyler and Jordan.
        assertEquals(4, teamShots.fieldGoals.shotsAttempted)

        val otherSeason = GameFilterType("REGULAR_SEASON", "2025-2026")
        // No game matches this type and season, so zero games are counted; the safe call allows
        // for a null result.
        assertEquals(0, koin.get<GetTeamSeasonOverallResultsInteractor>()(hawksId, otherSeason)?.gamesPlayed)
    }

    @Test
    fun `a game player with a local id is matched by it alone, the team's shots go by the game's stats`() = runBlocking {
        // Jordan carries the id of no roster player in the second game, though his number matches.
        val jordan = sampleHawk(JORDAN)

        val shots = koin.get<GetPlayerShotChartInteractor>()(id(JORDAN), null)
        // Only the sample's shots count for Jordan; his made three in the second game is not
        // included.
        assertEquals(jordan.shotPoints.size, shots.playerShots.size)
        assertEquals(jordan.playerActions.count { it.action == PlayerMove.TURNOVER },
            koin.get<GetPlayerFoulsTurnoversTypeStatsInteractor>()(id(JORDAN), null).turnoversTypeStats.sumOf { it.count })

        // The second game's stats hold Jordan under his roster id by his number.
        assertEquals(jordan.shotPoints.size + 1, koin.get<GetTeamShotsInteractor>()(hawksId, null).teamShots.getValue(id(JORDAN)).size)
    }

    @Test
    fun `games tracked with minutes in which a player did not play count for nothing`() = runBlocking {
        // Sam has stats in both games, both tracked with minutes, and played in neither.
        assertEquals(2, koin.get<GetPlayerStatsInteractor>()(id(SAM)).size)

        val info = koin.get<GetPlayerBoxScoreInfoInteractor>()(id(SAM), gameTypeToFilter = null)

        // A game tracked with minutes counts only if the player spent time on court, so Sam's
        // rebound from the bench counts for nothing.
        assertEquals(0, info.gamesPlayed)
        assertEquals(PlayerBoxScoreStats(), info.totalBasedStats)
        assertEquals(PlayerBoxScoreStats(), info.averageBasedStats)
    }

    @Test
    fun `an unknown player or team gives the empty statistics`() = runBlocking {
        // An id found in no roster gives the default box score.
        assertEquals(PlayerBoxScoreCoreInfo(), koin.get<GetPlayerBoxScoreInfoInteractor>()("nobody", gameTypeToFilter = null))
        // The shot chart and the foul and turnover stats of an unknown player come back with an
        // empty id.
        assertEquals("", koin.get<GetPlayerShotChartInteractor>()("nobody", null).id)
        assertEquals("", koin.get<GetPlayerFoulsTurnoversTypeStatsInteractor>()("nobody", null).id)
        // The season results of an unknown player are null rather than zero.
        assertNull(koin.get<GetPlayerTeamSeasonOverallResultsInteractor>()("nobody", null))
        // An unknown team gives no team shots.
        assertTrue(koin.get<GetTeamShotsInteractor>()("nobody", null).teamShots.isEmpty())
    }
}
