/*
 * Immutable data class bundling one game's results: team, rival and optional season four factors,
 * player and lineup lists, rebound ratios and miss counts.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.domain.entities.TeamTotals
import com.bravilin.core.presentation.features.basketball_court.entities.*
import com.bravilin.core.presentation.features.basketball_court.entities.shot_picker.ShotZone
import com.bravilin.core.presentation.features.game_period_filter.GamePeriodFilter
import com.bravilin.core.presentation.features.games.entities.*
import com.bravilin.core.presentation.helpers.*
import kotlin.math.abs
import kotlin.math.max

data class GameAnalysis(
    val keys: List<GameKey>,
    val team: FourFactors,
    val rival: FourFactors,
    val seasonAverage: FourFactors?,
    val efficiency: List<EfficientPlayer>,
    val plusMinus: List<PlayerValue>,
    val lineups: List<LineupRow>,
    val passingDuos: List<AssistReceiver>,
    val offReboundAfterTwoMiss: Ratio?,
    val offReboundAfterThreeMiss: Ratio?,
    val fieldGoalMisses: Int,
    val reboundedMisses: Int
)

/*
 * Builds a post-game analysis for one side of a game: a list of candidate keys that might explain
 * the result, the four factors of both sides, season averages, and player, lineup, passing and
 * rebound reports. gameAnalysis picks the side's and the rival's stats and builds the action log,
 * whose entries carry running home and away scores, and the scored plays. It then runs each
 * detector only when the data it needs is there: enough field-goal attempts on both sides, a
 * stamped clock, or tracked players. Each detector's result is kept only if it passes its
 * threshold, and for a blowout only if it can account for the final margin. Every time-based
 * detector places actions on one game clock through overtimesMs and elapsedMs, so overtimes line
 * up with regular periods. seasonContext condenses the side's other games into the SeasonContext
 * that gameAnalysis compares this game against.
 */
const val VISIBLE_KEYS = 5
/**
 * The smallest unanswered run, in points, that is reported.
 */
private const val MIN_RUN = 10
/**
 * A scoring gap must last at least four minutes of game clock to count as a drought.
 */
private const val MIN_DROUGHT_MS = 4 * 60_000L
/**
 * The smallest point difference by which one side must win a single period for it to count as
 * decisive.
 */
private const val MIN_QUARTER_DIFFERENCE = 8
private const val MIN_POINTS_DIFFERENCE = 6
/**
 * Bench points must reach this share of the side's points; with 70 points, 30 bench points qualify
 * and 27 do not.
 */
private const val MIN_BENCH_SHARE = 0.4f
private const val MIN_FOUL_PLUS_MINUS = 5
/**
 * The closing window, in game-clock milliseconds, that closeFinish reads at the end of the last
 * period.
 */
private const val CLOSE_FINISH_MS = 5 * 60_000L
private const val CLOSE_FINISH_MARGIN = 5
const val MIN_SEASON_GAMES = 3
private const val MIN_SEASON_SHOOTING_DIFFERENCE = 8.0f
private const val MIN_SEASON_HIGH_POINTS = 15
/**
 * The length given to an overtime whose actions carry no clock stamp.
 */
private const val OVERTIME_MS = 5 * 60_000L
private const val MAX_PLAUSIBLE_FG_PCTG = 0.75f
private const val MIN_REBOUND_COVERAGE = 0.6f
/**
 * The number of missed free throws that makes a poor line count even when it did not decide the
 * game.
 */
private const val MIN_MISSED_FREE_THROWS = 8
const val MAX_POOR_FREE_THROW_PCTG = 60
const val MIN_LEAD_SWING = 8
const val STARTERS = 5
/**
 * A lineup counts as a starters' lineup once at least this many starters are on the floor.
 */
private const val MIN_STARTERS_ON_COURT = 3
private const val MIN_STARTERS_DIFFERENCE = 12
private const val MIN_SPLIT_MS = 5 * 60_000L
private const val MIN_PAINT_DIFFERENCE = 12
private const val BLOWOUT_MARGIN = 20
const val BONUS_PERIODS = 4
/**
 * A foul counts toward an early bonus only if at least three minutes remain in the period.
 */
private const val MIN_BONUS_MS_LEFT = 3 * 60_000L
private const val MIN_BONUS_FREE_THROWS = 6
private const val MIN_TYPED_TURNOVERS = 5
/**
 * The share a turnover type needs among typed turnovers; a bad pass needs MIN_BAD_PASS_PCTG
 * instead.
 */
private const val MIN_TURNOVER_TYPE_PCTG = 40
const val MIN_BAD_PASS_PCTG = 60
private val LAYUPS = setOf(
    PlayerMove.LAYUP,
    PlayerMove.DRIVING_LAYUP,
    PlayerMove.TIP_IN,
    PlayerMove.DUNK,
    PlayerMove.ALLEY_OOP,
)
/**
 * Layup keys need at least ten misses and a make rate under MAX_LAYUP_PCTG percent.
 */
private const val MIN_MISSED_LAYUPS = 10
private const val MAX_LAYUP_PCTG = 50
private const val MIN_RIM_ATTEMPTS = 15
private const val MAX_RIM_PCTG = 40
/**
 * Minimum on-court and off-court time for a player's on/off split to be considered.
 */
private const val MIN_ON_MS = 8 * 60_000L
private const val MIN_OFF_MS = 5 * 60_000L
private const val MIN_ON_OFF_DIFFERENCE = 20f
/**
 * Kept as a float so that per10 divides in floating point rather than in integers.
 */
const val TEN_MINUTES_MS = 600_000f
/**
 * A side's score counts as transition only within ten seconds of its own steal or defensive
 * rebound.
 */
private const val TRANSITION_MS = 10_000L
private const val MIN_TRANSITION_DIFFERENCE = 10
/**
 * Each timeout is judged by the scoring in the two minutes before it and the two minutes after it.
 */
private const val TIMEOUT_WINDOW_MS = 120_000L
private const val MIN_TIMEOUT_EDGE = 5
private const val MIN_PPP_DIFFERENCE = 0.2f
/**
 * Both sides need this many field-goal attempts before any comparison between them is trusted.
 */
const val MIN_TRACKED_FGA = 10

/**
 * The weight each factor's edge carries when naming the decisive factor; a turnover edge
 * counts against the side that has it.
 */
val FACTOR_WEIGHTS = mapOf(
    FourFactor.SHOOTING to 0.40f,
    FourFactor.TURNOVERS to -0.25f,
    FourFactor.OFFENSIVE_REBOUNDS to 0.20f,
    FourFactor.FREE_THROWS to 0.15f,
)

/** The four factors of a side against its rival. */
fun fourFactors(team: TeamStats, rival: TeamStats): FourFactors {
    // Two-point and three-point attempts are stored apart, so both are added to get all field-goal
    // attempts; made shots are summed the same way.
    val attempted = attempts(team)
    val made = team.teamFieldGoals.shotsMade + team.teamThreePointsGoals.shotsMade
    // The free-throw factor is free throws made per 100 field-goal attempts; for example, 15 made
    // with 60 attempts gives 25. With no attempts it is 0 rather than a division by zero.
    return FourFactors(
        shooting = calculateEffectiveFieldGoalsPercentage(
            attempted, made, team.teamThreePointsGoals.shotsMade,
        ),
        turnovers = calculateTurnoverRatio(
            team.teamTurnovers, attempted, team.teamFreeThrows.shotsAttempted,
        ),
        offensiveRebounds = calculateTeamOffensiveReboundPercentage(
            team.teamOffensiveRebounds, rival.teamDefensiveRebounds,
        ),
        freeThrows = if (attempted > 0) team.teamFreeThrows.shotsMade * 100f / attempted else 0f,
    )
}

