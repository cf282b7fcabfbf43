/*
 * Builds the actions tracked on a game and tells the kinds of moves apart.
 */
package com.bravilin.core.presentation.features.basketball_court.entities

import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.helpers.FIELD_GOAL_ACTIONS

/**
 * A new action of [player] with the next id of the game's action counter and the on-court ids the
 * game holds now.
 */
fun generatePlayerAction(
    game: Game,
    player: Player,
    move: PlayerMove,
    msActionHappened: Long,
    currentQuarter: Int,
): PlayerAction = PlayerAction(
    Game.incrementActionCounter(),
    player.playerID,
    move,
    null,
    false,
    msActionHappened,
    currentQuarter,
    game.homePlayersIdsOnCourt,
    game.awayPlayersIdsOnCourt
)

/** Two- and three-point shots, made or missed; free throws are not field goals. */
fun isFieldGoalAction(move: PlayerMove?): Boolean = move in FIELD_GOAL_ACTIONS

fun isFieldGoalMadeAction(move: PlayerMove?): Boolean =
    move == PlayerMove.FIELD_GOAL_MADE || move == PlayerMove.THREE_POINTS_MADE

fun PlayerMove?.isSubInAction(): Boolean = this == PlayerMove.SUB_IN

fun PlayerMove?.isSubOutAction(): Boolean = this == PlayerMove.SUB_OUT

fun PlayerMove?.isTimeOutAction(): Boolean = this == PlayerMove.SHORT_TIME_OUT || this == PlayerMove.LONG_TIME_OUT

fun PlayerMove?.isTurnoverAction(): Boolean = this == PlayerMove.TURNOVER

fun PlayerMove?.isFreeThrowAction(): Boolean = this == PlayerMove.FREE_THROW_MADE || this == PlayerMove.FREE_THROW_MISSED
