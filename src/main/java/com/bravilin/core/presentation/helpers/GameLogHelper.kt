/*
 * A game read as one play-by-play log and per period: both teams' actions in the order they were
 * tracked with the running score after each, the points of a quarter, the box score of a list of
 * actions and the shot points of a side.
 */
package com.bravilin.core.presentation.helpers

import com.bravilin.core.presentation.features.basketball_court.entities.LogAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.basketball_court.entities.ShotPoint
import com.bravilin.core.presentation.features.game_box_score.BoxScoreStats
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.GameModeType
import com.bravilin.core.presentation.features.games.entities.GameTrackingType
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.TeamStats
import com.bravilin.core.presentation.features.games.entities.getGameModeType
import com.bravilin.core.presentation.features.games.entities.isTeamTrackingPlayers

/**
 * Both teams' actions ordered by id, each with the home and away score once it is counted and the
 * players of each team on court.
 */
fun calculateGameLogActions(game: GameInfoData): List<LogAction> {
    val gameModeType = getGameModeType(game.gameStateConfig)
    var homeScore = 0
    var awayScore = 0
    return (game.homeTeamStats.teamActions.map { it to true } + game.awayTeamStats.teamActions.map { it to false })
        .sortedBy { it.first.id }
        .map { (action, isHomeAction) ->
            val points = getActionPoints(action.action, gameModeType)
            if (isHomeAction) homeScore += points else awayScore += points
            LogAction(
                playerAction = action,
                homeScore = homeScore,
                awayScore = awayScore,
                isMyTeamAction = isHomeAction,
                homePlayerIdsOnCourt = action.homePlayersIdsOnCourt.split(",").filter { it.isNotEmpty() },
                awayPlayerIdsOnCourt = action.awayPlayersIdsOnCourt.split(",").filter { it.isNotEmpty() },
            )
        }
}

fun filterPointsPerQuarter(teamStats: TeamStats, quarter: Int, gameModeType: GameModeType): Int =
    teamStats.teamActions.filter { it.quarter == quarter }.sumOf { getActionPoints(it.action, gameModeType) }

/** The box score figures that the actions alone give; playing time and plus/minus are not among them. */
fun getBoxScoreStats(playerActions: List<PlayerAction>, gameModeType: GameModeType): BoxScoreStats {
    fun count(move: PlayerMove) = playerActions.count { it.action == move }
    val twoPointersMade = count(PlayerMove.FIELD_GOAL_MADE)
    val threePointersMade = count(PlayerMove.THREE_POINTS_MADE)
    val freeThrowsMade = count(PlayerMove.FREE_THROW_MADE)
    return BoxScoreStats(
        points = playerActions.sumOf { getActionPoints(it.action, gameModeType) },
        msPlayed = 0L,
        threePointersMade = threePointersMade,
        threePointersAttempted = threePointersMade + count(PlayerMove.THREE_POINTS_MISSED),
        twoPointersMade = twoPointersMade,
        twoPointersAttempted = twoPointersMade + count(PlayerMove.FIELD_GOAL_MISSED),
        freeThrowsMade = freeThrowsMade,
        freeThrowsAttempted = freeThrowsMade + count(PlayerMove.FREE_THROW_MISSED),
        offensiveRebounds = count(PlayerMove.OFFENSIVE_REBOUND),
        defensiveRebounds = count(PlayerMove.DEFENSIVE_REBOUND),
        assists = count(PlayerMove.ASSIST),
        turnovers = count(PlayerMove.TURNOVER),
        steals = count(PlayerMove.STEAL),
        blocks = count(PlayerMove.BLOCK),
        shotsRejected = count(PlayerMove.SHOT_REJECTED),
        personalFouls = count(PlayerMove.PERSONAL_FOUL),
        receivedFouls = count(PlayerMove.PERSONAL_FOUL_RECEIVED),
        plusMinus = "",
    )
}

/**
 * A side's shot points: its players' shots when the game tracks that side's players, and the shots
 * tracked on the team itself.
 */
fun getTeamShotPoints(
    teamStats: TeamStats,
    players: List<Player>,
    gameTrackingType: GameTrackingType,
    isHomeTeam: Boolean,
): List<ShotPoint> =
    (if (isTeamTrackingPlayers(gameTrackingType, isHomeTeam)) players.flatMap { it.shotPoints } else emptyList()) +
        teamStats.teamShotPoints