/**
 * Used by distinctBy in gameAnalysis. A run, a drought or a decisive quarter is reduced to its
 * period number, so only the most important of these moments per period survives. Every other key
 * stays keyed by itself.
 */
private fun quarterOfMoment(key: GameKey): Int? = when (key) {
    is GameKey.Run -> key.quarter
    is GameKey.Drought -> key.quarter
    is GameKey.DecisiveQuarter -> key.quarter
    else -> null
}

/** The side's players, or none when the game does not track that side's players. */
fun trackedPlayers(game: GameInfoData, isHome: Boolean): List<Player> {
    // The players are returned only when the side has players and the game's tracking type says
    // that side's players are tracked; otherwise the player-based keys and reports are skipped.
    val players = if (isHome) game.homePlayers else game.awayPlayers
    return if (players.isNotEmpty() && isTeamTrackingPlayers(game.gameStateConfig.gameTrackingType, isHome)) {
        players
    } else {
        emptyList()
    }
}

/**
 * Combines every detector into one GameAnalysis for the home side when isHome is true, and for the
 * away side otherwise. Keys are sorted by importance and then thinned to one per period moment.
 * When season is given and holds at least MIN_SEASON_GAMES other games, points per possession,
 * shooting and season highs are also compared against those games.
 */
fun gameAnalysis(
    game: GameInfoData,
    isHome: Boolean,
    season: SeasonContext? = null,
): GameAnalysis {
    val team = if (isHome) game.homeTeamStats else game.awayTeamStats
    val rival = if (isHome) game.awayTeamStats else game.homeTeamStats
    val players = trackedPlayers(game, isHome)
    val timed = game.isClockTracked()
    val mode = game.gameStateConfig.gameModeType
    val quarters = game.gameStateConfig.numberOfQuarters
    val quarterMs = game.gameStateConfig.quarterMinutes * 60_000L
    val log = calculateGameLogActions(game)
    // The margin from the analysed side's point of view: positive while it leads.
    val marginOf: (LogAction) -> Int = { a -> a.margin(isHome) }
    val finalMargin = team.teamPoints - rival.teamPoints
    // Most keys that compare the two sides are gated on this, which needs MIN_TRACKED_FGA attempts
    // on each side.
    val bothTracked = bothSidesTracked(team, rival)
    // Every score change in the log, on one game clock, marked as scored by the side or by the
    // rival.
    val plays = scoredPlays(log, isHome, quarters, quarterMs)
    val teamFactors = fourFactors(team, rival)
    val rivalFactors = fourFactors(rival, team)
    // Worked out before the candidate list because its presence decides whether turnover points
    // are offered at all. It needs a stamped clock, both sides tracked and a full box for the
    // rival, and it is kept only at a ten-point edge that can also explain the margin.
    val transition = if (timed && bothTracked && rival.hasFullBox()) {
        GameKey.Transition(
            transitionPoints(log, isHome),
            transitionPoints(log, !isHome),
        ).takeIf { abs(it.team - it.rival) >= MIN_TRANSITION_DIFFERENCE && explainsMargin(it.team - it.rival, finalMargin) }
    } else {
        null
    }
    val candidates = buildList<GameKey> {
        // A tie has no winner, so no decisive factor is named.
        if (bothTracked && team.teamPoints != rival.teamPoints) {
            decisiveFactor(teamFactors, rivalFactors, team.teamPoints > rival.teamPoints, comparableFactors(team, rival))
                ?.let(::add)
        }
        if (bothTracked) {
            // Runs by the winner must be able to explain a blowout margin, while runs by the loser
            // are always kept. After a 30-point win, the winner's 12-point run is dropped because
            // 24 is under 30, but the loser's 12-point run stays. In a tie the margin is 0, so
            // every run is kept.
            runs(plays)
                .filterNot { it.forTeam == (finalMargin > 0) && !explainsMargin(it.points, finalMargin) }
                .forEach(::add)
        }
        // A drought is measured in game-clock time, so it needs the clock.
        if (timed) drought(plays)?.let(::add)
        if (bothTracked) {
            // The period's difference must also fit the final margin, so a modest period
            // difference does not stand for a much wider blowout.
            decisiveQuarter(team, rival, mode)
                ?.takeIf { explainsMargin(it.difference, finalMargin) }
                ?.let(::add)
        }
        // Turnover points are offered only when no transition key was found; otherwise the
        // transition key takes the slot at the end of the list.
        if (transition == null) {
            GameKey.TurnoverPoints(
                getPointsOffTurnovers(team.teamActions, rival.teamActions, mode),
                getPointsOffTurnovers(rival.teamActions, team.teamActions, mode),
            ).takeIf { bothTracked && abs(it.team - it.rival) >= MIN_POINTS_DIFFERENCE }?.let(::add)
        }
        // Offered whenever both sides are tracked and their second-chance points differ by at
        // least six.
        GameKey.SecondChance(
            getSecondChancePoints(team.teamActions, mode),
            getSecondChancePoints(rival.teamActions, mode),
        ).takeIf { bothTracked && abs(it.team - it.rival) >= MIN_POINTS_DIFFERENCE }?.let(::add)
        if (players.isNotEmpty()) {
            // Bench points are the points of anyone outside the game's starters, as found from the
            // starters recorded per period.
            val bench = getStarterVsBenchPoints(
                team.teamActions, getGameStarterIds(team.startersPerQuarter), mode,
            ).benchPoints
            // The positive-points check keeps a scoreless side from qualifying with zero bench
            // points.
            if (team.teamPoints > 0 && bench >= MIN_BENCH_SHARE * team.teamPoints) {
                add(GameKey.Bench(bench, team.teamPoints))
            }
            // Foul trouble follows substitutions along the log, so it needs both tracked players
            // and a stamped clock.
            if (timed) foulTrouble(log, players, isHome, marginOf)?.let(::add)
        }
        if (timed && bothTracked) {
            // Reads the last five minutes of game clock, so it needs both the clock and tracked
            // attempts on both sides.
            closeFinish(log, isHome, quarters, quarterMs, marginOf)?.let(::add)
        }
        if (bothTracked) {
            // The margin is passed so that a loss by no more than the missed free throws can be
            // blamed on them.
            freeThrowsCost(
                team.teamFreeThrows.shotsMade, team.teamFreeThrows.shotsAttempted, finalMargin,
            )?.let(::add)
        }
        if (bothTracked) {
            // Each log entry becomes the side's margin at that moment, and the extreme opposite
            // the final result is looked for.
            leadSwing(log.map(marginOf), finalMargin)?.let(::add)
        }
        if (players.isNotEmpty()) {
            // Kept only when the starters' and bench's plus-minus have opposite signs, differ by
            // at least 12, and each group played at least five minutes. For example, starters +8
            // and bench -5 give a product of -40 and a gap of 13, so the key passes.
            startersVsBench(game, isHome)
                ?.takeIf { (starters, startersMs, bench, benchMs) ->
                    starters * bench < 0 &&
                        abs(starters - bench) >= MIN_STARTERS_DIFFERENCE &&
                        startersMs >= MIN_SPLIT_MS && benchMs >= MIN_SPLIT_MS
                }
                ?.let(::add)
        }
        // Shot points come from all of the side's players, not only the tracked list, so this also
        // works when players are untracked.
        val tracking = game.gameStateConfig.gameTrackingType
        val teamShots = getTeamShotPoints(
            team, if (isHome) game.homePlayers else game.awayPlayers, tracking, isHome,
        )
        if (bothTracked) {
            // Requires zones on both sides' shots; the paint gap must reach 12 points and fit the
            // final margin.
            paintPoints(game, isHome)
                ?.let { (mine, theirs) -> GameKey.PaintBattle(mine, theirs) }
                ?.takeIf {
                    abs(it.team - it.rival) >= MIN_PAINT_DIFFERENCE &&
                        explainsMargin(it.team - it.rival, finalMargin)
                }
                ?.let(::add)
        }
        // Only four-period games with a stamped clock are read. The team foul limit falls back to
        // five when none is configured, and of the periods whose rival shot at least six free
        // throws, the earliest bonus (the most time left) is kept.
        if (timed && quarters == BONUS_PERIODS) {
            earlyBonuses(log, isHome, quarters, quarterMs, game.gameStateConfig?.maxNumFouls ?: 5)
                .filter { it.rivalFreeThrows >= MIN_BONUS_FREE_THROWS }
                .maxByOrNull { it.msLeft }
                ?.let(::add)
        }
        // Needs at least five typed turnovers that make up at least 60% of all turnovers, and a
        // leading type with at least 40% of the typed ones (60% for bad passes). For example, 12
        // turnovers with 8 typed passes the share test because 40 ≥ 36, and 5 bad passes pass
        // because 500 ≥ 480.
        val (types, totalTurnovers) = team.teamActions.turnoverTypes()
        val typed = types.values.sum()
        types.dominant()
            ?.takeIf {
                typed >= MIN_TYPED_TURNOVERS &&
                    typed * 5 >= totalTurnovers * 3 &&
                    it.value * 100 >= typed * (if (it.key == PlayerMove.BAD_PASS_VIOLATION) MIN_BAD_PASS_PCTG else MIN_TURNOVER_TYPE_PCTG)
            }
            ?.let { add(GameKey.TurnoverType(it.key, it.value, totalTurnovers)) }
        // A missed-layups key stands on the side's own numbers, so it is kept even when the
        // rival's attempts are untracked; rim finishing needs both sides tracked.
        finishing(team.teamActions, teamShots, mode)
            ?.takeIf { bothTracked || it is GameKey.MissedLayups }
            ?.let(::add)
        if (players.isNotEmpty()) {
            // On/off splits are read from the lineups and named with the same names the lineup
            // keys use.
            onOffKey(gameLineupTotals(game, isHome), players.map { it.playerNameAndNumber })?.let(::add)
        }
        // Added last among the game keys; the final sort orders it by importance like the rest.
        if (transition != null) add(transition)
        if (timed) {
            // Of the side's timeouts called while the rival outscored it by at least five in the
            // previous two minutes, and after which the side outscored the rival, the one with the
            // biggest turnaround in margin is kept.
            val timeouts = team.teamActions.filter { it.action.isTimeOutAction() }
            timeoutEffects(timeouts, log, isHome, quarters, quarterMs)
                .filter { it.beforeRival - it.beforeTeam >= MIN_TIMEOUT_EDGE && it.afterTeam > it.afterRival }
                .maxByOrNull { (it.afterTeam - it.afterRival) - (it.beforeTeam - it.beforeRival) }
                ?.let(::add)
        }
        // Needs at least MIN_SEASON_GAMES other games with a points-per-possession figure, and a
        // gap of 0.2 or more from their average.
        season?.pointsPerPossession
            ?.takeIf { it.size >= MIN_SEASON_GAMES }
            ?.let { otherPpp ->
                pointsPerPossession(team, rival)
                    ?.let { GameKey.PointsPerPossession(it, otherPpp.average().toFloat()) }
                    ?.takeIf { abs(it.ppp - it.seasonPpp) >= MIN_PPP_DIFFERENCE }
                    ?.let(::add)
            }
        // Shooting and season-high keys are computed only when the season holds at least
        // MIN_SEASON_GAMES other games; the shooting comparison also needs this game's shooting to
        // be trusted.
        season
            ?.takeIf { it.otherGames.size >= MIN_SEASON_GAMES }
            ?.let { seasonKeys(teamFactors, it, players, bothTracked && team.shootingTracked()) }
            ?.let(::addAll)
    }.sortedByDescending { it.importance }.distinctBy { quarterOfMoment(it) ?: it }
    // Each of the side's misses is paired with the rebound that followed, if any; these pairs feed
    // the second-chance ratios and counts below.
    val misses = pairMissesWithRebounds(team.teamActions, rival.teamActions)
    val fieldGoalMisses = misses.ownFieldGoalMisses()
    // Player plus-minus across every period of the game; players without an entry are left out of
    // the list below.
    val plusMinus = PlusMinusHelper.calculatePlayerPlusMinusStats(
        game.homeTeamStats, game.awayTeamStats, GamePeriodFilter.All, quarters, mode,
    )
    // The season's shooting average uses only the games whose shooting was trusted, when there are
    // any, and otherwise falls back to every other game.
    return GameAnalysis(
        candidates,
        teamFactors,
        rivalFactors,
        season?.otherGames?.takeIf { it.isNotEmpty() }?.let { games ->
            FourFactors(
                shooting = (season.shooting.takeIf { it.isNotEmpty() } ?: games.map { it.shooting })
                    .average().toFloat(),
                turnovers = games.map { it.turnovers }.average().toFloat(),
                offensiveRebounds = games.map { it.offensiveRebounds }.average().toFloat(),
                freeThrows = games.map { it.freeThrows }.average().toFloat(),
            )
        },
        players.shooters(),
        plusMinus?.let { stats ->
            players
                .filter { it.playerID in stats }
                .map { PlayerValue(it.playerNameAndNumber, stats.getValue(it.playerID)) }
                .sortedByDescending { it.value }
        }.orEmpty(),
        if (players.isEmpty()) emptyList() else gameLineups(game, isHome),
        if (players.isEmpty()) {
            // With no tracked players, the lineup and passing reports are empty.
            emptyList()
        } else {
            // A fresh report fed with this one game, so the duos reflect only this game's passes.
            TeamPassingReport()
                .also { it.addGame(team.teamActions, rival.teamActions, players.passingResolver()) }
                .duos()
        },
        misses.keptAfter(MissedShotType.TWO_POINTS),
        misses.keptAfter(MissedShotType.THREE_POINTS),
        fieldGoalMisses.size,
        fieldGoalMisses.count { it.offensive != null },
    )
}

