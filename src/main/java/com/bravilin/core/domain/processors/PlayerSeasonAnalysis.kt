/*
 * Bundles one player's season results: keys, game count, per-game rows, win/loss stat splits,
 * assist links both ways and lineups.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.gamePlayerOf
import com.bravilin.core.presentation.features.games.entities.getGameTrackingType
import com.bravilin.core.presentation.features.games.entities.isTeamTrackingPlayers
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

data class PlayerSeasonAnalysis(
    val keys: List<PlayerSeasonKey>,
    val games: Int,
    val gameRows: List<PlayerGameRow>,
    val winLoss: List<PlayerStatWinLossRow>,
    val assistedBy: List<AssistReceiver>,
    val assistsTo: List<AssistReceiver>,
    val lineups: List<LineupRow>,
)

/*
 * Builds one player's season analysis from the season's games. Each game where the player counts
 * becomes an appearance, and the appearances feed three paths: win/loss stat rows, season-wide
 * passing reports, and lineup totals. Several gated signals are collected from these, ranked by
 * importance and capped at five, then returned with per-game lines, passing partners and the best
 * lineups that include the player. playerIn is the single gate for which games count, so
 * playerGamesCount and the analysis always agree on the number of games.
 */
/*
 * One player's season: the signals worth reading (keys) and the season-level tables behind them.
 * Every signal is only built when it clears its own gate below.
 */

private const val PLAYER_MIN_WIN_LOSS_GAMES = 2               // per bucket: below it, no difference worth keying
/**
 * Both gates must pass. For example, 12 vs 8 points has a gap of 4 and 12 >= 1.5 * 8, so it is
 * keyed. 20 vs 16 also has a gap of 4, but 20 < 24, so it is not.
 */
private const val PLAYER_MIN_WIN_LOSS_DIFFERENCE = 3.0f       // points
private const val PLAYER_MIN_WIN_LOSS_RATIO = 1.5f            // ...AND >=1.5x between the buckets
private const val PLAYER_FORM_GAMES = 3                       // first N vs the rest
private const val PLAYER_MIN_FORM_CHANGE = 4.0f               // points per game
/**
 * 40 minutes is 2,400,000 ms. The on-court and off-court totals are summed over every appearance
 * that has on/off data.
 */
private const val PLAYER_MIN_ON_MS = 40 * 60 * 1000L          // on-court totals before on/off variance is signal, not noise
private const val PLAYER_MIN_OFF_MS = 20 * 60 * 1000L
/**
 * Compared against the per10 values of on-court and off-court plus-minus.
 */
private const val PLAYER_MIN_ON_OFF_DIFFERENCE = 6.0f         // points per 10 min
private const val PLAYER_MIN_SCORING_SHARE_PCTG = 25
private const val PLAYER_MIN_PAIRED_ASSISTS_PCTG = 70         // share of the team's assists paired with a shooter
private const val PLAYER_MIN_ASSISTED_BASKETS = 10            // made field goals of the player
private const val PLAYER_MIN_ASSISTED_GAP = 20.0f             // percentage points between player and team
/**
 * Percent of typed turnovers. Bad pass violations use a fixed 60 instead.
 */
private const val PLAYER_MIN_TURNOVER_TYPE_PCTG = 35
private const val PLAYER_MIN_LINEUP_MS = 5 * 60 * 1000L
private const val PLAYER_MIN_TYPED_TURNOVERS = 8
private const val FOUL_TROUBLE_FOULS = 4                      // personal fouls in one game
private const val MIN_FOUL_TROUBLE_GAMES = 2
private const val MAX_PLAYER_KEYS = 5
private const val TOP_LINEUPS = 3
private const val TOP_PARTNERS = 5

/**
 * Picks the home or away roster according to which side the season's team played.
 */
internal val SeasonGame.sidePlayers: List<Player>
    get() = if (isHome) game.homePlayers else game.awayPlayers

/**
 * Two-point and three-point attempts together. A zero result keeps the game out of the eFG row.
 */
private fun fieldGoalAttempts(player: Player) =
    player.fieldGoals.shotsAttempted + player.threePointsGoals.shotsAttempted

/** The player's box in one game, or null if it shouldn't count: the side's players weren't
 *  tracked that game, or the player has neither points nor actions in it. */
