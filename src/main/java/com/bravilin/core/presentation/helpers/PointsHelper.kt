/*
 * Where a team's or a player's points come from: the points each move scores, paint and fast-break
 * shots, second-chance points, points off the rival's turnovers, and starters against the bench.
 * Actions are read in the order they were tracked; a new quarter closes any open possession.
 */
package com.bravilin.core.presentation.helpers

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.basketball_court.entities.ShotPoint
import com.bravilin.core.presentation.features.basketball_court.entities.isFieldGoalMadeAction
import com.bravilin.core.presentation.features.basketball_court.entities.shot_picker.ShotZone
import com.bravilin.core.presentation.features.games.entities.GameModeType
import com.bravilin.core.presentation.features.games.entities.StartersPerQuarter
import com.bravilin.core.presentation.features.games.entities.StartersVsBenchPoints

/** Made and attempted shots of a kind and the points they scored. */
data class ShotPointsStats(
    val shotsMade: Int = 0,
    val shotsAttempted: Int = 0,
    val points: Int = 0,
)

/** Five-a-side scores 1, 2 and 3; three-a-side scores 1, 1 and 2. */
fun getActionPoints(move: PlayerMove, gameModeType: GameModeType): Int = when (move) {
    PlayerMove.FREE_THROW_MADE, PlayerMove.ABA_BONUS_POINT -> 1
    PlayerMove.FIELD_GOAL_MADE -> if (gameModeType == GameModeType.FIVE_VS_FIVE) 2 else 1
    PlayerMove.THREE_POINTS_MADE -> if (gameModeType == GameModeType.FIVE_VS_FIVE) 3 else 2
    else -> 0
}

private fun List<PlayerAction>.toShotPointsStats(gameModeType: GameModeType) = ShotPointsStats(
    shotsMade = count { isFieldGoalMadeAction(it.action) },
    shotsAttempted = size,
    points = sumOf { getActionPoints(it.action, gameModeType) }
)

/** The field goals whose shot point lies in the paint. */
fun getPaintShotStats(
    playerActions: List<PlayerAction>,
    shotPoints: List<ShotPoint>,
    gameModeType: GameModeType,
): ShotPointsStats {
    val paintActionIds = shotPoints.filter { it.shotZone == ShotZone.PAINT }.map { it.actionId }.toSet()
    return playerActions.filter { it.action in FIELD_GOAL_ACTIONS && it.id in paintActionIds }
        .toShotPointsStats(gameModeType)
}

/** The field goals marked as taken on a fast break. */
fun List<PlayerAction>.getFastBreakShotStats(gameModeType: GameModeType): ShotPointsStats =
    filter { it.fastBreak && it.action in FIELD_GOAL_ACTIONS }.toShotPointsStats(gameModeType)

/**
 * Points scored after an offensive rebound, until a field goal is made or missed or the ball is
 * turned over.
 */
fun getSecondChancePoints(teamActions: List<PlayerAction>, gameModeType: GameModeType): Int {
    var points = 0
    var isSecondChance = false
    var quarter: Int? = null
    teamActions.forEach {
        if (it.quarter != quarter) {
            quarter = it.quarter
            isSecondChance = false
        }
        when (it.action) {
            PlayerMove.OFFENSIVE_REBOUND -> isSecondChance = true
            PlayerMove.FREE_THROW_MADE, PlayerMove.ABA_BONUS_POINT ->
                if (isSecondChance) points += getActionPoints(it.action, gameModeType)
            PlayerMove.FIELD_GOAL_MADE, PlayerMove.THREE_POINTS_MADE -> {
                if (isSecondChance) points += getActionPoints(it.action, gameModeType)
                isSecondChance = false
            }
            PlayerMove.FIELD_GOAL_MISSED, PlayerMove.THREE_POINTS_MISSED, PlayerMove.TURNOVER -> isSecondChance = false
            else -> {}
        }
    }
    return points
}

/**
 * Points a team scores after a turnover of the rival, until the team makes a field goal or turns
 * the ball over, or the rival scores or takes a defensive rebound.
 */
fun getPointsOffTurnovers(
    teamActions: List<PlayerAction>,
    rivalActions: List<PlayerAction>,
    gameModeType: GameModeType,
): Int {
    var points = 0
    var isAfterTurnover = false
    var quarter: Int? = null
    val actions = (teamActions.map { it to true } + rivalActions.map { it to false }).sortedBy { it.first.id }
    actions.forEach { (action, isTeamAction) ->
        if (action.quarter != quarter) {
            quarter = action.quarter
            isAfterTurnover = false
        }
        if (!isTeamAction) {
            when (action.action) {
                PlayerMove.TURNOVER -> isAfterTurnover = true
                PlayerMove.DEFENSIVE_REBOUND -> isAfterTurnover = false
                else -> if (getActionPoints(action.action, gameModeType) > 0) isAfterTurnover = false
            }
        } else {
            when (action.action) {
                PlayerMove.FREE_THROW_MADE, PlayerMove.ABA_BONUS_POINT ->
                    if (isAfterTurnover) points += getActionPoints(action.action, gameModeType)
                PlayerMove.FIELD_GOAL_MADE, PlayerMove.THREE_POINTS_MADE -> {
                    if (isAfterTurnover) points += getActionPoints(action.action, gameModeType)
                    isAfterTurnover = false
                }
                PlayerMove.TURNOVER -> isAfterTurnover = false
                else -> {}
            }
        }
    }
    return points
}

/** The players on court when the game's first tracked quarter started. */
fun getGameStarterIds(startersPerQuarter: List<StartersPerQuarter>): List<String> =
    startersPerQuarter.minByOrNull { it.quarter }?.startersIds.orEmpty()

/** The points of the players' actions split by starters and bench; team actions count for neither. */
fun getStarterVsBenchPoints(
    teamActions: List<PlayerAction>,
    starterIds: Collection<String>,
    gameModeType: GameModeType,
): StartersVsBenchPoints {
    val (startersActions, benchActions) = teamActions.filterNot { isTeamAction(it) }.partition { it.playerID in starterIds }
    return StartersVsBenchPoints(
        startersPoints = startersActions.sumOf { getActionPoints(it.action, gameModeType) },
        benchPoints = benchActions.sumOf { getActionPoints(it.action, gameModeType) }
    )
}