/** The side's own missed field goals, leaving out team actions. */
fun List<MissRebound>.ownFieldGoalMisses(): List<MissRebound> =
    filter { it.isTeamShot && it.shotType != MissedShotType.FREE_THROW && it.shooterId !in TEAM_ACTION_IDS }

/**
 * Of the side's own misses of [type] with a known rebound, how many it rebounded itself;
 * null below five such misses.
 */
fun List<MissRebound>.keptAfter(type: MissedShotType): Ratio? {
    // Only the side's own shots of the given type whose rebound is known count; team actions are
    // left out.
    val taken = filter {
        it.isTeamShot && it.offensive != null && it.shooterId !in TEAM_ACTION_IDS && it.shotType == type
    }
    // For example, seven such misses with two offensive rebounds give Ratio(2, 7), while four
    // misses give null.
    return if (taken.size >= MIN_PCTG_SAMPLE) Ratio(taken.count { it.offensive == true }, taken.size) else null
}

/**
 * Runs the analysis without season context, and any exception thrown on the way yields an empty
 * key list instead.
 */
fun safeGameKeys(game: GameInfoData, isHome: Boolean): List<GameKey> =
    runCatching { gameAnalysis(game, isHome).keys }.getOrElse { emptyList() }

/**
 * What the side's other games add up to: their four factors, each player's best points,
 * the points per possession and the tracked shooting. The side is found by [teamName].
 */
