/*
 * The figures of a player's live game report, read from the player's actions: fouls, turnovers by
 * kind and field goals by shot kind.
 */
package com.bravilin.core.presentation.helpers

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.basketball_court.entities.ShotStats
import com.bravilin.core.presentation.features.basketball_court.entities.isFieldGoalMadeAction

/** Fouls committed and received, and how many of the committed ones were technical or offensive. */
fun List<PlayerAction>.getReportFoulsData(personalFouls: Int, receivedFouls: Int): Map<PlayerMove, Int> = mapOf(
    PlayerMove.PERSONAL_FOUL to personalFouls,
    PlayerMove.PERSONAL_FOUL_RECEIVED to receivedFouls,
    PlayerMove.TECHNICAL_FOUL to count { it.actionSubtype == PlayerMove.TECHNICAL_FOUL },
    PlayerMove.OFFENSIVE_FOUL to count { it.actionSubtype == PlayerMove.OFFENSIVE_FOUL },
)

/** All turnovers under TURNOVER, and those with a kind counted by kind. */
fun List<PlayerAction>.getReportTurnoversData(turnovers: Int): Map<PlayerMove, Int> =
    mapOf(PlayerMove.TURNOVER to turnovers) +
        filter { it.action == PlayerMove.TURNOVER }
            .mapNotNull { it.actionSubtype }
            .filterNot { it == PlayerMove.TURNOVER }
            .groupingBy { it }
            .eachCount()

/** Field goals made and attempted by shot kind, for those tracked with a kind. */
fun List<PlayerAction>.getReportShotsData(): Map<PlayerMove, ShotStats> =
    filter { it.action in FIELD_GOAL_ACTIONS }
        .groupBy { it.actionSubtype }
        .mapNotNull { (shotKind, shots) ->
            shotKind?.let { it to ShotStats(shots.count { shot -> isFieldGoalMadeAction(shot.action) }, shots.size) }
        }
        .toMap()
