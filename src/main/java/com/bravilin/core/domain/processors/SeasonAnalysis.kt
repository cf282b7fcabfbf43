/*
 * Immutable record of one season's analysis: game and win/loss counts, four-factor values for
 * wins, losses and all games, and per-player, quarter, lineup, passing and offensive-rebound
 * breakdowns.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.basketball_court.entities.ShotStats
import com.bravilin.core.presentation.features.basketball_court.entities.isFieldGoalMadeAction
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.TeamStats
import com.bravilin.core.presentation.features.games.entities.getGameModeType
import com.bravilin.core.presentation.features.games.entities.getGameTrackingType
import com.bravilin.core.presentation.features.games.entities.getNumberOfQuarters
import com.bravilin.core.presentation.features.games.entities.getQuarterMinutes
import com.bravilin.core.presentation.features.games.entities.isTeamTrackingPlayers
import com.bravilin.core.presentation.helpers.calculateGameLogActions
import com.bravilin.core.presentation.helpers.filterPointsPerQuarter
import com.bravilin.core.presentation.helpers.getGameStarterIds
import com.bravilin.core.presentation.helpers.getStarterVsBenchPoints
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Nothing here checks that wins plus losses equals games, and both offensive-rebound ratios are
 * nullable, so readers must handle them being absent.
 */
data class SeasonAnalysis(
    val keys: List<SeasonKey>,
    val games: Int,
    val wins: Int,
    val losses: Int,
    val factorsInWins: Map<FourFactor, Float>,
    val factorsInLosses: Map<FourFactor, Float>,
    val factorsAll: Map<FourFactor, Float>,
    val playerForm: List<PlayerFormRow>,
    val quarters: List<QuarterAverage>,
    val passingDuos: List<AssistReceiver>,
    val lineups: List<LineupRow>,
    val offReboundAfterTwoMiss: Ratio?,
    val offReboundAfterThreeMiss: Ratio?,
    val fieldGoalMisses: Int,
    val reboundedMisses: Int,
    val winLossSplit: List<WinLossRow>,
    val playersWinLoss: List<PlayerWinLossRow>,
)

/*
 * Builds a season summary for one team from a list of games. Each game is first split into our
 * side and the opponent's side. From these sides the function derives per-game margins,
 * four-factor values, quarter differences, scored plays and player logs. All of these lists are
 * indexed by the game's position, so index lists such as tracked, timed, trackedRoster,
 * hasStarters and transitionGames choose which games feed each check. Each threshold check adds a
 * SeasonKey highlight only when its pattern is strong enough, and the highlights are sorted by
 * importance and returned with the tables. Checks that use take/drop treat the front of the list
 * as the most recent games.
 */
private const val MIN_QUARTER_DEVIATION = 3f
/**
 * 300,000 ms is five minutes; lineupRows uses it as the least playing time a lineup needs to be
 * listed.
 */
private const val MIN_LINEUP_MS = 300_000L
private const val MIN_WIN_FACTOR_GAMES = 2
private const val MIN_WIN_LOSS_GAMES = 2
private const val MIN_PLAYER_WIN_LOSS_DIFFERENCE = 7f
private const val MIN_PLAYER_WIN_LOSS_RATIO = 1.5f
private const val CLOSE_GAME_MARGIN = 5
private const val MIN_SEASON_RUN = 10
/**
 * 240,000 ms is four minutes of scoring drought in a game.
 */
private const val MIN_SEASON_DROUGHT_MS = 240_000L
private const val FORM_GAMES = 3
private const val MIN_FORM_CHANGE = 5f
private const val MIN_DEPENDENCY_PCTG = 30
private const val MAX_BENCH_PCTG = 15
private const val MIN_BENCH_PCTG = 50
private const val TREND_MIN_GAMES = 8
private const val TREND_RECENT_GAMES = 5
private const val TREND_MIN_SIDE_GAMES = 3
private const val MIN_MISSED_FREE_THROWS_PER_GAME = 6
private const val MIN_LEAD_SWINGS = 2
private const val MIN_STARTERS_PER10_DIFFERENCE = 6f
/**
 * Twenty minutes of total bench time across the season before starters and bench are compared.
 */
private const val MIN_BENCH_MS = 1_200_000L
private const val MIN_BONUS_PCTG = 40
private const val MIN_BONUS_PERIODS = 8
private const val MIN_TURNOVER_TYPE_PCTG = 35
/**
 * Forty minutes on court and twenty minutes off court across the season before a player's on/off
 * split counts.
 */