fun seasonContext(otherGames: List<GameInfoData>, teamName: String): SeasonContext {
    // Each list gains one entry per game only where that game produced a value, so the lists can
    // differ in length.
    val factors = mutableListOf<FourFactors>()
    val pointsByPlayer = mutableMapOf<String, Int>()
    val shooting = mutableListOf<Float>()
    val ppp = mutableListOf<Float>()
    otherGames.forEach { game ->
        val isHome = game.sideOf(teamName) ?: return@forEach
        val team = if (isHome) game.homeTeamStats else game.awayTeamStats
        val rival = if (isHome) game.awayTeamStats else game.homeTeamStats
        factors += fourFactors(team, rival)
        // factors.last() is the entry just added for this game; shooting is kept only when it is
        // trusted and both sides are tracked.
        if (team.shootingTracked() && bothSidesTracked(team, rival)) shooting += factors.last().shooting
        pointsPerPossession(team, rival)?.let(ppp::add)
        val players = if (isHome) game.homePlayers else game.awayPlayers
        // Players are matched across games by the first part of what passingResolver gives for
        // their id, and each name keeps its highest point total; ids that resolve to null are
        // skipped.
        val identity = players.passingResolver()
        players.forEach { player ->
            identity(player.playerID)?.first?.let { name ->
                pointsByPlayer[name] = max(pointsByPlayer[name] ?: 0, player.points)
            }
        }
    }
    return SeasonContext(factors, pointsByPlayer, ppp, shooting)
}

/**
 * Turns the log's running scores into one play per score change, stamped on the game clock, with
 * forTeam true when the analysed side scored.
 */
fun scoredPlays(
    log: List<LogAction>,
    isHome: Boolean,
    quarters: Int,
    quarterMs: Long,
): List<ScoredPlay> {
    val overtimes = overtimesMs(log.map { it.playerAction }, quarters, quarterMs)
    // The running totals start at 0–0, so the first entry's scores are taken whole as its delta.
    var home = 0
    var away = 0
    return log.mapNotNull { action ->
        val homeDelta = action.homeScore - home
        val awayDelta = action.awayScore - away
        home = action.homeScore
        away = action.awayScore
        when {
            // The home change is checked first, so each entry yields at most one play.
            homeDelta > 0 -> ScoredPlay(
                action.playerAction.quarter,
                action.playerAction.elapsedMs(quarters, quarterMs, overtimes),
                isHome,
                homeDelta,
            )
            awayDelta > 0 -> ScoredPlay(
                action.playerAction.quarter,
                action.playerAction.elapsedMs(quarters, quarterMs, overtimes),
                !isHome,
                awayDelta,
            )
            else -> null
        }
    }
}

/** The action's moment on one clock running through the whole game, overtimes included. */
fun PlayerAction.elapsedMs(quarters: Int, quarterMs: Long, overtimes: List<Long>): Long =
    elapsedMs(quarter, msActionHappened, quarters, quarterMs, overtimes)

/** The shared arithmetic behind every moment on a game's one clock. */
fun elapsedMs(
    quarter: Int,
    ms: Long,
    quarters: Int,
    quarterMs: Long,
    overtimes: List<Long>,
): Long {
    // A regular period starts at (quarter - 1) * quarterMs. Stamps count the time elapsed within
    // the period, so, for example, with 10-minute quarters a stamp of three minutes in period 2
    // lands at 13 minutes.
    if (quarter <= quarters) return (quarter - 1) * quarterMs + ms
    // An overtime without a known length takes the standard one.
    fun spanOf(ot: Int) = if (ot in overtimes.indices) overtimes[ot] else OVERTIME_MS
    // Zero-based index of the overtime within the list of overtime lengths.
    val ot = quarter - quarters - 1
    // Time spent in the overtimes before this one.
    val horizon = overtimes.take(ot).sum() + max(0, ot - overtimes.size).toLong() * OVERTIME_MS
    // Overtime stamps share the period's clock, so an overtime of span S begins at quarterMs - S.
    // With four 10-minute quarters and a five-minute first overtime, a stamp at seven minutes
    // lands at 40 + (7 - 5) = 42 minutes. Stamps before the overtime's start are clamped to its
    // start.
    return quarters * quarterMs + horizon + max(0L, ms - (quarterMs - spanOf(ot)))
}

/**
 * The length of each overtime, taken from its earliest stamped action and rounded up to
 * whole minutes (at least one); an overtime without stamps gets the standard length.
 */
fun overtimesMs(actions: List<PlayerAction>, quarters: Int, quarterMs: Long): List<Long> {
    // The range below is empty when no action goes beyond the regular periods.
    val lastQuarter = actions.maxOfOrNull { it.quarter } ?: 0
    // A zero stamp counts as unstamped and is ignored. For example, with 10-minute quarters an
    // earliest stamp of 5.5 minutes leaves 4.5 minutes, which rounds up to five.
    return (quarters + 1..lastQuarter).map { quarter ->
        actions.filter { it.quarter == quarter && it.msActionHappened != 0L }
            .minOfOrNull { it.msActionHappened }
            ?.let { max(1L, (quarterMs - it + 59_999) / 60_000) * 60_000 }
            ?: OVERTIME_MS
    }
}

/** Whether every period with actions has at least one action stamped on the clock. */
fun GameInfoData.isClockTracked(): Boolean {
    // Period 0 and below are ignored; with no actions at all, the game counts as not
    // clock-tracked.
    val actions = homeTeamStats.teamActions + awayTeamStats.teamActions
    val quarters = actions.filter { it.quarter > 0 }.groupBy { it.quarter }.values
    return quarters.isNotEmpty() && quarters.all { period -> period.any { it.msActionHappened > 0 } }
}

