/*
 * Bundles a quarter's points, running totals, quarter and game-so-far insights, and an optional
 * focus.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.basketball_court.entities.LogAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.GameModeType
import com.bravilin.core.presentation.features.games.entities.GameStateConfig
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.TeamStats
import com.bravilin.core.presentation.features.games.entities.getGameModeType
import com.bravilin.core.presentation.features.games.entities.getNumberOfQuarters
import com.bravilin.core.presentation.features.games.entities.getQuarterMinutes
import com.bravilin.core.presentation.helpers.calculateGameLogActions
import com.bravilin.core.presentation.helpers.filterPointsPerQuarter
import com.bravilin.core.presentation.helpers.getBoxScoreStats
import kotlin.math.abs

data class QuarterInsights(
    val quarter: Int,
    val teamQuarterPoints: Int,
    val rivalQuarterPoints: Int,
    val teamPoints: Int,
    val rivalPoints: Int,
    val thisQuarter: List<InGameInsight>,
    val gameSoFar: List<InGameInsight>,
    val focus: Focus?
)

/*
 * Builds the end-of-quarter summary for one side of a tracked game: score lines, up to four ranked
 * insight points, up to four further insights and one suggested focus. `quarterInsights` first
 * cuts the game back to the finished quarter with `untilQuarter`, which replays each team's and
 * player's actions into fresh stats objects. It then derives per-quarter and prior-quarter counts,
 * scoring plays, lineups and clock times from that cut game. Key moments already shown among the
 * points are matched through `moment` and dropped from the second list, so no event appears twice.
 */
/**
 * Returns null when `finishedQuarter` is below 1 or neither side has any action through that
 * quarter; `inProgress` makes the quarter end at the latest action logged in it rather than at the
 * full quarter length.
 */
