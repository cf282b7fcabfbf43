/*
 * Which teams of a game are tracked player by player; a team that is not tracks its actions as a
 * team only.
 */
package com.bravilin.core.presentation.features.games.entities

enum class GameTrackingType {
    BOTH_TEAMS_TRACKING_PLAYERS,
    ONLY_HOME_TEAM_TRACKING_PLAYERS,
    ONLY_AWAY_TEAM_TRACKING_PLAYERS,
    BOTH_TEAMS_NOT_TRACKING_PLAYERS,
}

fun isHomeTeamTrackingPlayers(gameTrackingType: GameTrackingType): Boolean =
    gameTrackingType == GameTrackingType.BOTH_TEAMS_TRACKING_PLAYERS ||
        gameTrackingType == GameTrackingType.ONLY_HOME_TEAM_TRACKING_PLAYERS

fun isAwayTeamTrackingPlayers(gameTrackingType: GameTrackingType): Boolean =
    gameTrackingType == GameTrackingType.BOTH_TEAMS_TRACKING_PLAYERS ||
        gameTrackingType == GameTrackingType.ONLY_AWAY_TEAM_TRACKING_PLAYERS

fun isTeamTrackingPlayers(gameTrackingType: GameTrackingType, isHomeTeam: Boolean): Boolean =
    if (isHomeTeam) isHomeTeamTrackingPlayers(gameTrackingType) else isAwayTeamTrackingPlayers(gameTrackingType)