/** The factors both sides have a tracked number for — what a decisive factor may speak to. */
fun comparableFactors(team: TeamStats, rival: TeamStats): Set<FourFactor> = buildSet {
    // Turnovers are comparable only when both sides recorded turnovers and attempts, so neither
    // ratio is zero by default.
    if (team.shootingTracked() && rival.shootingTracked()) add(FourFactor.SHOOTING)
    if (team.teamTurnovers > 0 && rival.teamTurnovers > 0 &&
        attempts(team) > 0 && attempts(rival) > 0
    ) add(FourFactor.TURNOVERS)
    // Offensive-rebound factors need enough rebounds recorded for both sides' misses.
    if (reboundsTracked(team, rival) && reboundsTracked(rival, team)) {
        add(FourFactor.OFFENSIVE_REBOUNDS)
    }
    // Free throws are compared only alongside shooting.
    if (FourFactor.SHOOTING in this) add(FourFactor.FREE_THROWS)
}

private fun attempts(team: TeamStats) =
    team.teamFieldGoals.shotsAttempted + team.teamThreePointsGoals.shotsAttempted

/**
 * Missed field goals, two- and three-point combined.
 */
private val TeamStats.misses get() = attempts(this) - teamFieldGoals.shotsMade - teamThreePointsGoals.shotsMade

fun bothSidesTracked(team: TeamStats, rival: TeamStats) =
    attempts(team) >= MIN_TRACKED_FGA && attempts(rival) >= MIN_TRACKED_FGA

/**
 * Shooting counts as tracked only when at least a quarter of the attempts missed. For example, 40
 * attempts need at least 10 misses, so 38 makes out of 40 are not trusted.
 */
fun TeamStats.shootingTracked() =
    misses > 0 && misses >= 0.25f * attempts(this)

/**
 * The factor with the widest edge in the winner's favour, each edge scaled by its
 * [FACTOR_WEIGHTS] and sign-flipped for a loss; null when no factor favours the winner.
 */
fun decisiveFactor(
    team: FourFactors,
    rival: FourFactors,
    won: Boolean,
    factors: Set<FourFactor>,
): GameKey.DecisiveFactor? {
    // Each factor's credit is its weighted edge, negated for a loss. Turnovers carry a negative
    // weight, so fewer turnovers earn credit. For example, after a win, shooting 52 against 45
    // earns 0.4 × 7 = 2.8 and turnovers 12 against 16 earn -0.25 × -4 = 1.0, so shooting is named.
    val sign = if (won) 1 else -1
    fun FourFactor.credit() = sign * FACTOR_WEIGHTS.getValue(this) * (team.of(this) - rival.of(this))
    return factors.maxByOrNull { it.credit() }
        ?.takeIf { it.credit() > 0f }
        ?.let { GameKey.DecisiveFactor(it, won, team.of(it), rival.of(it)) }
}

/**
 * Each side's running tally grows while it scores unanswered and resets to zero when the other
 * side scores. The best run per side is kept with the period in which it peaked, and an equal
 * later run does not replace an earlier one.
 */
fun runs(plays: List<ScoredPlay>): List<GameKey.Run> {
    var team = 0
    var rival = 0
    var bestTeam: GameKey.Run? = null
    var bestRival: GameKey.Run? = null
    plays.forEach { play ->
        if (play.forTeam) {
            team += play.points
            rival = 0
            if (team > (bestTeam?.points ?: 0)) bestTeam = GameKey.Run(true, team, play.quarter)
        } else {
            rival += play.points
            team = 0
            if (rival > (bestRival?.points ?: 0)) bestRival = GameKey.Run(false, rival, play.quarter)
        }
    }
    // At most one run per side, and only those of ten points or more.
    return listOfNotNull(bestTeam, bestRival).filter { it.points >= MIN_RUN }
}

/**
 * The side's longest gap between scores, counted from [fromMs], during which the rival
 * scored; only reported when it reaches [MIN_DROUGHT_MS].
 */
fun drought(plays: List<ScoredPlay>, fromMs: Long = 0L): GameKey.Drought? {
    // A gap counts only when the rival scored inside it, and it is closed by the side's next
    // score. For example, a score at 10:00, a rival basket, then the next score at 15:00 give a
    // five-minute drought in the closing score's period.
    var lastMs = fromMs
    var rivalBetween = false
    var best: GameKey.Drought? = null
    plays.forEach { play ->
        if (!play.forTeam) {
            rivalBetween = true
            return@forEach
        }
        val gap = play.elapsedMs - lastMs
        if (rivalBetween && gap > (best?.ms ?: 0)) {
            best = GameKey.Drought(gap, play.quarter)
        }
        lastMs = play.elapsedMs
        rivalBetween = false
    }
    return best?.takeIf { it.ms >= MIN_DROUGHT_MS }
}

private fun decisiveQuarter(team: TeamStats, rival: TeamStats, mode: GameModeType): GameKey.DecisiveQuarter? {
    // Periods run from 1 to the highest period found in either side's actions; with no actions
    // there is no key.
    val lastQuarter = (team.teamActions + rival.teamActions).maxOfOrNull { it.quarter } ?: return null
    val differences = (1..lastQuarter).map { quarter ->
        quarter to (filterPointsPerQuarter(team, quarter, mode) - filterPointsPerQuarter(rival, quarter, mode))
    }
    // The period with the widest absolute gap wins, and on a tie the earlier period is kept.
    val (quarter, difference) = differences.maxByOrNull { abs(it.second) } ?: return null
    if (abs(difference) < MIN_QUARTER_DIFFERENCE) return null
    // Per-period counts for each side, read from that period's actions only.
    val myQuarter = QuarterCounts(team.teamActions.filter { it.quarter == quarter })
    val rivalQuarter = QuarterCounts(rival.teamActions.filter { it.quarter == quarter })
    val winner = if (difference > 0) 1 else -1
    // Each cause carries the edge from the side's view and the threshold it must reach. The
    // turnover edge is the rival's count minus the side's, so committing fewer turnovers is
    // positive.
    val causes = listOf(
        Cause(QuarterCause.TURNOVERS, myQuarter.turnovers, rivalQuarter.turnovers,
            rivalQuarter.turnovers - myQuarter.turnovers, 3),
        Cause(QuarterCause.SHOOTING, myQuarter.fieldGoalPctg, rivalQuarter.fieldGoalPctg,
            myQuarter.fieldGoalPctg - rivalQuarter.fieldGoalPctg, 15),
        Cause(QuarterCause.OFFENSIVE_REBOUNDS, myQuarter.offensiveRebounds, rivalQuarter.offensiveRebounds,
            myQuarter.offensiveRebounds - rivalQuarter.offensiveRebounds, 3),
    )
    // A cause must favour the period's winner by its threshold, and the largest edge relative to
    // its threshold is chosen. For example, 6 rival turnovers against 2 give 4/3 ≈ 1.33, which
    // beats a shooting edge of 48 against 30, 18/15 = 1.2.
    val cause = causes
        .filter { winner * it.edge >= it.threshold }
        .maxByOrNull { winner * it.edge / it.threshold.toFloat() }
    // With no qualifying cause the key still stands, with no cause and zero counts.
    return GameKey.DecisiveQuarter(quarter, difference, cause?.cause, cause?.team ?: 0, cause?.rival ?: 0)
}