private const val MIN_SEASON_ON_MS = 2_400_000L
private const val MIN_SEASON_OFF_MS = 1_200_000L
private const val MIN_SEASON_ON_OFF_DIFFERENCE = 8f
private const val MIN_PAIRED_ASSISTS_PCTG = 70
private const val MIN_ASSISTED_SCORER_BASKETS = 15
private const val MIN_ASSISTED_GAP = 25f
private const val MIN_TRANSITION_PCTG = 35
private const val MAX_TRANSITION_PCTG = 10
private const val PPP_TREND_MIN_GAMES = 6
private const val PPP_RECENT_GAMES = 3
private const val MIN_PPP_TREND = 0.12f
/**
 * The first three minutes of each quarter form the start window that is compared with the rest of
 * the quarter.
 */
private const val QUARTER_START_MS = 180_000L
private const val MIN_QUARTER_START_EXCESS = 1.5f

/**
 * Gap needed for each factor, used both as the minimum win/loss gap and as the divisor that puts
 * trend changes of different factors on one scale; getValue throws for a factor that has no entry
 * here.
 */
internal val TREND_THRESHOLDS: Map<FourFactor, Float> = mapOf(
    FourFactor.SHOOTING to 5f,
    FourFactor.TURNOVERS to 4f,
    FourFactor.OFFENSIVE_REBOUNDS to 6f,
    FourFactor.FREE_THROWS to 8f
)

/**
 * Season-wide highlights and tables for our team over the given games, or null with fewer than
 * three games.
 */
