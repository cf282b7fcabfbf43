/*
 * Builds full synthetic games by driving Game through the same calls that live tracking makes,
 * then stores a set of them. For each quarter, starters are set and possessions alternate between
 * the two sides at random 10 to 24 s steps until 600000 ms. Before a possession there is sometimes
 * a substitution through TrackSubstitutionInteractor. Each possession rolls a turnover, a foul
 * with two free throws, or a run of shots and rebounds, and writes every action to the acting
 * side's team stats. The finished game goes through the save format and is parsed back, so callers
 * get what storage would give. A seeded Random makes each seed produce the same game every run.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.domain.interactors.TrackSubstitutionInteractor
import com.bravilin.core.domain.interactors.TrackSubstitutionParams
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.presentation.features.basketball_court.entities.Game
import com.bravilin.core.presentation.features.basketball_court.entities.GameConfig
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.basketball_court.entities.generatePlayerAction
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.teams.EmptyTeamsData
import com.bravilin.core.presentation.features.teams.TeamCoreInfo
import com.bravilin.core.utils.getGameDataToSave
import com.bravilin.core.utils.parseGameInfoData
import kotlinx.coroutines.runBlocking
import kotlin.random.Random

/**
 * With the numbers 4..13 given in team(), the ten names become #4 to #13 on both sides.
 */
private val NAMES = listOf("Ann", "Bea", "Cat", "Dee", "Eve", "Fay", "Gil", "Hal", "Ivo", "Jan")

/**
 * A full four-quarter game tracked as the app tracks one: ten players a side, possessions that end
 * in baskets (often assisted), misses and rebounds, turnovers and fouls with free throws, and
 * substitutions, each action stamped with the time elapsed in its quarter ([clock] false leaves
 * every stamp at 0). [edge] is the home side's extra chance, in percent, to make a shot.
 */
fun trackedGame(seed: Int, homeName: String, awayName: String, edge: Int = 0, clock: Boolean = true): GameInfoData {
    // Kotlin's Random(seed) gives the same sequence for the same seed, which is what lets tests
    // assert exact results from a seeded game.
    val random = Random(seed)
    fun team(name: String, colour: String) =
        TeamCoreInfo(name, colour, 10, NAMES, (4..13).toList(), "2024-2025")
    val game = Game().apply {
        initializeGame(team(homeName, "BLUE"), team(awayName, "RED"), GameConfig(), null, EmptyTeamsData())
    }
    for (quarter in 1..4) {
        game.initializeStartersPerQuarter(quarter)
        var ms = 0L
        // Odd quarters open with a home possession and even quarters with an away one. The side
        // then flips after every possession.
        var isHome = quarter % 2 == 1
        while (true) {
            // nextLong's upper bound is exclusive, so each step is 10000 to 23999 ms. That gives
            // roughly 25 to 60 possessions per quarter.
            ms += random.nextLong(10_000, 24_000)
            // The loop stops before a possession would start at or past 600000 ms.
            if (ms >= 600_000L) break
            val stamp = if (clock) ms else 0L
            // About 8 in 100 possessions are preceded by a substitution. Court position 1 to 5
            // swaps with position 6 to 10, for example 3 with 8. The time left is 600000 − ms, and
            // started is true so both moves are recorded.
            if (random.nextInt(100) < 8) {
                val court = random.nextInt(1, 6)
                runBlocking {
                    TrackSubstitutionInteractor()(
                        TrackSubstitutionParams(game, isHome, court, court + 5, stamp, 600_000L - ms, quarter, true)
                    )
                }
            }
            game.possession(random, isHome, quarter, stamp, if (isHome) edge else 0)
            isHome = !isHome
        }
    }
    // Running the game through getGameDataToSave and parseGameInfoData returns the stored form.
    // The !! expects the parse to succeed.
    return game.getGameDataToSave().parseGameInfoData()!!
}