/**
 * The early foul trouble that swung the margin most: for a player with an early foul who
 * then sat, the margin change from leaving the court until returning (or the end of the log).
 */
fun foulTrouble(
    log: List<LogAction>,
    players: List<Player>,
    isHome: Boolean,
    margin: (LogAction) -> Int,
    inQuarter: Int? = null,
): GameKey.FoulTrouble? {
    // The ids on court for the analysed side at a log entry.
    fun LogAction.onCourt() = if (isHome) homePlayerIdsOnCourt else awayPlayerIdsOnCourt
    // Without lineup data, no one can be seen leaving the court.
    if (log.all { it.onCourt().isEmpty() }) return null
    val ids = players.map { it.playerID }.toSet()
    val fouls = mutableMapOf<String, Int>()
    var candidate: GameKey.FoulTrouble? = null
    log.forEachIndexed { index, action ->
        val play = action.playerAction
        // Only personal fouls by the side's listed players are counted, in log order.
        if (play.action != PlayerMove.PERSONAL_FOUL || play.playerID !in ids) return@forEachIndexed
        val count = (fouls[play.playerID] ?: 0) + 1
        fouls[play.playerID] = count
        // Trouble means a second foul in period 1, a third by period 2, or a fourth in period 3;
        // only the foul that reaches that count triggers.
        val inTrouble = (count == 2 && play.quarter == 1) ||
            (count == 3 && play.quarter <= 2) ||
            (count == 4 && play.quarter == 3)
        if (!inTrouble || (inQuarter != null && play.quarter != inQuarter)) return@forEachIndexed
        // The first later entry where the player is no longer on court; a player who never sits is
        // skipped.
        val out = (index + 1 until log.size).firstOrNull { play.playerID !in log[it].onCourt() }
            ?: return@forEachIndexed
        val back = (out until log.size).firstOrNull { play.playerID in log[it].onCourt() }
        // The margin just before returning, or at the log's end if the player never returns, minus
        // the margin just before sitting. For example, up 3 when sitting and down 4 before
        // returning gives -7.
        val plusMinus = margin(log[back?.minus(1) ?: log.lastIndex]) - margin(log[out - 1])
        // Needs at least five points of swing, and only a larger swing replaces an earlier
        // candidate.
        if (abs(plusMinus) >= MIN_FOUL_PLUS_MINUS && abs(plusMinus) > abs(candidate?.plusMinus ?: 0)) {
            candidate = GameKey.FoulTrouble(
                players.first { it.playerID == play.playerID }.playerNameAndNumber,
                count, play.quarter, plusMinus,
            )
        }
    }
    return candidate
}

private fun closeFinish(
    log: List<LogAction>,
    isHome: Boolean,
    quarters: Int,
    quarterMs: Long,
    margin: (LogAction) -> Int,
): GameKey.CloseFinish? {
    val lastQuarter = log.maxOfOrNull { it.playerAction.quarter } ?: return null
    val overtimes = overtimesMs(log.map { it.playerAction }, quarters, quarterMs)
    // The end of the last period on the game clock minus five minutes; in a five-minute overtime,
    // the whole overtime is the window.
    val windowStartMs = elapsedMs(lastQuarter, quarterMs, quarters, quarterMs, overtimes) - CLOSE_FINISH_MS
    fun inWindow(action: LogAction) =
        action.playerAction.quarter == lastQuarter &&
            action.playerAction.elapsedMs(quarters, quarterMs, overtimes) >= windowStartMs
    if (log.none(::inWindow)) return null
    // The entry just before the window supplies the score the finish is measured from; without one
    // there is no key.
    val beforeWindow = log.lastOrNull { !inWindow(it) } ?: return null
    // Only games within five points at the start of the window count as close.
    if (abs(margin(beforeWindow)) > CLOSE_FINISH_MARGIN) return null
    val end = log.last()
    fun LogAction.team() = if (isHome) homeScore else awayScore
    fun LogAction.rival() = if (isHome) awayScore else homeScore
    // Free throws made and attempted by the side inside the window, taken from its own actions.
    val teamWindow = log.filter(::inWindow).filter { it.isMyTeamAction == isHome }.map { it.playerAction.action }
    val made = teamWindow.count { it == PlayerMove.FREE_THROW_MADE }
    // Both sides' points are the change from the entry before the window to the last log entry.
    return GameKey.CloseFinish(
        end.team() - beforeWindow.team(),
        end.rival() - beforeWindow.rival(),
        made,
        made + teamWindow.count { it == PlayerMove.FREE_THROW_MISSED },
    )
}

fun LogAction.margin(isHome: Boolean): Int =
    if (isHome) homeScore - awayScore else awayScore - homeScore

/**
 * Whether a key of [difference] can stand for a game that ended [margin] apart: games
 * within [BLOWOUT_MARGIN] keep every key, wider ones only keys reaching half the margin.
 */
fun explainsMargin(difference: Int, margin: Int): Boolean =
    abs(margin) <= BLOWOUT_MARGIN || 2 * abs(difference) >= abs(margin)

/**
 * Free throws that cost the game: a loss by no more than the missed free throws carries
 * the margin; otherwise a poor line of at least [MIN_MISSED_FREE_THROWS] misses stands alone.
 */
fun freeThrowsCost(made: Int, attempted: Int, margin: Int): GameKey.FreeThrowsCost? {
    val missed = attempted - made
    return when {
        // A loss by no more than the missed free throws: for example, losing by 3 with 4 misses
        // blames them for the whole margin.
        margin < 0 && -margin <= missed -> GameKey.FreeThrowsCost(made, attempted, -margin)
        // Otherwise at least eight misses and under 60% made, as 100 × made < 60 × attempted, make
        // a poor line with no margin attached.
        missed >= MIN_MISSED_FREE_THROWS && 100 * made < MAX_POOR_FREE_THROW_PCTG * attempted ->
            GameKey.FreeThrowsCost(made, attempted, null)
        else -> null
    }
}

/**
 * The biggest swing of a decided game: the largest lead of a loss or the largest deficit of
 * a win, only when it reached [MIN_LEAD_SWING] points.
 */
fun leadSwing(margins: List<Int>, finalMargin: Int): GameKey.LeadSwing? =
    when {
        // After a loss, the side's biggest lead must have reached eight points.
        finalMargin < 0 -> margins.maxOrNull()?.takeIf { it >= MIN_LEAD_SWING }
        // After a win, the side's deepest deficit must have reached eight points.
        finalMargin > 0 -> margins.minOrNull()?.takeIf { it <= -MIN_LEAD_SWING }
        else -> null
    }?.let { GameKey.LeadSwing(it, finalMargin) }

/**
 * The plus-minus and minutes of the lineups with at least [MIN_STARTERS_ON_COURT] starters
 * against all other lineups; null without a full starting five.
 */
