/*
 * Immutable summary of one game: both teams' names and points, plus optional standout stats that
 * are null when absent.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.domain.entities.TeamTotals
import com.bravilin.core.presentation.features.game_period_filter.GamePeriodFilter
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.gameModeType
import com.bravilin.core.presentation.features.games.entities.gameTrackingType
import com.bravilin.core.presentation.features.games.entities.isTeamTrackingPlayers
import com.bravilin.core.presentation.features.games.entities.numberOfQuarters
import com.bravilin.core.presentation.helpers.PlusMinusHelper
import com.bravilin.core.presentation.helpers.toTeamNameToSearch

/**
 * Trailing fields have defaults, so callers may omit them: home side, four quarters, no key.
 */
data class LastGameInsights(
    val homeTeamName: String,
    val homePoints: Int,
    val awayTeamName: String,
    val awayPoints: Int,
    val mostEfficient: EfficientPlayer?,
    val bestPlusMinus: PlayerValue?,
    val bestLineup: LineupRow?,
    val bestPassingDuo: DuoValue?,
    val offensiveReboundAfterMiss: Ratio?,
    val isSampleGame: Boolean,

    val isHome: Boolean = true,
    val mainKey: GameKey? = null,
    val quarters: Int = 4,
    val gameId: String = "",
    val gameDate: String = "",
    val isPremiumGame: Boolean = false
)

/*
 * Builds a one-game summary from the point of view of a named team. The team's side is resolved
 * first, and that side's players and action streams then feed independent pickers: the top
 * shooter, the best plus-minus player, the best lineup, the top passing duo and the offensive
 * rebound rate. Each picker yields null when it has nothing to report. The whole summary is null
 * when the team is in neither side or its players are not tracked. Lineup keys are turned into
 * short number labels and readable player lists.
 */
/**
 * Shooters below this many attempts rank after every shooter who reaches it, whatever their
 * percentage.
 */
private const val MIN_EFG_ATTEMPTS = 5
/**
 * Player names longer than this are cut to this many characters plus a period by lineupPlayers.
 */
private const val MAX_LINEUP_NAME  = 8

fun lastGameInsights(game: GameInfoData, teamName: String, isSampleGame: Boolean): LastGameInsights? {
    // A team name that matches neither side ends the summary with null before any stats are read.
    val isHome = game.sideOf(teamName) ?: return null
    val players = if (isHome) game.homePlayers else game.awayPlayers
    if (players.isEmpty() || !isTeamTrackingPlayers(game.gameStateConfig.gameTrackingType, isHome)) return null
    // The team and opponent streams must stay in this order, because the passing report and the
    // rebound pairing each take them as the team's actions first and the opponent's second.
    val teamActions = if (isHome) game.homeTeamStats.teamActions else game.awayTeamStats.teamActions
    val oppActions = if (isHome) game.awayTeamStats.teamActions else game.homeTeamStats.teamActions

    // The plus-minus pick uses a whole-game filter and only considers players present in the map,
    // and maxByOrNull keeps the first of any tied players. The rebound ratio needs at least five
    // qualifying missed field goals, leaving out free throws and team-action shooters. A failing
    // gameAnalysis yields null instead of throwing.
    return LastGameInsights(
        game.homeTeamStats.teamName,
        game.homeTeamStats.teamPoints,
        game.awayTeamStats.teamName,
        game.awayTeamStats.teamPoints,
        players.shooters().firstOrNull(),
        PlusMinusHelper
            .calculatePlayerPlusMinusStats(
                game.homeTeamStats,
                game.awayTeamStats,
                GamePeriodFilter.All,
                game.gameStateConfig.numberOfQuarters,
                game.gameStateConfig.gameModeType
            )
            ?.let { map ->
                players
                    .filter { map.containsKey(it.playerID) }
                    .maxByOrNull { map.getValue(it.playerID) }
                    ?.let { p -> PlayerValue(p.playerNameAndNumber, map.getValue(p.playerID)) }
            },
        gameLineups(game, isHome).firstOrNull(),
        TeamPassingReport()
            .apply { addGame(teamActions, oppActions, players.passingResolver()) }
            .duos()
            .firstOrNull()
            ?.let { DuoValue(it.shortName, it.assists) },
        // Offensive rebound rate on missed field goals, only with enough tracked misses
        pairMissesWithRebounds(teamActions, oppActions)
            .filter { it.isTeamShot && it.offensive != null &&
                    it.shotType != MissedShotType.FREE_THROW &&
                    it.shooterId !in TEAM_ACTION_IDS }
            .takeIf { it.size >= MIN_PCTG_SAMPLE }
            ?.let { m -> Ratio(m.count { it.offensive == true }, m.size) },
        isSampleGame,
        isHome,
        runCatching { gameAnalysis(game, isHome).keys.firstOrNull() }.getOrNull(),
        game.gameStateConfig.numberOfQuarters
    )
}

/**
 * The home side is checked first, so if both teams carry the same name the result is true.
 */
fun GameInfoData.sideOf(teamName: String): Boolean? = when (teamName) {
    homeTeamStats.teamName, homeTeamStats.teamName.toTeamNameToSearch() -> true
    awayTeamStats.teamName, awayTeamStats.teamName.toTeamNameToSearch() -> false
    else -> null
}

fun List<Player>.shooters(): List<EfficientPlayer> =
    map { p ->
        val attempted = p.fieldGoals.shotsAttempted + p.threePointsGoals.shotsAttempted
        // Made shots add field goals and threes, and made threes are also passed on separately for
        // the effective percentage.
        val made = p.fieldGoals.shotsMade + p.threePointsGoals.shotsMade
        EfficientPlayer(p.playerNameAndNumber, calculateEffectiveFieldGoalsPercentage(attempted, made, p.threePointsGoals.shotsMade), made, attempted)
    }.filter { it.attempted > 0 }
        .sortedWith(compareByDescending<EfficientPlayer> { it.attempted >= MIN_EFG_ATTEMPTS }.thenByDescending { it.efgPctg }.thenByDescending { it.attempted })

fun gameLineups(game: GameInfoData, isHome: Boolean): List<LineupRow> {
    val lineups = HashMap<String, TeamTotals>()
    // The called function fills the empty map in place, keyed by lineup string, before it is
    // turned into rows.
    calculateGameLineupTotalStats(lineups, game, isHome, false)
    return lineupRows(lineups)
}

/**
 * The default minMs of 1 drops lineups with no recorded time, and blank keys are always dropped.
 * The key is the final tiebreak, so the order is fixed for equal plus-minus and minutes.
 */
fun lineupRows(lineups: Map<String, TeamTotals>, minMs: Long = 1L): List<LineupRow> = lineups
    .filter { (k, t) -> k.isNotEmpty() && t.totalTeamMinutes >= minMs }
    .entries.sortedWith(compareByDescending<Map.Entry<String, TeamTotals>> { it.value.plusMinus }.thenByDescending { it.value.totalTeamMinutes }.thenBy { it.key })
    .map { (k, t) -> LineupRow(k.split(";; ").joinToString(" ") { it.substringBefore(' ') }, t.plusMinus, t.totalTeamMinutes, lineupPlayers(k)) }

fun lineupPlayers(key: String): String = key.split(";;").joinToString(", ") { raw ->
    val t = raw.trim()
    val n = t.substringBefore(' ')
    // A member with no space gets an empty name, so only its number is shown; "12 Alexandrina"
    // becomes "12 Alexandr.".
    val name = t.substringAfter(' ', "").trim()
    if (name.length > MAX_LINEUP_NAME) "$n ${name.take(MAX_LINEUP_NAME)}." else "$n $name".trim()
}