fun quarterInsights(
  trackedGame: GameInfoData,
  isHome: Boolean,
  finishedQuarter: Int,
  season: SeasonContext?,
  inProgress: Boolean = false
): QuarterInsights? {
  val game = trackedGame.untilQuarter(finishedQuarter)
  val team = if (isHome) game.homeTeamStats else game.awayTeamStats
  val rival = if (isHome) game.awayTeamStats else game.homeTeamStats
  if (finishedQuarter < 1 || (team.teamActions.isEmpty() && rival.teamActions.isEmpty())) return null

  val mode = getGameModeType(game.gameStateConfig)
  val quarter = finishedQuarter
  val bothTracked = bothSidesTracked(team, rival)
  val players = trackedPlayers(game, isHome)
  val timed = game.isClockTracked()
  val quarters = getNumberOfQuarters(game.gameStateConfig)
  // Quarter length in milliseconds; for example, 10-minute quarters give 600,000.
  val quarterMs = getQuarterMinutes(game.gameStateConfig) * 60_000L

  val log = calculateGameLogActions(game)
  val overtimes = overtimesMs(log.map { it.playerAction }, quarters, quarterMs)
  // When in progress and no action falls in this quarter, this stays null, which turns off the
  // drought, long-stint and lineup insights below.
  val quarterEndMs = when {
    !inProgress -> elapsedMs(quarter, quarterMs,
      quarters, quarterMs, overtimes)
    else -> (team.teamActions + rival.teamActions)
      .filter { it.quarter == quarter }
      .maxOfOrNull { it.elapsedMs(quarters, quarterMs, overtimes) }
  }
  val quarterPlays = scoredPlays(log, isHome, quarters, quarterMs).filter { it.quarter == quarter }

  val quarterActions = team.teamActions.filter { it.quarter == quarter }
  val rivalQuarterActions = rival.teamActions.filter { it.quarter == quarter }
  val quarterCounts = PeriodCounts(quarterActions, rivalQuarterActions)
  val priorCounts = if (quarter >= 2) PeriodCounts(
    team.teamActions.filter { it.quarter in 1..<quarter },
    rival.teamActions.filter { it.quarter in 1..<quarter }
  ) else null
  // Average turnovers per earlier quarter; for example, 6 turnovers over quarters 1 and 2 give 3.0
  // for quarter 3. It is null in quarter 1, which switches off every quarter-versus-before
  // comparison.
  val baseline = priorCounts?.turnovers?.toFloat()?.div(quarter - 1)

  val quarterDrought = if (timed && team.teamPoints > 0 && quarterEndMs != null) {
    // A zero-point entry at the quarter's end is appended so that a scoreless stretch running to
    // the end of the quarter is also measured; the search starts at the quarter's first
    // millisecond.
    val timelinePlays = quarterPlays + ScoredPlay(
      quarter, quarterEndMs,
      true, 0
    )
    drought(timelinePlays, elapsedMs(quarter, 0L, quarters, quarterMs, overtimes))
  } else null

  val hotPlayers = players.map { player ->
    val stats = getBoxScoreStats(quarterActions.filter { it.playerID == player.playerID }, mode)
    InGameInsight.HotPlayer(player.playerNameAndNumber, stats.points,
      stats.twoPointersMade + stats.threePointersMade,
      stats.twoPointersAttempted + stats.threePointersAttempted)
  }
  // The hot player needs at least 6 points; ties on points go to fewer attempts. The cold player
  // must differ from the hot one, and ties on attempts go to fewer makes.
  val hotPlayer = hotPlayers.filter { it.points >= MIN_HOT_POINTS }
    .sortedWith(compareByDescending<InGameInsight.HotPlayer> { it.points }.thenBy { it.attempted })
    .firstOrNull()
  val coldPlayer = hotPlayers
    .filter { it.attempted >= MIN_COLD_ATTEMPTS && it.made <= MAX_COLD_MADE && it.player != hotPlayer?.player }
    .sortedWith(compareByDescending<InGameInsight.HotPlayer> { it.attempted }.thenBy { it.made })
    .firstOrNull()
    ?.let { InGameInsight.ColdPlayer(it.player, it.made, it.attempted) }

  val remaining = quarters - quarter
  val maxFouls = game.gameStateConfig?.maxNumFouls ?: 5
  // The foul floor rises as the game goes on, using integer division; with 4 quarters and 5 max
  // fouls it is 2 after Q1, 3 after Q2 and 4 after Q3. With 2 halves it is 3 after the first.
  val minFouls = maxFouls - (4 - quarter * 4 / quarters)
  // No foul warnings follow the last regulation quarter or overtime. Players at or above the max
  // are excluded by the half-open range, and the list is heaviest first.
  val foulTrouble = if (remaining <= 0) emptyList() else players
    .map { player ->
      val fouls = team.teamActions.count {
        it.playerID == player.playerID && it.action == PlayerMove.PERSONAL_FOUL
      }
      InGameInsight.FoulLoad(player.playerNameAndNumber, fouls, remaining)
    }
    .filter { it.fouls in minFouls..<maxFouls }
    .sortedByDescending { it.fouls }

  val quarterStats = buildList {
    if (priorCounts != null && baseline != null) {
      // Shooting and free throws compare the quarter's own value against the prior total, while
      // turnovers and rival offensive rebounds compare against a per-quarter average.
      if (team.shootingTracked() && quarterCounts.fieldGoalsAttempted >= MIN_QUARTER_FGA && priorCounts.fieldGoalsAttempted >= MIN_QUARTER_FGA) {
        add(InGameInsight.QuarterVsBefore(
          QuarterStat.SHOOTING, quarterCounts.shooting, priorCounts.shooting
        ))
      }
      add(InGameInsight.QuarterVsBefore(
        QuarterStat.TURNOVERS, quarterCounts.turnovers.toFloat(), baseline
      ))
      if (bothTracked) {
        add(InGameInsight.QuarterVsBefore(
          QuarterStat.RIVAL_OFF_REBOUNDS, quarterCounts.rivalOffensiveRebounds.toFloat(),
          priorCounts.rivalOffensiveRebounds.toFloat() / (quarter - 1)
        ))
      }
      if (quarterCounts.freeThrowsAttempted >= MIN_QUARTER_FTA
        && priorCounts.freeThrowsAttempted >= MIN_QUARTER_FTA
      ) add(InGameInsight.QuarterVsBefore(QuarterStat.FREE_THROWS, quarterCounts.freeThrowPctg, priorCounts.freeThrowPctg))
    }
    if (bothTracked) runs(quarterPlays).forEach { add(InGameInsight.Key(it)) }
    quarterDrought?.let { add(InGameInsight.Key(it)) }
    if (timed && players.isNotEmpty()) {
      foulTrouble(log, players, isHome, { it.margin(isHome) }, quarter)?.let { add(InGameInsight.Key(it)) }
    }
  }

  val hotCold = listOfNotNull(hotPlayer, coldPlayer)

  // Comparisons whose change is smaller than their threshold are dropped before ranking;
  // `getValue` throws for any `QuarterStat` missing from `QUARTER_THRESHOLDS`.
  val thisQuarter = quarterStats
    .filterNot {
      it is InGameInsight.QuarterVsBefore &&
        !(abs(it.now - it.before) >= QUARTER_THRESHOLDS.getValue(it.stat))
    }
    .plus(hotCold)
    .sortedByDescending { it.importance }
    .take(MAX_INSIGHTS_PER_BLOCK)

  // Normalised key moments already among thisQuarter, used to keep the second list free of repeats.
  val shownKeys = thisQuarter.mapNotNull { (it as? InGameInsight.Key)?.key }.mapNotNull(::moment)

  val onCourt: (LogAction) -> List<String> = { if (isHome) it.homePlayerIdsOnCourt else it.awayPlayerIdsOnCourt }
  val lineupRows = log.filter { onCourt(it).isNotEmpty() }
  // The current lineup is the last lineup row logged, and it is empty when that row belongs to an
  // earlier quarter.
  val currentOnCourt = lineupRows.lastOrNull()?.takeIf {
    it.playerAction.quarter == quarter
  }?.let(onCourt) ?: emptyList()

  val gameSoFar = buildList {
    gameAnalysis(game, isHome, season).keys.filterNot {
      it is GameKey.CloseFinish || moment(it) in shownKeys
    }.forEach { shown -> add(InGameInsight.Key(shown)) }
    addAll(foulTrouble)
    if (timed && players.isNotEmpty() && quarterEndMs != null) {
      players.filter { it.playerID in currentOnCourt }
        .map { player ->
          val lastRest = lineupRows.indexOfLast { player.playerID !in onCourt(it) }
          val subbedIn = lineupRows[lastRest + 1].playerAction
          // When the player never sat, or last sat in an earlier quarter, the stint is timed from
          // the start of the quarter in which they came back.
          val sinceMs = if (lastRest < 0 || lineupRows[lastRest].playerAction.quarter != subbedIn.quarter) {
            elapsedMs(subbedIn.quarter, 0L, quarters, quarterMs, overtimes)
          } else subbedIn.elapsedMs(quarters, quarterMs, overtimes)
          InGameInsight.LongStint(player.playerNameAndNumber, quarterEndMs - sinceMs)
        }
        .maxByOrNull { it.ms }
        ?.takeIf { it.ms > quarterMs && it.ms >= MIN_STINT_MS }
        ?.let { add(it) }

      val lineups = gameLineups(game, isHome)
      val currentLabel = teamLineupToEnhancedLineup(currentOnCourt.joinToString(","), players)
      val current = lineups.find { it.players == lineupPlayers(currentLabel) }
      // `best` is the first lineup in `gameLineups` order with at least 3 minutes played. It is
      // reported only when it differs from the current one and leads it by at least 6 in
      // plus-minus.
      val best = lineups.find { it.minutesMs >= MIN_BEST_LINEUP_MS }
      if (current != null && best != null && best.players != current.players && best.plusMinus - current.plusMinus >= MIN_LINEUP_GAP) {
        add(InGameInsight.CurrentLineup(
          current.players, current.plusMinus, current.minutesMs,
          best.players, best.plusMinus
        ))
      }
    }
  }.sortedByDescending { it.importance }.take(MAX_INSIGHTS_PER_BLOCK)

  // True when this quarter's turnovers exceed the earlier per-quarter average by at least 3; for
  // example, a baseline of 2.0 and 5 turnovers gives 3, so it is true.
  val turnoverSpike = priorCounts != null && baseline != null &&
    quarterCounts.turnovers - baseline >= QUARTER_THRESHOLDS.getValue(QuarterStat.TURNOVERS)
  // Only one focus is chosen, and the first matching branch wins: ball security, then boxing out,
  // foul trouble, a scoring drought, a cold shooter and finally free throws.
  val focus = when {
    quarterCounts.turnovers >= MIN_FOCUS_TURNOVERS || turnoverSpike -> Focus.ProtectBall(quarterCounts.turnovers)
    bothTracked && quarterCounts.rivalOffensiveRebounds >= MIN_FOCUS_RIVAL_OFF_REBOUNDS ->
      Focus.BoxOut(quarterCounts.rivalOffensiveRebounds)
    foulTrouble.isNotEmpty() -> foulTrouble.first().let { Focus.Fouls(it.player, it.fouls) }
    quarterDrought != null -> Focus.MoveBall(quarterDrought.ms)
    coldPlayer != null -> Focus.ColdShooter(coldPlayer.player)
    quarterCounts.freeThrowsAttempted >= MIN_QUARTER_FTA
      && quarterCounts.freeThrowPctg < MAX_FOCUS_FREE_THROW_PCTG ->
      Focus.FreeThrows(quarterCounts.freeThrowsMade, quarterCounts.freeThrowsAttempted)
    else -> null
  }

  return QuarterInsights(
    quarter,
    filterPointsPerQuarter(team, quarter, mode),
    filterPointsPerQuarter(rival, quarter, mode),
    team.teamPoints,
    rival.teamPoints,
    thisQuarter,
    gameSoFar,
    focus)
}