fun startersVsBench(game: GameInfoData, isHome: Boolean): GameKey.StartersVsBench? {
    val team = if (isHome) game.homeTeamStats else game.awayTeamStats
    val starters = getGameStarterIds(team.startersPerQuarter)
    // Without five identified starters the split is meaningless, so there is no key.
    if (starters.size < STARTERS) return null
    // Lineup totals are keyed by player names, so the starters' ids are turned into the same
    // names.
    val starterNames = (if (isHome) game.homePlayers else game.awayPlayers)
        .filter { it.playerID in starters }
        .map { it.playerNameAndNumber }
        .toSet()
    // Lineups with at least three starters on court count as the starters' group, and all others
    // as the bench.
    val (starting, bench) = gameLineupTotals(game, isHome)
        .entries.partition { (lineup, _) -> lineup.count { it in starterNames } >= MIN_STARTERS_ON_COURT }
    return GameKey.StartersVsBench(
        starting.sumOf { it.value.plusMinus },
        starting.sumOf { it.value.totalTeamMinutes },
        bench.sumOf { it.value.plusMinus },
        bench.sumOf { it.value.totalTeamMinutes },
    )
}

/** The game's lineup totals, keyed by the names of the lineup's players. */
fun gameLineupTotals(game: GameInfoData, isHome: Boolean): Map<List<String>, TeamTotals> {
    // The helper fills the map with one entry per lineup, keyed by a single string.
    val stats = HashMap<String, TeamTotals>()
    calculateGameLineupTotalStats(stats, game, isHome, false)
    // Each lineup key is split on ";; " into its players' names, and empty keys are dropped.
    return stats.filterKeys { it.isNotEmpty() }.mapKeys { it.key.split(";; ") }
}

/** A player's plus-minus and minutes with them on and off the court. */
fun onOff(lineups: Map<List<String>, TeamTotals>, player: String): GameKey.OnOff {
    // A player's lineups are those whose name list holds the player; all other lineups are their
    // time off.
    val (on, off) = lineups.entries.partition { player in it.key }
    return GameKey.OnOff(
        player,
        on.sumOf { it.value.plusMinus }, on.sumOf { it.value.totalTeamMinutes },
        off.sumOf { it.value.plusMinus }, off.sumOf { it.value.totalTeamMinutes },
    )
}

/**
 * The player with the sharpest on/off split: at least [MIN_ON_MS] on and [MIN_OFF_MS] off,
 * plus-minus of opposite signs, and a per-ten-minutes gap of [MIN_ON_OFF_DIFFERENCE] or more.
 */
fun onOffKey(
    lineups: Map<List<String>, TeamTotals>,
    players: List<String>,
): GameKey.OnOff? =
    players.map { onOff(lineups, it) }
        .filter { it.onMs >= MIN_ON_MS && it.offMs >= MIN_OFF_MS && it.onPlusMinus * it.offPlusMinus < 0 }
        .map { it to abs(per10(it.onPlusMinus, it.onMs) - per10(it.offPlusMinus, it.offMs)) }
        .filter { it.second >= MIN_ON_OFF_DIFFERENCE }
        .maxByOrNull { it.second }?.first

/**
 * For example, +6 over twelve minutes (720,000 ms) gives 6 × 600,000 / 720,000 = 5 per ten
 * minutes. onOffKey calls it only after the minimum-time filter, so ms is never zero there.
 */
fun per10(plusMinus: Int, ms: Long): Float = plusMinus * TEN_MINUTES_MS / ms

/** Whether steals, defensive rebounds and turnovers were all recorded for the side. */
fun TeamStats.hasFullBox(): Boolean =
    teamSteals > 0 && teamDefensiveRebounds > 0 && teamTurnovers > 0

/** Points per possession of a side, only when its shooting and both sides' attempts are tracked. */
fun pointsPerPossession(team: TeamStats, rival: TeamStats): Float? {
    // Requires the side's shooting to be trusted and both sides to have enough attempts.
    if (!team.shootingTracked() || !bothSidesTracked(team, rival)) return null
    val possessions = calculatePossessions(
        team.teamTurnovers, attempts(team), team.teamFreeThrows.shotsAttempted, team.teamOffensiveRebounds,
    )
    // Zero possessions give null instead of a division by zero.
    return possessions.takeIf { it > 0f }?.let { calculatePointsPerPossession(team.teamPoints, it) }
}

/**
 * The points the side scored within [TRANSITION_MS] of its own steal or defensive rebound in
 * the same period; a rival action other than a non-play, a personal foul or a turnover ends it.
 */
fun transitionPoints(log: List<LogAction>, isHome: Boolean): Int {
    var start: PlayerAction? = null // the side's last steal or defensive rebound still running
    var points = 0
    var score = 0
    log.forEach { action ->
        val play = action.playerAction
        // The side's points gained since the previous log entry.
        val scored = (if (isHome) action.homeScore else action.awayScore) - score
        score += scored
        // The side's own actions: a score counts when a steal or defensive rebound in the same
        // period began within ten seconds before it.
        if (action.isMyTeamAction == isHome) {
            val open = start?.takeIf {
                it.quarter == play.quarter && play.msActionHappened - it.msActionHappened <= TRANSITION_MS
            }
            if (open != null) points += scored
            // A new steal or defensive rebound starts a fresh window; any other own action keeps
            // the window if it is still open, or clears it once it has expired.
            start = if (play.action != PlayerMove.STEAL && play.action != PlayerMove.DEFENSIVE_REBOUND) open else play
            return@forEach
        }
        // Rival fouls, turnovers and non-plays leave the window open; any other rival play ends
        // it.
        if (play.action !in NOT_A_PLAY && play.action != PlayerMove.PERSONAL_FOUL &&
            !play.action.isTurnoverAction()
        ) {
            start = null
        }
    }
    return points
}

/**
 * The score change of both sides in the [TIMEOUT_WINDOW_MS] before each timeout and in the
 * [TIMEOUT_WINDOW_MS] after it.
 */
fun timeoutEffects(
    timeouts: List<PlayerAction>,
    log: List<LogAction>,
    isHome: Boolean,
    quarters: Int,
    quarterMs: Long,
): List<GameKey.TimeoutEffect> {
    // Both the timeouts and the log entries are placed on the same game clock, overtimes included.
    val overtimes = overtimesMs(log.map { it.playerAction }, quarters, quarterMs)
    val stamps = log.map { it.playerAction.elapsedMs(quarters, quarterMs, overtimes) }
    fun scoreAt(index: Int): Pair<Int, Int> {
        // Index -1, meaning nothing before, reads as a 0–0 score.
        val action = log.getOrNull(index) ?: return 0 to 0
        return if (isHome) action.homeScore to action.awayScore
        else action.awayScore to action.homeScore
    }
    return timeouts.map { timeout ->
        val at = timeout.elapsedMs(quarters, quarterMs, overtimes)
        // The last log entry ordered before the timeout fixes the score at the timeout.
        val before = log.indexOfLast { it.playerAction < timeout }
        // The last entry stamped more than two minutes earlier gives the score at the start of the
        // window before the timeout.
        val windowStart = stamps.indexOfLast { it < at - TIMEOUT_WINDOW_MS }
        val (myBefore, theirBefore) = scoreAt(windowStart)
        val (myAt, theirAt) = scoreAt(before)
        // The last entry within two minutes after the timeout, never earlier than the timeout's
        // own entry. For example, from 20–25 two minutes before to 22–33 at the timeout, the side
        // scored 2 and the rival 8, an edge of 6.
        val (myAfter, theirAfter) = scoreAt(max(before, stamps.indexOfLast { it <= at + TIMEOUT_WINDOW_MS }))
        GameKey.TimeoutEffect(
            timeout.quarter,
            myAt - myBefore, theirAt - theirBefore,
            myAfter - myAt, theirAfter - theirAt,
        )
    }
}

