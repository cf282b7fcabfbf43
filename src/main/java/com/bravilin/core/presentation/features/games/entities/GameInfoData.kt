/*
 * A game stats snapshot, as a stored game is parsed into: both teams' stats and players and the
 * optional game-state config. Its team colours follow each team's colour choice in the config.
 * Extension helpers over a game stats snapshot. The deflection lookup picks the home or away
 * player list by team name, then finds the player through gamePlayerOf, so it shares that
 * function's order: local id first, jersey number second. The summary mapping copies team scores,
 * names and colors. It also reads the optional game-state config.
 */
package com.bravilin.core.presentation.features.games.entities

import com.bravilin.core.data.database.entities.GameResultSummary
import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.presentation.helpers.toTeamNameToSearch

class GameInfoData(
    val homeTeamStats: TeamStats,
    val homePlayers: List<Player>,
    val awayTeamStats: TeamStats,
    val awayPlayers: List<Player>,
    val gameStateConfig: GameStateConfig?,
) {
    val gameHomeTeamColor: String
        get() = homeTeamStats.getTeamColour(gameStateConfig?.isHomeTeamUsingPrimaryColor ?: true)

    val gameAwayTeamColor: String
        get() = awayTeamStats.getTeamColour(gameStateConfig?.isAwayTeamUsingPrimaryColor ?: true)

    /** True when any player of the game has playing time tracked. */
    val isGameTrackedWithMinutes: Boolean
        get() = (homePlayers + awayPlayers).any { it.playerMinutes.isNotEmpty() }
}

/**
 * Returns deflections for a specific player in a game.
 */
fun GameInfoData.getPlayerDeflections(teamName: String, playerLocalId: String, playerNumber: Int): Int {
    val players = when (teamName) {
        // A side matches on its exact name or its toTeamNameToSearch form. Home is checked first,
        // so if both teams share a name, home players are used; any other name yields 0.
        homeTeamStats.teamName, homeTeamStats.teamName.toTeamNameToSearch() -> homePlayers
        awayTeamStats.teamName, awayTeamStats.teamName.toTeamNameToSearch() -> awayPlayers
        else -> return 0
    }
    // An empty local id skips the id match and falls back to the jersey number alone; no match
    // yields 0.
    return players.gamePlayerOf(playerLocalId, playerNumber)?.deflections ?: 0
}

/**
 * Resolves the roster player behind a game player by local id, falling back
 * to the jersey number when no local id matches.
 */
fun List<PlayerDomainInfo>.rosterPlayerOf(gamePlayer: Player): PlayerDomainInfo? =
    firstOrNull { it.localId == gamePlayer.playerLocalUUID }
        ?: firstOrNull { it.playerNumber.toIntOrNull() == gamePlayer.playerNumber }

/**
 * Finds a player within a stats snapshot by stable local id first, jersey
 * number second.
 */
fun List<Player>.gamePlayerOf(playerLocalId: String, playerNumber: Int): Player? =
    firstOrNull { playerLocalId.isNotEmpty() && it.playerLocalUUID == playerLocalId }
        ?: firstOrNull { it.playerNumber == playerNumber }

/**
 * Converts GameInfoData to GameResultSummary.
 */
fun GameInfoData.toGameResultSummary(): GameResultSummary {
    // When gameStateConfig is null, its fields become null, but isMyTeamPlayingAtHome defaults to
    // true.
    return GameResultSummary(
        pointsHome = homeTeamStats.teamPoints,
        pointsAway = awayTeamStats.teamPoints,
        homeTeamName = homeTeamStats.teamName,
        awayTeamName = awayTeamStats.teamName,
        gameHomeTeamColor = gameHomeTeamColor,
        gameAwayTeamColor = gameAwayTeamColor,
        maxQuarters = gameStateConfig?.maxQuarters,
        maxMinutes = gameStateConfig?.maxMinutes,
        currentQuarter = gameStateConfig?.currentQuarter,
        timeRemaining = gameStateConfig?.timeRemaining,
        isMyTeamPlayingAtHome = gameStateConfig?.isMyTeamPlayingAtHome ?: true
    )
}