private fun playerIn(seasonGame: SeasonGame, localId: String, number: Int): Player? {
    val sidePlayers = seasonGame.sidePlayers
    // When the side's players weren't tracked, the game is skipped before any roster lookup.
    if (!isTeamTrackingPlayers(getGameTrackingType(seasonGame.game.gameStateConfig), seasonGame.isHome)) return null
    val player = sidePlayers.gamePlayerOf(localId, number) ?: return null
    // A listed player with zero points and no actions is treated as not having played.
    return player.takeIf { it.points > 0 || it.playerActions.isNotEmpty() }
}

/** How many of the season's games the player - by local id and shirt number - appeared in. */
fun playerGamesCount(games: List<SeasonGame>, localId: String, number: Int): Int =
    games.count { playerIn(it, localId, number) != null }

/**
 * Returns a function over a group rather than a value, so each stat row can plug it in. Groups
 * reaching it already cleared the two-game minimum, so they are never empty.
 */
private fun mean(value: (Appearance) -> Int): (List<Appearance>) -> Float =
    { group -> group.map(value).average().toFloat() }


// A row needs at least PLAYER_MIN_WIN_LOSS_GAMES eligible games in both wins and losses.
private fun playerSeasonAnalysisRow(
    wins: List<Appearance>, losses: List<Appearance>, stat: PlayerWinLossStat,
    eligible: (Appearance) -> Boolean = { true },
    value: (List<Appearance>) -> Float
): PlayerStatWinLossRow? {
    val inWins = wins.filter(eligible)
    val inLosses = losses.filter(eligible)
    // Each bucket is filtered first, so a stat with an eligibility rule can drop out even when the
    // player has enough wins and losses overall.
    if (inWins.size < PLAYER_MIN_WIN_LOSS_GAMES || inLosses.size < PLAYER_MIN_WIN_LOSS_GAMES) return null
    return PlayerStatWinLossRow(stat, value(inWins), value(inLosses))
}