/** Whether any of the shots carries a known zone. */
private fun hasZones(shots: List<ShotPoint>) =
    shots.any { it.shotZone != ShotZone.UNKNOWN_ZONE }

/** The paint points of both sides, only when both sides' shots carry zones. */
fun paintPoints(game: GameInfoData, isHome: Boolean): Pair<Int, Int>? {
    val team = if (isHome) game.homeTeamStats else game.awayTeamStats
    val rival = if (isHome) game.awayTeamStats else game.homeTeamStats
    val tracking = game.gameStateConfig.gameTrackingType
    val mode = game.gameStateConfig.gameModeType
    val teamShots = getTeamShotPoints(team, if (isHome) game.homePlayers else game.awayPlayers, tracking, isHome)
    val rivalShots = getTeamShotPoints(rival, if (isHome) game.awayPlayers else game.homePlayers, tracking, !isHome)
    // Paint points are compared only when both sides' shots carry a known zone.
    return if (hasZones(teamShots) && hasZones(rivalShots)) {
        getPaintShotStats(team.teamActions, teamShots, mode).points to
            getPaintShotStats(rival.teamActions, rivalShots, mode).points
    } else {
        null
    }
}

/**
 * Per period, the foul of the side that put the rival in the bonus with at least
 * [MIN_BONUS_MS_LEFT] left, and the free throws the rival shot after it.
 */
fun earlyBonuses(
    log: List<LogAction>,
    isHome: Boolean,
    quarters: Int,
    quarterMs: Long,
    maxFouls: Int,
): List<GameKey.EarlyBonus> =
    (1..quarters).mapNotNull { quarter ->
        val period = log.filter { it.playerAction.quarter == quarter }
        // Log indexes within the period are kept so that the rival's later free throws can be
        // counted from the chosen foul on.
        val fouls = period.withIndex()
            .filter { it.value.isMyTeamAction == isHome && it.value.playerAction.action == PlayerMove.PERSONAL_FOUL }
        // With a limit of five, index three picks the side's fourth foul of the period; a period
        // with fewer fouls yields nothing.
        val bonusFoul = fouls.getOrNull(maxFouls - 2) ?: return@mapNotNull null
        // The stamp counts elapsed time in the period, so what remains is quarterMs minus it, and
        // it must be at least three minutes.
        val msLeft = (quarterMs - bonusFoul.value.playerAction.msActionHappened).takeIf { it >= MIN_BONUS_MS_LEFT }
            ?: return@mapNotNull null
        GameKey.EarlyBonus(
            quarter,
            msLeft,
            // Free throws the rival shot later in the same period.
            period.drop(bonusFoul.index + 1)
                .count { it.isMyTeamAction != isHome && it.playerAction.action.isFreeThrowAction() },
        )
    }

/** The side's turnovers counted by subtype, together with the total number of turnovers. */
fun List<PlayerAction>.turnoverTypes(): Pair<Map<PlayerMove, Int>, Int> {
    // Turnovers whose subtype is missing, or is TURNOVER itself, count toward the total but not
    // toward any type.
    val turnovers = filter { it.action == PlayerMove.TURNOVER }
    val typed = turnovers.mapNotNull { it.actionSubtype }.filterNot { it == PlayerMove.TURNOVER }
    return typed.groupingBy { it }.eachCount() to turnovers.size
}

/** The most frequent turnover type; ties go to the type defined first. */
fun Map<PlayerMove, Int>.dominant(): Map.Entry<PlayerMove, Int>? =
    entries
        .sortedBy { it.key.ordinal }
        .maxByOrNull { it.value }

/**
 * Missed layups when most field goals carry a subtype, otherwise finishing in the paint.
 */
private fun finishing(
    actions: List<PlayerAction>,
    shots: List<ShotPoint>,
    mode: GameModeType,
): GameKey? {
    val fieldGoals = actions.filter { it.action in FIELD_GOAL_ACTIONS }
    // The subtype route applies only when at least 80% of field goals carry a subtype; for
    // example, 40 of 50 qualifies because 200 ≥ 200.
    if (fieldGoals.isNotEmpty() && fieldGoals.count { it.actionSubtype != null } * 5 >= fieldGoals.size * 4) {
        val layups = fieldGoals.filter { it.actionSubtype in LAYUPS }
        val made = layups.count { isFieldGoalMadeAction(it.action) }
        // Needs at least ten missed layups and under half of the layups made.
        return GameKey.MissedLayups(made, layups.size).takeIf {
            layups.size - made >= MIN_MISSED_LAYUPS &&
                100 * made < MAX_LAYUP_PCTG * layups.size
        }
    }
    // Otherwise paint shots stand in for rim finishing, and need at least 15 attempts with 40% or
    // fewer made.
    return getPaintShotStats(actions, shots, mode).let { GameKey.RimFinishing(it.shotsMade, it.shotsAttempted) }
        .takeIf { it.attempted >= MIN_RIM_ATTEMPTS && 100 * it.made <= MAX_RIM_PCTG * it.attempted }
}

/**
 * The game read against the side's other games: its shooting against theirs, and the
 * highest scorer who beat their own best of those games.
 */
private fun seasonKeys(
    team: FourFactors,
    season: SeasonContext,
    players: List<Player>,
    shootingTracked: Boolean,
): List<GameKey> = buildList {
    // Only other games whose shooting was trusted feed this comparison.
    val other = season.shooting
    if (shootingTracked && other.size >= MIN_SEASON_GAMES) {
        val average = other.average().toFloat()
        // Shooting better than every other game, worse than every other game, or eight points off
        // their average makes the key.
        val best = team.shooting > other.max()
        val worst = team.shooting < other.min()
        if (best || worst || abs(team.shooting - average) >= MIN_SEASON_SHOOTING_DIFFERENCE) {
            add(GameKey.SeasonShooting(team.shooting, average, best, worst))
        }
    }
    // A player needs at least 15 points and more than their own best in the other games. A player
    // not found in any other game counts as having a best of 0, and players whose id does not
    // resolve are skipped.
    val identity = players.passingResolver()
    (players.filter { it.points >= MIN_SEASON_HIGH_POINTS }
        .filter { player ->
            identity(player.playerID)?.first?.let { player.points > (season.bestPointsByPlayer[it] ?: 0) } == true
        })
        .maxByOrNull { it.points }
        ?.let { add(GameKey.SeasonHigh(it.playerNameAndNumber, it.points)) }
}

/**
 * Whether the shooter's offensive rebounds plus the other side's defensive rebounds cover at
 * least [MIN_REBOUND_COVERAGE] of the shooter's misses.
 */
private fun reboundsTracked(shooter: TeamStats, other: TeamStats): Boolean =
    shooter.misses > 0 &&
        shooter.teamOffensiveRebounds + other.teamDefensiveRebounds >= MIN_REBOUND_COVERAGE * shooter.misses