fun seasonAnalysis(games: List<SeasonGame>): SeasonAnalysis? {
    // With fewer than three games nothing is computed.
    if (games.size < MIN_SEASON_GAMES) return null

    // Each pair is (our team, opponent), chosen by the game's boolean flag, so every later
    // first/second means ours/theirs.
    val sides = games.map { (game, isHome) ->
        if (isHome) game.homeTeamStats to game.awayTeamStats
        else game.awayTeamStats to game.homeTeamStats
    }
    // Positive means a win, for example 70 to 64 gives 6; zero is a tie and falls in neither win
    // nor loss lists.
    val margins = sides.map { (team, opponent) -> team.teamPoints - opponent.teamPoints }
    // Games tracked for both sides
    val tracked = games.indices.filter { bothSidesTracked(sides[it].first, sides[it].second) }
    // Computed for every game but only read through tracked indices.
    val factors = sides.map { (team, opponent) ->
        Factors(fourFactors(team, opponent), comparableFactors(team, opponent))
    }
    val trackedFactors = tracked.map { factors[it] }
    // Wins and losses come only from tracked games, so the reported win and loss counts and all
    // splits ignore games tracked for one side.
    val winIdx = tracked.filter { margins[it] > 0 }
    val lossIdx = tracked.filter { margins[it] < 0 }
    // These use the default minimum of one game, while the win-factor check below asks for more.
    val inWins = averages(winIdx.map { factors[it] })
    val inLosses = averages(lossIdx.map { factors[it] })

    // One list of per-quarter point differences per tracked game; its length follows that game's
    // number of quarters, so the lists can differ in length.
    val quarterAverages = tracked.map { idx ->
        val (game) = games[idx]
        val (team, opponent) = sides[idx]
        val mode = getGameModeType(game.gameStateConfig)
        (1..getNumberOfQuarters(game.gameStateConfig)).map { quarter ->
            filterPointsPerQuarter(team, quarter, mode) - filterPointsPerQuarter(opponent, quarter, mode)
        }
    }

    val logs = games.map { (game) -> calculateGameLogActions(game) }
    val plays = games.mapIndexed { idx, (game, isHome) ->
        val config = game.gameStateConfig
        // The quarter length is turned into milliseconds, for example 10 minutes gives 600,000.
        scoredPlays(logs[idx], isHome, getNumberOfQuarters(config), getQuarterMinutes(config) * 60_000L)
    }

    val timed = games.indices.filter { games[it].game.isClockTracked() }
    // Our roster, left empty when the game didn't track our players
    val lineupRosters = games.map { (game, isHome) ->
        val players = if (isHome) game.homePlayers else game.awayPlayers
        // takeIf yields null when our players aren't tracked, and orEmpty turns that into an empty
        // roster, which later checks use as the mark of an untracked game.
        players.takeIf { isTeamTrackingPlayers(getGameTrackingType(game.gameStateConfig), isHome) }.orEmpty()
    }

    // Built from every roster, including untracked games, so an id missing in one game can be
    // resolved through the same number in others.
    val seasonKey = games
        .map { (game, isHome) -> if (isHome) game.homePlayers else game.awayPlayers }
        .seasonIdentity()
    // Keeps one entry per game, even an empty one, because points() below indexes it by game
    // position.
    val appeared = lineupRosters.map { roster -> roster.filter { it.points > 0 || it.playerActions.isNotEmpty() } }
    val byPlayer = linkedMapOf<String, MutableList<Player>>()
    // Insertion follows game order, so each player's log lists appearances front to back.
    appeared.flatten().forEach { byPlayer.getOrPut(seasonKey(it)) { mutableListOf() }.add(it) }
    // A row needs at least two games in wins and two in losses; an empty side would average to
    // NaN, but takeIf drops such rows before sorting by the size of the gap.
    val playersWinLoss = byPlayer.map { (player, log) ->
        fun points(group: List<Int>): List<Int> =
            group.flatMap { idx -> appeared[idx].filter { seasonKey(it) == player } }.map { it.points }

        val (pointsInWins, pointsInLosses) = points(winIdx) to points(lossIdx)
        PlayerWinLossRow(
            log.first().playerNameAndNumber,
            pointsInWins.average().toFloat(),
            pointsInLosses.average().toFloat()
        ).takeIf { pointsInWins.size >= MIN_WIN_LOSS_GAMES && pointsInLosses.size >= MIN_WIN_LOSS_GAMES }
    }
        .filterNotNull()
        .sortedByDescending { abs(it.pointsInWins - it.pointsInLosses) }
    // Needs at least six appearances; the first three are recent and all the rest are before, so
    // eight appearances give 3 against 5.
    val playerForm = byPlayer.values.filter { it.size >= FORM_GAMES * 2 }.map { log ->
        val recent = log.take(FORM_GAMES)
        val before = log.drop(FORM_GAMES)
        PlayerFormRow(
            player = log.first().playerNameAndNumber,
            recentPoints = recent.meanPoints(),
            beforePoints = before.meanPoints(),
            recentEfg = recent.efg(),
            beforeEfg = before.efg()
        )
    }
        .sortedByDescending { abs(it.change) }

    // Each quarter is averaged only over games that had it, for example [4,-2,0,1] and [2,2] give
    // 3, 0, 0 and 1; with no tracked games the list is empty.
    val averageDifferences = List(quarterAverages.maxOfOrNull { differences -> differences.size } ?: 0) { index ->
        QuarterAverage(
            quarter = index + 1,
            averageDifference = quarterAverages.mapNotNull { it.getOrNull(index) }.average().toFloat()
        )
    }

    // Filled as a side effect of the map below, so it must not be read before that map has run.
    val passing = TeamPassingReport()
    // Each of our misses paired with the rebound that followed it
    val pairedMisses = games.zip(sides).map { (seasonGame, pair) ->
        val (game, isHome) = seasonGame
        val (team, opponent) = pair
        passing.addGame(
            team.teamActions,
            opponent.teamActions,
            (if (isHome) game.homePlayers else game.awayPlayers).passingResolver(seasonKey)
        )
        // Each game contributes the list of our misses paired with their rebounds; the lists are
        // flattened after the loop.
        pairMissesWithRebounds(team.teamActions, opponent.teamActions)
    }
    val misses = pairedMisses.flatten()
    val fieldGoalMisses = misses.ownFieldGoalMisses()
    // A miss counts as kept when its paired rebound has a non-null offensive value.
    val reboundedMisses = fieldGoalMisses.count { it.offensive != null }

    // Games where our players were tracked
    val trackedRoster = games.indices.filter { lineupRosters[it].isNotEmpty() }
    // Bench points need at least five starter ids from the starters recorded per quarter.
    val hasStarters = trackedRoster.filter { getGameStarterIds(sides[it].first.startersPerQuarter).size >= STARTERS }
    // Clock-tracked games with a full box score
    val transitionGames = timed.filter { sides[it].first.hasFullBox() }
    // Rebound, assist and turnover splits accept only games with a full box score on our side.
    val hasFullBoxScore: (Int) -> Boolean = { sides[it].first.hasFullBox() }
    // Maps a game index to the first value of paintPoints; games where it returns null are left
    // out, and membership in the map decides eligibility.
    val paint = tracked.mapNotNull { idx ->
        paintPoints(games[idx].game, games[idx].isHome)?.let { idx to it.first }
    }.toMap()

    // Returns null unless at least two eligible wins and two eligible losses remain.
    fun winLoss(
        stat: WinLossStat,
        eligible: (Int) -> Boolean = { true },
        per: (Int) -> Int = { 1 },
        scale: Float = 1f,
        value: (Int) -> Int
    ): WinLossRow? {
        // Divides summed values by summed weights, a ratio of totals rather than a mean of
        // per-game ratios; scale is applied first, so the division is in floating point.
        fun mean(group: List<Int>): Float = scale * group.sumOf { value(it) } / group.sumOf { per(it) }

        val (wins, losses) = winIdx.filter(eligible) to lossIdx.filter(eligible)
        return if (wins.size >= MIN_WIN_LOSS_GAMES && losses.size >= MIN_WIN_LOSS_GAMES) {
            WinLossRow(stat, mean(wins), mean(losses))
        } else {
            null
        }
    }

    // Games with zero attempts are excluded so the denominator is positive; made 5 of 10 and 1 of
    // 10 in wins gives 100 × 6 / 20 = 30.
    fun percentage(stat: WinLossStat, shots: TeamStats.() -> ShotStats): WinLossRow? = winLoss(
        stat,
        eligible = { sides[it].first.shots().shotsAttempted > 0 },
        per = { sides[it].first.shots().shotsAttempted },
        scale = 100f
    ) { sides[it].first.shots().shotsMade }

    // Bench points for one game, computed from our actions, the game's starter ids and its mode.
    fun benchPoints(index: Int): Int {
        val team = sides[index].first
        return getStarterVsBenchPoints(
            team.teamActions,
            getGameStarterIds(team.startersPerQuarter),
            getGameModeType(games[index].game.gameStateConfig)
        ).benchPoints
    }

    // One row per stat, with stats that lack enough games dropped.
    val splits = WinLossStat.entries.mapNotNull { stat ->
        when (stat) {
            WinLossStat.POINTS_FOR -> winLoss(stat) { sides[it].first.teamPoints }
            WinLossStat.POINTS_AGAINST -> winLoss(stat) { sides[it].second.teamPoints }
            WinLossStat.REBOUNDS -> winLoss(stat, eligible = hasFullBoxScore) { sides[it].first.teamRebounds }
            WinLossStat.ASSISTS -> winLoss(stat, eligible = hasFullBoxScore) { sides[it].first.teamAssists }
            WinLossStat.TURNOVERS -> winLoss(stat, eligible = hasFullBoxScore) { sides[it].first.teamTurnovers }
            WinLossStat.THREE_POINT_PCT -> percentage(stat) { teamThreePointsGoals }
            WinLossStat.FREE_THROW_PCT -> percentage(stat) { teamFreeThrows }
            // Only games with a full starting five can split starter and bench scoring.
            WinLossStat.BENCH_POINTS -> winLoss(stat, eligible = { it in hasStarters }) { benchPoints(it) }
            WinLossStat.PAINT_POINTS -> winLoss(stat, eligible = { it in paint }) { paint.getValue(it) }
            WinLossStat.FAST_BREAK_POINTS -> winLoss(stat, eligible = { it in transitionGames }) { transitionPoints(logs[it], games[it].isHome) }
        }
    }

    val keys = mutableListOf<SeasonKey>()

    // A factor's weight times its win-minus-loss gap, so the weight decides which direction counts
    // as helping.
    fun weightedGap(factor: FourFactor): Float =
        FACTOR_WEIGHTS.getValue(factor) * (inWins.getValue(factor) - inLosses.getValue(factor))

    // The factors averaged over at least two wins and two losses whose raw gap reaches the
    // factor's threshold.
    val gapFactors = averages(winIdx.map { factors[it] }, minGames = MIN_WIN_FACTOR_GAMES).keys
        .intersect(averages(lossIdx.map { factors[it] }, minGames = MIN_WIN_FACTOR_GAMES).keys)
        .filter { abs(inWins.getValue(it) - inLosses.getValue(it)) >= TREND_THRESHOLDS.getValue(it) }
    val winFactor = FourFactor.entries
        .filter { it in gapFactors }
        .maxByOrNull { factor -> weightedGap(factor) }
    // The factor with the largest weighted gap is reported only when that gap is positive.
    if (winFactor != null && weightedGap(winFactor) > 0f) {
        keys.add(SeasonKey.WinFactor(winFactor, inWins.getValue(winFactor), inLosses.getValue(winFactor)))
    }

    // Needs eight tracked factor rows: the first five are recent and the rest are before, each
    // averaged over at least three games.
    if (trackedFactors.size >= TREND_MIN_GAMES) {
        val recent = averages(trackedFactors.take(TREND_RECENT_GAMES), minGames = TREND_MIN_SIDE_GAMES)
        val before = averages(trackedFactors.drop(TREND_RECENT_GAMES), minGames = TREND_MIN_SIDE_GAMES)

        // The change is divided by the factor's threshold: a shooting change of 6 gives 1.2 and a
        // turnover change of 4 gives 1.0.
        fun trendChange(factor: FourFactor): Float =
            abs(recent.getValue(factor) - before.getValue(factor)) / TREND_THRESHOLDS.getValue(factor)

        val mover = FourFactor.entries
            .filter { it in recent && it in before }
            .maxByOrNull { factor -> trendChange(factor) }
        // The largest normalized mover is reported when it reaches its own threshold.
        if (mover != null && trendChange(mover) >= 1f) {
            keys.add(SeasonKey.Trend(mover, recent.getValue(mover), before.getValue(mover)))
        }
    }

    // With no quarter averages this is NaN, and maxByOrNull below returns null, so no key is
    // added.
    val averageDifference = averageDifferences.map { it.averageDifference }.average().toFloat()
    // Picks the quarter farthest from the overall mean; [5,-1,0,0] has mean 1, so quarter 1
    // deviates by 4 and the other quarters average -1/3.
    averageDifferences.maxByOrNull { abs(it.averageDifference - averageDifference) }
        ?.let { quarter ->
            if (abs(quarter.averageDifference - averageDifference) >= MIN_QUARTER_DEVIATION) {
                keys.add(
                    SeasonKey.QuarterPattern(
                        quarter = quarter.quarter,
                        averageDifference = quarter.averageDifference,
                        deviation = quarter.averageDifference - averageDifference,
                        restAverage = averageDifferences
                            .filter { it.quarter != quarter.quarter }
                            .map { it.averageDifference }
                            .average()
                            .toFloat()
                    )
                )
            }
        }

    // Close games are tracked games decided by one to five points; ties are excluded.
    val closeMargins = tracked.map { margins[it] }.filter { it != 0 && abs(it) <= CLOSE_GAME_MARGIN }
    val closeWins = closeMargins.count { it > 0 }
    // Needs three close games with at most a third or at least two thirds won: five close games
    // with one win qualify, two wins do not.
    if (closeMargins.size >= 3 && (closeWins * 3 <= closeMargins.size || closeWins * 3 >= closeMargins.size * 2)) {
        keys.add(SeasonKey.CloseGames(closeWins, closeMargins.size - closeWins))
    }

    // Counts tracked games with an opponent run of at least ten points, in wins always, and in
    // losses only when explainsMargin accepts the run against the margin.
    val runsAgainstGames = tracked.count { idx ->
        runs(plays[idx]).any { run ->
            !run.forTeam && run.points >= MIN_SEASON_RUN &&
                 (margins[idx] > 0 || explainsMargin(run.points, margins[idx]))
        }
    }
    // Reported when such games make up at least half of the tracked games.
    if (tracked.size >= 3 && runsAgainstGames * 2 >= tracked.size) {
        keys.add(SeasonKey.RunsAgainst(runsAgainstGames, tracked.size))
    }

    // A game with no drought result counts as zero milliseconds.
    val droughts = timed.count { (drought(plays[it])?.ms ?: 0L) >= MIN_SEASON_DROUGHT_MS }
    // At least three quarters of the clock-tracked games are needed, for example six of eight.
    if (timed.size >= 3 && droughts * 4 >= timed.size * 3) {
        keys.add(SeasonKey.Droughts(droughts, timed.size))
    }

    // Only the biggest rise and the biggest drop
    playerForm.maxByOrNull { it.change }
        ?.takeIf { it.change >= MIN_FORM_CHANGE }
        ?.let { move -> keys.add(SeasonKey.PlayerForm(move.player, move.recentPoints, move.beforePoints)) }
    // Rise and drop use opposite-sign bounds, so the same player row can never be added twice.
    playerForm.minByOrNull { it.change }
        ?.takeIf { it.change <= -MIN_FORM_CHANGE }
        ?.let { move -> keys.add(SeasonKey.PlayerForm(move.player, move.recentPoints, move.beforePoints)) }

    // Rows are sorted by gap, so this takes the largest gap that also passes the ratio: 12 against
    // 5 passes, since the gap is 7 and 12 ≥ 7.5, while 20 against 14 fails on the gap.
    playersWinLoss.firstOrNull { row ->
        abs(row.pointsInWins - row.pointsInLosses) >= MIN_PLAYER_WIN_LOSS_DIFFERENCE &&
             max(row.pointsInWins, row.pointsInLosses) >= MIN_PLAYER_WIN_LOSS_RATIO * min(row.pointsInWins, row.pointsInLosses)
    }
        ?.let { row -> keys.add(SeasonKey.PlayerWinLoss(row.player, row.pointsInWins, row.pointsInLosses)) }

    // Team points come only from games with a tracked roster, which are the same games the player
    // totals come from.
    val teamPoints = trackedRoster.sumOf { sides[it].first.teamPoints }
    // A player holding at least 30% of the points is reported, for example 300 of 900 points.
    byPlayer.values.map { log -> log.first().playerNameAndNumber to log.sumOf { it.points } }
        .maxByOrNull { (_, points) -> points }
        ?.takeIf { (_, points) -> teamPoints > 0 && points * 100 >= MIN_DEPENDENCY_PCTG * teamPoints }
        ?.let { (player, points) -> keys.add(SeasonKey.Dependency(player, points, teamPoints)) }

    // Bench points over team points in games with a full starting five; a share at most 15% or at
    // least 50% is reported.
    val benchTotal = hasStarters.sumOf { benchPoints(it) }
    val starterPoints = hasStarters.sumOf { sides[it].first.teamPoints }
    if (hasStarters.size >= 3 && starterPoints > 0 &&
        (benchTotal * 100 <= MAX_BENCH_PCTG * starterPoints ||
         benchTotal * 100 >= MIN_BENCH_PCTG * starterPoints)
    ) {
        keys.add(SeasonKey.Bench(benchTotal, starterPoints))
    }

    // Uses every game regardless of tracking; it needs under 60% made and at least six misses per
    // game, so 60 misses over ten games.
    val freeMade = sides.sumOf { it.first.teamFreeThrows.shotsMade }
    val freeAttempted = sides.sumOf { it.first.teamFreeThrows.shotsAttempted }
    if (freeMade * 100 < freeAttempted * MAX_POOR_FREE_THROW_PCTG && freeAttempted - freeMade >= MIN_MISSED_FREE_THROWS_PER_GAME * games.size) {
        keys.add(SeasonKey.FreeThrows(freeMade, freeAttempted, games.size))
    }

    // Each tracked game's margin after every logged action is passed to leadSwing together with
    // the final margin.
    val swings = tracked.mapNotNull { idx -> leadSwing(logs[idx].map { it.margin(games[idx].isHome) }, margins[idx]) }
    // A swing that ends in a loss counts as a blown lead and any other swing as a comeback; each
    // needs two games and at least a third of losses or wins.
    val blownLead = swings.count { it.finalMargin < 0 }
    val comeback = swings.size - blownLead
    if ((blownLead >= MIN_LEAD_SWINGS && blownLead * 3 >= lossIdx.size) ||
        (comeback >= MIN_LEAD_SWINGS && comeback * 3 >= winIdx.size)
    ) {
        keys.add(SeasonKey.LeadSwings(blownLead, comeback))
    }

    // Plus/minus per 10 minutes of starters against the bench
    val starterSplits = trackedRoster
        .mapNotNull { idx -> startersVsBench(games[idx].game, games[idx].isHome) }
    // Plus/minus is scaled to ten minutes, 600,000 ms: +12 over 3,600,000 ms gives 2.0.
    val starterMs = starterSplits.sumOf { it.startersMs }
    val benchMs = starterSplits.sumOf { it.benchMs }
    if (starterMs > 0L && benchMs >= MIN_BENCH_MS) {
        val startersNet = starterSplits.sumOf { it.startersPlusMinus } * TEN_MINUTES_MS / starterMs
        val benchNet = starterSplits.sumOf { it.benchPlusMinus } * TEN_MINUTES_MS / benchMs
        if (abs(startersNet - benchNet) >= MIN_STARTERS_PER10_DIFFERENCE) {
            keys.add(SeasonKey.StartersVsBench(startersNet, benchNet))
        }
    }

    // Four-quarter games only
    val bonusGames = timed.filter { getNumberOfQuarters(games[it].game.gameStateConfig) == BONUS_PERIODS }
    // Quarters and the foul limit come from the config, with five fouls assumed when the config is
    // null.
    val bonusPeriods = bonusGames.sumOf { idx ->
        val config = games[idx].game.gameStateConfig
        earlyBonuses(
            logs[idx],
            games[idx].isHome,
            BONUS_PERIODS,
            getQuarterMinutes(config) * 60_000L,
            config?.maxNumFouls ?: 5
        ).size
    }
    // Four periods per game, so at least two games are needed, and 40% of those periods must show
    // an early bonus.
    val periodsInBonus = bonusGames.size * BONUS_PERIODS
    if (periodsInBonus >= MIN_BONUS_PERIODS && bonusPeriods * 100 >= MIN_BONUS_PCTG * periodsInBonus) {
        keys.add(SeasonKey.EarlyBonus(bonusPeriods, periodsInBonus))
    }

    // Each entry pairs counts by turnover type with that game's total turnovers.
    val teamTurnovers = sides.map { (team, _) -> team.teamActions.turnoverTypes() }
    // Counts for each type are summed across all games.
    val types = teamTurnovers.flatMap { it.first.entries }.groupingBy { it.key }.fold(0) { sum, (_, count) -> sum + count }
    val classified = types.values.sum()
    types.dominant()?.let { (move, count) ->
        val turnovers = teamTurnovers.sumOf { it.second }
        // Classified turnovers must cover at least 60% of all turnovers; the dominant type then
        // needs 35% of classified ones, or 60% for BAD_PASS_VIOLATION.
        if (classified * 5 >= turnovers * 3 &&
            count * 100 >= (if (move == PlayerMove.BAD_PASS_VIOLATION) MIN_BAD_PASS_PCTG else MIN_TURNOVER_TYPE_PCTG) * classified
        ) {
            keys.add(SeasonKey.TurnoverType(move, 100f * count / classified))
        }
    }

    // Lineup totals for each tracked-roster game give one on/off split per player, grouped by
    // season key.
    val onOffByPlayer = linkedMapOf<String, MutableList<GameKey.OnOff>>()
    trackedRoster.forEach { idx ->
        val gameLineups = gameLineupTotals(games[idx].game, games[idx].isHome)
        lineupRosters[idx].forEach { player ->
            onOffByPlayer.getOrPut(seasonKey(player)) { mutableListOf() }
                .add(onOff(gameLineups, player.playerNameAndNumber))
        }
    }
    // On and off time and plus/minus are summed before per10 is applied, and a split needs 40
    // minutes on and 20 minutes off.
    val onOff = onOffByPlayer.values.mapNotNull { split ->
        val onMs = split.sumOf { it.onMs }
        val offMs = split.sumOf { it.offMs }
        SeasonKey.OnOff(
            player = split.first().player,
            onPer10 = if (onMs > 0L) per10(split.sumOf { it.onPlusMinus }, onMs) else 0f,
            offPer10 = if (offMs > 0L) per10(split.sumOf { it.offPlusMinus }, offMs) else 0f,
            onMs = onMs
        ).takeIf { onMs >= MIN_SEASON_ON_MS && offMs >= MIN_SEASON_OFF_MS }
    }
    // Only the widest split of at least eight points per ten minutes is reported.
    val spread = onOff.filter { abs(it.onPer10 - it.offPer10) >= MIN_SEASON_ON_OFF_DIFFERENCE }
        .maxByOrNull { abs(it.onPer10 - it.offPer10) }
    if (spread != null) {
        keys.add(spread)
    }

    // Counts assists from every game, excluding team action ids.
    val assists = sides.sumOf { pair -> pair.first.teamActions.count { it.action == PlayerMove.ASSIST && it.playerID !in TEAM_ACTION_IDS } }
    // The scorer breakdown runs only when at least 70% of assists were paired with a basket.
    if (passing.madeFieldGoalsCount > 0 && assists > 0 && passing.pairedAssists * 100 >= MIN_PAIRED_ASSISTS_PCTG * assists) {
        // Maps a season key to (name, made field goals, assisted baskets), with the name kept from
        // the player's first game.
        val scorers = linkedMapOf<String, Triple<String, Int, Int>>()
        trackedRoster.forEach { idx ->
            val (team, opponent) = sides[idx]
            val pairs = pairAssistsWithBaskets(team.teamActions, opponent.teamActions)
            lineupRosters[idx].forEach { player ->
                val made = team.teamActions.count { it.playerID == player.playerID && isFieldGoalMadeAction(it.action) }
                scorers[seasonKey(player)]?.let { (name, total, assisted) ->
                    scorers[seasonKey(player)] = Triple(name, total + made, assisted + pairs.count { pair -> pair.scorerId == player.playerID })
                } ?: run {
                    scorers[seasonKey(player)] = Triple(player.playerNameAndNumber, made, pairs.count { pair -> pair.scorerId == player.playerID })
                }
            }
        }
        val teamPct = passing.assistedFieldGoalsPctg
        // A scorer needs fifteen made baskets; team at 55% against a player with 20 assisted of
        // 25, which is 80%, reaches the 25-point gap.
        scorers.values.filter { (_, total) -> total >= MIN_ASSISTED_SCORER_BASKETS }
            .map { (player, total, assisted) -> player to 100f * assisted / total }
            .maxByOrNull { (_, pct) -> abs(pct - teamPct) }
            ?.let { (player, pct) ->
                if (abs(pct - teamPct) >= MIN_ASSISTED_GAP) {
                    keys.add(SeasonKey.AssistedShare(teamPct, player, pct))
                }
            }
    }

    // Transition points over team points in clock-tracked full-box games; a share at least 35% or
    // at most 10% is reported once three games exist.
    val transitionBase = transitionGames.sumOf { sides[it].first.teamPoints }
    if (transitionGames.size >= 3 && transitionBase > 0) {
        val transitionTotal = transitionGames.sumOf { transitionPoints(logs[it], games[it].isHome) }
        val share = 100f * transitionTotal / transitionBase
        if (share >= MIN_TRANSITION_PCTG || share <= MAX_TRANSITION_PCTG) {
            keys.add(SeasonKey.TransitionShare(share))
        }
    }

    // Games where pointsPerPossession returns null are dropped, so recent means the first three
    // remaining games.
    val pppGames = sides.mapNotNull { (team, opponent) -> pointsPerPossession(team, opponent) }
    if (pppGames.size >= PPP_TREND_MIN_GAMES) {
        val recent = pppGames.take(PPP_RECENT_GAMES).average().toFloat()
        val before = pppGames.drop(PPP_RECENT_GAMES).average().toFloat()
        if (abs(recent - before) >= MIN_PPP_TREND) {
            keys.add(SeasonKey.PointsPerPossessionTrend(recent, before))
        }
    }

    // Plus/minus in the first minutes of each quarter against the rate over the rest of it
    val startWindowGames = timed.filter { it in tracked }
    // Sums our net points in each quarter's start window against the rest of the quarter over
    // tracked clock games.
    if (startWindowGames.size >= 3) {
        var startNet = 0
        var restNet = 0
        var segments = 0
        var restMs = 0L
        startWindowGames.forEach { idx ->
            val config = games[idx].game.gameStateConfig
            val quarters = getNumberOfQuarters(config)
            val quarterMs = getQuarterMinutes(config) * 60_000L
            plays[idx].filter { it.quarter in 1..quarters }.forEach { play ->
                val over = if (play.forTeam) play.points else -play.points
                // Time into the quarter is elapsed time minus earlier quarters: with 10-minute
                // quarters, 700,000 ms in quarter 2 is 100,000 ms in, so the play falls in the
                // start window.
                if (play.elapsedMs - (play.quarter - 1) * quarterMs < QUARTER_START_MS) {
                    startNet += over
                } else {
                    restNet += over
                }
            }
            segments += quarters
            restMs += quarters * (quarterMs - QUARTER_START_MS)
        }
        // Expected start net scales the rest rate to the start windows: 12 segments of 10 minutes
        // give restMs 5,040,000, so restNet 21 gives 9, and startNet 27 has excess 18.
        val excess = startNet - restNet.toFloat() * (segments * QUARTER_START_MS) / restMs
        // The key also needs restMs above zero; with 12 segments the excess must reach 18.
        if (restMs > 0L && abs(excess) >= MIN_QUARTER_START_EXCESS * segments) {
            keys.add(SeasonKey.QuarterStarts(startNet, segments))
        }
    }

    // Highlights are ordered by importance.
    val ordered = keys.sortedByDescending { it.importance }
    // Lineup totals from every game accumulate into one shared map, and lineupRows keeps lineups
    // with at least five minutes.
    val lineups = HashMap<String, LineupStats>().also { accumulated ->
        games.forEach { (game, isHome) -> calculateGameLineupTotalStats(accumulated, game, isHome, false) }
    }
    // tracked reports every game, while wins and losses count only tracked games.
    return SeasonAnalysis(
        keys = ordered,
        games = games.size,
        wins = winIdx.size,
        losses = lossIdx.size,
        factorsInWins = inWins,
        factorsInLosses = inLosses,
        factorsAll = averages(trackedFactors),
        playerForm = playerForm,
        quarters = averageDifferences,
        passingDuos = passing.duos(),
        lineups = lineupRows(lineups, MIN_LINEUP_MS),
        offReboundAfterTwoMiss = misses.keptAfter(MissedShotType.TWO_POINTS),
        offReboundAfterThreeMiss = misses.keptAfter(MissedShotType.THREE_POINTS),
        fieldGoalMisses = fieldGoalMisses.size,
        reboundedMisses = reboundedMisses,
        winLossSplit = splits,
        playersWinLoss = playersWinLoss
    )
}