fun playerSeasonAnalysis(games: List<SeasonGame>, localId: String, number: Int): PlayerSeasonAnalysis? {

    val played = games.mapNotNull { seasonGame ->
        playerIn(seasonGame, localId, number)?.let { Appearance(seasonGame, it) }
    }
    // Fewer than three appearances gives no analysis. This also guarantees played.first() below
    // has an element.
    if (played.size < TOP_LINEUPS) return null

    // Only tracked games with a decided margin go into the win/loss buckets.
    val wins = played.filter { it.tracked && it.margin > 0 }
    // Untracked games and tied margins fall into neither bucket.
    val losses = played.filter { it.tracked && it.margin < 0 }

    // Box stats only count games whose team box was fully tracked.
    val box: (Appearance) -> Boolean = { appearance -> appearance.team.hasFullBox() }
    // Court-time stats only count games with on/off data.
    val onCourt: (Appearance) -> Boolean = { appearance -> appearance.onOff != null }

    // Rows follow the enum's declaration order. A stat whose buckets miss the minimum simply has
    // no row.
    val winLoss = PlayerWinLossStat.entries.mapNotNull { stat ->
        when (stat) {
            // Points take no eligibility filter, so every decided game counts.
            PlayerWinLossStat.POINTS -> playerSeasonAnalysisRow(wins, losses, stat,
                value = mean { it.player.points })
            // Games without field goal attempts have no eFG%.
            PlayerWinLossStat.EFG -> playerSeasonAnalysisRow(wins, losses, stat,
                eligible = { fieldGoalAttempts(it.player) > 0 },
                value = { group -> group.map { it.player }.efg()!! })
            // Rebounds, assists and turnovers only count games where the team's box passes
            // hasFullBox.
            PlayerWinLossStat.REBOUNDS -> playerSeasonAnalysisRow(wins, losses, stat,
                eligible = box,
                value = mean { it.player.rebounds })
            PlayerWinLossStat.ASSISTS -> playerSeasonAnalysisRow(wins, losses, stat,
                eligible = box,
                value = mean { it.player.assists })
            PlayerWinLossStat.TURNOVERS -> playerSeasonAnalysisRow(wins, losses, stat,
                eligible = box,
                value = mean { it.player.turnovers })
            // Average minutes on court per game.
            PlayerWinLossStat.MINUTES -> playerSeasonAnalysisRow(wins, losses, stat,
                eligible = onCourt,
                value = { group -> group.sumOf { it.onOff!!.onMs } / 60000f / group.size })
            // Plus-minus is averaged per game, not per minute.
            PlayerWinLossStat.PLUS_MINUS -> playerSeasonAnalysisRow(wins, losses, stat,
                eligible = onCourt,
                value = mean { it.onOff!!.onPlusMinus })
        }
    }

    // Passing reports are accumulated over the whole season.
    val identity = played.map { it.players }.seasonIdentity()
    // The passer report follows this player's id across games, while the team report covers every
    // pass of the team.
    val passer = PasserReport()
    val teamPassing = TeamPassingReport()
    for (appearance in played) {
        // The resolver is rebuilt for each game from that game's players and the season-wide
        // identity built above.
        val resolver = appearance.players.passingResolver(identity)
        passer.addGame(appearance.player.playerID, appearance.team.teamActions,
            appearance.rival.teamActions, resolver)
        teamPassing.addGame(appearance.team.teamActions, appearance.rival.teamActions, resolver)
    }

    val signals = mutableListOf<PlayerSeasonKey>()

    // Points in wins vs losses, when the gap is large both absolutely and relatively.
    winLoss.firstOrNull { it.stat == PlayerWinLossStat.POINTS }?.let { row ->
        val inWins = row.inWins; val inLosses = row.inLosses
        // The key keeps the raw win and loss averages, not the gap.
        if (abs(inWins - inLosses) >= PLAYER_MIN_WIN_LOSS_DIFFERENCE
            && max(inWins, inLosses) >= PLAYER_MIN_WIN_LOSS_RATIO * min(inWins, inLosses)) {
            signals += PlayerSeasonKey.WinLoss(row.inWins, row.inLosses)
        }
    }

    // Form: the first PLAYER_FORM_GAMES games against the rest.
    if (played.size >= PLAYER_FORM_GAMES * 2) {
        // The key needs at least six appearances. recent is the mean of the first three
        // appearances in the order the games were given, and earlier is the mean of all the rest.
        // For example, 15 against 10 is a change of 5, which is keyed.
        val recent = played.take(PLAYER_FORM_GAMES).map { it.player }.meanPoints()
        val earlier = played.drop(PLAYER_FORM_GAMES).map { it.player }.meanPoints()
        if (abs(recent - earlier) >= PLAYER_MIN_FORM_CHANGE) {
            signals += PlayerSeasonKey.Form(recent, earlier)
        }
    }


    // Games without on/off data add nothing to either total.
    val onOffs = played.mapNotNull { it.onOff }
    val onMs = onOffs.sumOf { it.onMs }
    val offMs = onOffs.sumOf { it.offMs }
    // Both thresholds must hold. For example, 45 minutes on and 15 minutes off is not keyed.
    if (onMs >= PLAYER_MIN_ON_MS && offMs >= PLAYER_MIN_OFF_MS) {
        val on = per10(onOffs.sumOf { it.onPlusMinus }, onMs)
        val off = per10(onOffs.sumOf { it.offPlusMinus }, offMs)
        if (abs(on - off) >= PLAYER_MIN_ON_OFF_DIFFERENCE) signals += PlayerSeasonKey.OnOff(on, off)
    }

    // Share of the team's points over the games the player appeared in.
    val points = played.sumOf { it.player.points }
    val teamPoints = played.sumOf { it.team.teamPoints }
    // Integer cross-multiplication avoids a division. For example, 30 of 100 team points gives
    // 3000 >= 2500, which is keyed.
    if (teamPoints > 0 && 100 * points >= PLAYER_MIN_SCORING_SHARE_PCTG * teamPoints) {
        signals += PlayerSeasonKey.ScoringShare(points, teamPoints)
    }

    // Raw counts, and only when most of the team's assists could be paired with a shooter.
    val assists = played.sumOf { appearance ->
        appearance.team.teamActions.count {
            // Entries whose playerID is in TEAM_ACTION_IDS are left out of the assist count.
            it.action == PlayerMove.ASSIST && it.playerID !in TEAM_ACTION_IDS
        }
    }
    // For example, with 20 team assists at least 14 must be paired, and the player also needs at
    // least ten made field goals in the passer report.
    if (assists > 0 && 100 * teamPassing.pairedAssists >= PLAYER_MIN_PAIRED_ASSISTS_PCTG * assists
        && passer.madeFieldGoalsCount >= PLAYER_MIN_ASSISTED_BASKETS) {
        // The gap is absolute, so it is keyed whether the player is assisted more or less often
        // than the team.
        val gap = abs(passer.assistedFieldGoalsPctg - teamPassing.assistedFieldGoalsPctg)
        if (gap >= PLAYER_MIN_ASSISTED_GAP) {
            signals += PlayerSeasonKey.AssistedShare(
                passer.assistedFieldGoalsPctg, teamPassing.assistedFieldGoalsPctg)
        }
    }

    // Dominant turnover type, once enough turnovers were typed.
    val turnovers = played.map { it.player.playerActions.turnoverTypes() }
    // The first part of each pair is a per-type count map. The maps are merged by summing counts
    // per type across all games.
    val types = turnovers.flatMap { it.first.entries }.groupingBy { it.key }
        .fold(0) { acc, entry -> acc + entry.value }
    val typed = types.values.sum()
    types.dominant()?.let { entry ->
        if (typed >= PLAYER_MIN_TYPED_TURNOVERS) {
            // The second part of each pair is the game's total turnovers, typed or not. The check
            // below is an integer form of typed/total >= 3/5. For example, 9 typed of 15 gives 45
            // >= 45, which passes.
            val totalTurnovers = turnovers.sumOf { turnover -> turnover.second }
            // At least 60% of all turnovers must be typed.
            if ( 5 * typed >= 3 * totalTurnovers
                // Bad pass violations need a larger share to count as dominant.
                && 100 * entry.value >= (if (entry.key == PlayerMove.BAD_PASS_VIOLATION) MIN_BAD_PASS_PCTG
                     else PLAYER_MIN_TURNOVER_TYPE_PCTG) * typed) {
                // The stored share is the dominant type's percent of the typed turnovers, not of
                // all turnovers.
                signals += PlayerSeasonKey.TurnoverType(entry.key, 100f * entry.value / typed)
            }
        }
    }

    val foulTrouble = played.count { it.player.personalFouls >= FOUL_TROUBLE_FOULS }
    // Needs at least two such games and at least a third of appearances. For example, 2 of 6 gives
    // 6 >= 6, which is keyed.
    if (foulTrouble >= MIN_FOUL_TROUBLE_GAMES && 3 * foulTrouble >= played.size) {
        signals += PlayerSeasonKey.FoulTrouble(foulTrouble, played.size)
    }

    // Most important signals first.
    val keys = signals.sortedByDescending { it.importance }.take(MAX_PLAYER_KEYS)

    // Season lineup totals, filtered below to the lineups that include the player.
    val lineups = HashMap<String, LineupTotals>()
    // Each game's lineup totals are added into the same map, so lineups accumulate across the
    // season.
    for (appearance in played) {
        calculateGameLineupTotalStats(lineups, appearance.seasonGame.game, appearance.seasonGame.isHome, false)
    }
    // The text before the first space is the shirt number.
    val shirt = (played.first().player.playerNameAndNumber).substringBefore(' ')
    // Only lineups whose space-separated shirt numbers contain the shirt from the first appearance
    // are kept. At most three remain from lineupRows' order, each having cleared the five-minute
    // minimum.
    return PlayerSeasonAnalysis(
        keys = keys,
        games = played.size,
        gameRows = played.map {
            // An untracked game has no margin, so a null is shown rather than a misleading number.
            PlayerGameRow(it.rival.teamName, if (it.tracked) it.margin else null,
                it.onOff?.onMs, it.onOff?.onPlusMinus, it.player.points, listOf(it.player).efg(),
                it.player.rebounds, it.player.assists) },
        winLoss = winLoss,
        assistedBy = passer.assistedBy().take(TOP_PARTNERS),
        assistsTo = passer.assistReceivers().take(TOP_PARTNERS),
        lineups = lineupRows(lineups, PLAYER_MIN_LINEUP_MS)
            .filter { shirt in it.shirtNumbers.split(' ') }.take(TOP_LINEUPS))
}
