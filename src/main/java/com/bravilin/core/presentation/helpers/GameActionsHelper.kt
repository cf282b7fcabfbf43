/*
 * Helpers over the actions and players of a game: the groups of moves, the side a player id
 * belongs to, fouls, the actions of a period of the game and the name a team is searched by.
 */
package com.bravilin.core.presentation.helpers

import com.bravilin.core.domain.processors.TEAM_ACTION_IDS
import com.bravilin.core.presentation.features.basketball_court.entities.BenchFoulsPerTeamInfo
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.game_period_filter.GamePeriodFilter
import com.bravilin.core.presentation.features.games.entities.GameModeType
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

val FIELD_GOAL_ACTIONS = setOf(
    PlayerMove.FIELD_GOAL_MADE,
    PlayerMove.FIELD_GOAL_MISSED,
    PlayerMove.THREE_POINTS_MADE,
    PlayerMove.THREE_POINTS_MISSED,
)

val SUBS_ACTIONS = setOf(PlayerMove.SUB_IN, PlayerMove.SUB_OUT)

/** Actions of a team as a whole carry one of TEAM_ACTION_IDS as their player id. */
fun isTeamAction(playerAction: PlayerAction): Boolean = playerAction.playerID in TEAM_ACTION_IDS

/** The ids of a game's home players start with "homePlayer", as Game gives them. */
fun isPlayerOnHomeTeam(playerId: String): Boolean = playerId.startsWith("homePlayer")

fun getActionPlayerId(teamActions: ArrayList<PlayerAction>, actionId: Long): String? =
    teamActions.firstOrNull { it.id == actionId }?.playerID

/** The personal fouls tracked on the team rather than on a player. */
fun getTeamBenchFouls(teamActions: ArrayList<PlayerAction>): BenchFoulsPerTeamInfo {
    val benchFouls = teamActions.filter { isTeamAction(it) && it.action == PlayerMove.PERSONAL_FOUL }
    return BenchFoulsPerTeamInfo(
        fouls = benchFouls.size,
        technicalFouls = benchFouls.count { it.actionSubtype == PlayerMove.TECHNICAL_FOUL }
    )
}

/** A player fouls out on reaching [maxFouls] personal fouls; three-a-side games have no limit. */
fun isPlayerFouledOut(playerActions: ArrayList<PlayerAction>, maxFouls: Int, gameModeType: GameModeType): Boolean =
    gameModeType != GameModeType.THREE_VS_THREE &&
        playerActions.count { it.action == PlayerMove.PERSONAL_FOUL } >= maxFouls

/** The actions of the period [filter] selects; overtimes are the quarters past [numQuarters]. */
fun List<PlayerAction>.getFilteredGameActions(filter: GamePeriodFilter, numQuarters: Int): List<PlayerAction> =
    when (filter) {
        GamePeriodFilter.All -> this
        is GamePeriodFilter.Quarter -> this.filter { it.quarter == filter.quarter }
        GamePeriodFilter.Overtime -> this.filter { it.quarter > numQuarters }
    }

/** The current local date and time as yyyyMMddHHmmss, which tells apart teams created unnamed. */
fun getDefaultTeamTimestamp(): String {
    val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    return "%04d%02d%02d%02d%02d%02d".format(now.year, now.monthNumber, now.dayOfMonth, now.hour, now.minute, now.second)
}

/** A team name without the spaces around it. */
fun String.toTeamNameToSearch(): String = trim()