internal val QUARTER_THRESHOLDS = mapOf(
  QuarterStat.SHOOTING to 15f,
  QuarterStat.TURNOVERS to 3f,
  QuarterStat.RIVAL_OFF_REBOUNDS to 3f,
  QuarterStat.FREE_THROWS to 25f)
const val MAX_INSIGHTS_PER_BLOCK = 4
private const val MIN_QUARTER_FGA = 5
private const val MIN_QUARTER_FTA = 4
private const val MIN_HOT_POINTS = 6
private const val MIN_COLD_ATTEMPTS = 4
private const val MAX_COLD_MADE = 1
private const val MIN_STINT_MS = 8 * 60_000L
private const val MIN_BEST_LINEUP_MS = 3 * 60_000L
private const val MIN_LINEUP_GAP = 6
private const val MIN_FOCUS_TURNOVERS = 7
private const val MIN_FOCUS_RIVAL_OFF_REBOUNDS = 4
private const val MAX_FOCUS_FREE_THROW_PCTG = 50f

/**
 * Zeroes the size fields of run, drought and foul-trouble keys so that the same moment matches
 * whatever its magnitude. Other key types map to null and so never count as already shown.
 */
private fun moment(key: GameKey): GameKey? = when (key) {
  is GameKey.Run -> key.copy(points = 0)
  is GameKey.Drought -> key.copy(ms = 0L)
  is GameKey.FoulTrouble -> key.copy(foul = 0, plusMinus = 0)
  else -> null
}