private fun Game.possession(random: Random, isHome: Boolean, quarter: Int, ms: Long, edge: Int) {
    // The player must exist at the position (!!). The action gets this possession's stamp and
    // quarter, and the subtype is set before the stats are updated.
    fun play(home: Boolean, position: Int, move: PlayerMove, subtype: PlayerMove? = null) {
        val player = (if (home) retrieveHomePlayerByPosition(position) else retrieveAwayPlayerByPosition(position))!!
        val action = generatePlayerAction(this, player, move, ms, quarter).apply { actionSubtype = subtype }
        if (home) updateHomeTeamStats(action) else updateAwayTeamStats(action)
    }
    // A random court position from 1 to 5.
    fun anyone() = random.nextInt(1, 6)
    var shooter = anyone()
    // Rolls 0–12 (13%) give a turnover, rolls 13–21 (9%) a foul, and the remaining 78% a run of
    // shots.
    when (random.nextInt(100)) {
        in 0..12 -> {
            // Half of turnovers carry the bad-pass subtype, and, as a separate coin flip, half are
            // followed by a rival steal.
            play(isHome, shooter, PlayerMove.TURNOVER, if (random.nextBoolean()) PlayerMove.BAD_PASS_VIOLATION else null)
            if (random.nextBoolean()) play(!isHome, anyone(), PlayerMove.STEAL)
        }
        in 13..21 -> {
            // The foul goes to the defending side. The shooter then takes two free throws, each
            // made 70% of the time.
            play(!isHome, anyone(), PlayerMove.PERSONAL_FOUL)
            repeat(2) {
                play(isHome, shooter, if (random.nextInt(100) < 70) PlayerMove.FREE_THROW_MADE else PlayerMove.FREE_THROW_MISSED)
            }
        }
        else -> while (true) {
            val three = random.nextInt(100) < 35
            // The expression is edge + (if three 35 else 50). With edge 6, a three is made 41% of
            // the time and a two 56%.
            val made = random.nextInt(100) < edge + if (three) 35 else 50
            play(isHome, shooter, when {
                three && made -> PlayerMove.THREE_POINTS_MADE
                three -> PlayerMove.THREE_POINTS_MISSED
                made -> PlayerMove.FIELD_GOAL_MADE
                else -> PlayerMove.FIELD_GOAL_MISSED
            }, if (three) null else PlayerMove.LAYUP.takeIf { random.nextBoolean() })
            if (made) {
                // 60% of makes are assisted by the next position, wrapping 5 to 1, so the assister
                // is never the shooter.
                if (random.nextInt(100) < 60) play(isHome, shooter % 5 + 1, PlayerMove.ASSIST)
                break
            }
            // After a miss, 72% end with a rival defensive rebound. The other 28% give an
            // offensive rebound to a random court player, who takes the next shot.
            if (random.nextInt(100) >= 28) {
                play(!isHome, anyone(), PlayerMove.DEFENSIVE_REBOUND)
                break
            }
            shooter = anyone()
            play(isHome, shooter, PlayerMove.OFFENSIVE_REBOUND)
        }
    }
}

const val HAWKS = "Lakeside Hawks"

/**
 * Four finished games of the Hawks of season 2024-2025 stored as the app stores them: at home, away,
 * at home, and a playoff game at home. Gives their ids, oldest first.
 */
suspend fun GamesRepository.storeHawksSeason(): List<String> = listOf(
    trackedGame(1, HAWKS, "Riverside Rockets", edge = 6),
    trackedGame(2, "Harbor Owls", HAWKS, edge = 4),
    trackedGame(3, HAWKS, "Valley Foxes", edge = -4),
    trackedGame(4, HAWKS, "Bay Bears", edge = 2).apply { gameStateConfig!!.gameType = "PLAYOFFS" },
).mapIndexed { day, game ->
    game.gameStateConfig!!.gameSeason = "2024-2025"
    // The id combines both team names and a time label whose day digit is the list index + 1, so
    // each of the four ids is different.
    val gameId = "${game.homeTeamStats.teamName} vs ${game.awayTeamStats.teamName} (2024-10-0${day + 1} 18:00)"
    // The stored times are spaced 86400000 ms apart by index, so later games in the list get later
    // times, which matches the oldest-first order of the returned ids.
    storeGame(gameId, game, 1_727_800_000_000L + day * 86_400_000L, GameStatus.FINISHED)
    gameId
}