/**
 * Averages a factor only if at least minGames games have it comparable and those games make up
 * half the list or more; five games with two comparable leave it out, and an empty list yields an
 * empty map.
 */
private fun averages(
    factors: List<Factors>,
    minGames: Int = 1
): Map<FourFactor, Float> = FourFactor.entries.mapNotNull { factor ->
    val found = factors.filter { factor in it.comparable }
    if (found.size >= minGames && found.size * 2 >= factors.size) {
        factor to found.map { it.values.of(factor) }.average().toFloat()
    } else {
        null
    }
}.toMap()

/**
 * Key that follows a player across the season: the local id, or else the id used under the same
 * number in other games when it is unique.
 */
fun List<List<Player>>.seasonIdentity(): (Player) -> String {
    // Maps each number to its single distinct non-empty local id, or to null when several ids
    // share the number.
    val idByNumber = flatten()
        .filter { it.playerLocalUUID.isNotEmpty() }
        .groupBy({ it.playerNumber }, { it.playerLocalUUID })
        .mapValues { it.value.distinct().singleOrNull() }
    // Uses the local id when present, otherwise the unique id for the number, otherwise the
    // one-argument seasonKey.
    return { player ->
        player.playerLocalUUID.ifEmpty { idByNumber[player.playerNumber] ?: player.seasonKey() }
    }
}

/**
 * Positive when recent scoring is higher than before.
 */
private val PlayerFormRow.change: Float
    get() = recentPoints - beforePoints

/**
 * Averages points per entry; an empty list gives NaN.
 */
fun List<Player>.meanPoints(): Float = map { it.points }.average().toFloat()

/**
 * Attempts and makes count both fieldGoals and threePointsGoals, and with no attempts the result
 * is null instead of dividing by zero.
 */
fun List<Player>.efg(): Float? {
    val attempted = sumOf { it.fieldGoals.shotsAttempted + it.threePointsGoals.shotsAttempted }
    val made = sumOf { it.fieldGoals.shotsMade + it.threePointsGoals.shotsMade }
    return if (attempted == 0) {
        null
    } else {
        calculateEffectiveFieldGoalsPercentage(attempted, made, sumOf { it.threePointsGoals.shotsMade })
    }
}