/** The game as of [quarter]: only the actions through that quarter. */
fun GameInfoData.untilQuarter(quarter: Int): GameInfoData {
  // A missing config falls back to the defaults for replaying actions, but the returned game still
  // carries the original, possibly null, config.
  val config = gameStateConfig ?: GameStateConfig()
  val mode = getGameModeType(config)
  return GameInfoData(
    homeTeamStats = homeTeamStats.untilQuarter(quarter, mode),
    homePlayers = homePlayers.untilQuarter(quarter, config, mode),
    awayTeamStats = awayTeamStats.untilQuarter(quarter, mode),
    awayPlayers = awayPlayers.untilQuarter(quarter, config, mode),
    gameStateConfig = gameStateConfig
  )
}

/**
 * Rebuilds the team stats by replaying each kept action through `updateTeamStats`. It keeps
 * starters for quarters up to the cutoff, and keeps shot points only when their action id survived
 * the cut.
 */
private fun TeamStats.untilQuarter(quarter: Int, mode: GameModeType): TeamStats = TeamStats(teamInfo).apply {
  this@untilQuarter.teamActions.filter { it.quarter <= quarter }.forEach { updateTeamStats(it, mode) }
  val keptIds = teamActions.map { it.id }.toSet()
  startersPerQuarter = this@untilQuarter.startersPerQuarter.filter { it.quarter <= quarter }.toCollection(ArrayList())
  teamShotPoints = this@untilQuarter.teamShotPoints.filter { it.actionId in keptIds }.toCollection(ArrayList())
}

private fun List<Player>.untilQuarter(
  quarter: Int, config: GameStateConfig, mode: GameModeType
): List<Player> = map { player ->
  Player(player.playerID, player.playerLocalUUID, player.position,
    player.playerName, player.playerNumber).apply {
    // Replays the kept actions through `addPlayerAction` with the config's foul limit, then keeps
    // only the shot points whose action id survived.
    player.playerActions.filter { it.quarter <= quarter }.forEach {
      addPlayerAction(it, config.maxNumFouls, mode)
    }
    val keptIds = playerActions.map { it.id }.toSet()
    shotPoints = player.shotPoints.filter { it.actionId in keptIds }.toCollection(ArrayList())
  }
}
