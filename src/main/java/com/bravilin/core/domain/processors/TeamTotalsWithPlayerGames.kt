/*
 * A team's totals over its games that a game filter keeps, and over those of them in which a
 * player of the team has stats, so that the player's stats can be set against the team's.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.domain.entities.TeamTotals
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.GameModeType
import com.bravilin.core.presentation.features.games.entities.getGameModeType
import com.bravilin.core.presentation.helpers.filterGameIdsByGameType
import com.bravilin.core.presentation.helpers.toTeamNameToSearch

/**
 * The totals over the kept games, then over those among [allPlayerInTotalIds]. An unknown team,
 * or a game the team is no side of or that does not parse, adds nothing.
 */
suspend fun calculateTeamTotalsWithPlayerGameIds(
    teamLocalId: String,
    gameTypeToFilter: GameFilterType?,
    allPlayerInTotalIds: Collection<String>,
    teamGames: List<GameDao>,
    getTeamInteractor: GetTeamInteractor,
    gamesInfoCache: GamesInfoCache,
): Pair<TeamTotals, TeamTotals> {
    val teamTotals = TeamTotals()
    val playerTeamTotals = TeamTotals()
    val teamName = getTeamInteractor(teamLocalId)?.teamName ?: return teamTotals to playerTeamTotals
    val gameIdsToCalculate = filterGameIdsByGameType(gameTypeToFilter, gamesInfoCache, teamGames)
    teamGames.filter { it.gameId in gameIdsToCalculate }.forEach { gameDao ->
        val game = gamesInfoCache.fetchGame(gameDao.gameId, gameDao.gameData) ?: return@forEach
        val isHome = when (teamName) {
            game.homeTeamStats.teamName, game.homeTeamStats.teamName.toTeamNameToSearch() -> true
            game.awayTeamStats.teamName, game.awayTeamStats.teamName.toTeamNameToSearch() -> false
            else -> return@forEach
        }
        teamTotals.addGameTotals(game, isHome)
        if (gameDao.gameId in allPlayerInTotalIds) playerTeamTotals.addGameTotals(game, isHome)
    }
    return teamTotals to playerTeamTotals
}

/**
 * Adds the side's and its opponent's box totals (field goals are the two-pointers) and the game
 * time: the side's players' time played over the players on court, 0 without minutes tracked.
 */
private fun TeamTotals.addGameTotals(game: GameInfoData, isHome: Boolean) {
    val team = if (isHome) game.homeTeamStats else game.awayTeamStats
    val opponent = if (isHome) game.awayTeamStats else game.homeTeamStats
    val playersOnCourt = if (getGameModeType(game.gameStateConfig) == GameModeType.THREE_VS_THREE) 3 else 5
    totalTeamMinutes += (if (isHome) game.homePlayers else game.awayPlayers).sumOf { it.getMsPlayerHasPlayed() } / playersOnCourt
    totalOpponentPoints += opponent.teamPoints
    totalRebounds += team.teamRebounds
    totalOpponentRebounds += opponent.teamRebounds
    totalOffensiveRebounds += team.teamOffensiveRebounds
    totalOpponentOffensiveRebounds += opponent.teamOffensiveRebounds
    totalDefensiveRebounds += team.teamDefensiveRebounds
    totalOpponentDefensiveRebounds += opponent.teamDefensiveRebounds
    totalTwoPointersMade += team.teamFieldGoals.shotsMade
    totalTwoPointersAttempted += team.teamFieldGoals.shotsAttempted
    totalThreePointersMade += team.teamThreePointsGoals.shotsMade
    totalThreePointersAttempted += team.teamThreePointsGoals.shotsAttempted
    totalOpponentsTwoPointersAttempted += opponent.teamFieldGoals.shotsAttempted
    totalOpponentsThreePointersAttempted += opponent.teamThreePointsGoals.shotsAttempted
    totalFreeThrowsAttempted += team.teamFreeThrows.shotsAttempted
    totalOpponentsFreeThrowsAttempted += opponent.teamFreeThrows.shotsAttempted
    totalTurnovers += team.teamTurnovers
    totalOpponentsTurnovers += opponent.teamTurnovers
}
