/*
 * A team's results over its finished games that a game filter keeps (all of them without a
 * filter): games, wins, losses, and points scored and allowed.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.domain.entities.SeasonOverallResultsInfo
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.basketball_court.entities.filterGamesByGameType
import com.bravilin.core.presentation.helpers.toTeamNameToSearch

class GetTeamSeasonOverallResultsInteractor(
    private val getTeamInteractor: GetTeamInteractor,
    private val fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    private val gamesInfoCache: GamesInfoCache,
) {
    /** Null for an unknown team. */
    suspend operator fun invoke(teamLocalId: String, gameTypeToFilter: GameFilterType?): SeasonOverallResultsInfo? {
        val teamName = getTeamInteractor(teamLocalId)?.teamName ?: return null
        // scored to allowed, per game; a game the team is no side of (its name is only part of a
        // side's) counts for nothing
        val results = filterGamesByGameType(gameTypeToFilter, gamesInfoCache, fetchTeamGamesInteractor(teamName))
            .filter { it.status == GameStatus.FINISHED }
            .mapNotNull { gamesInfoCache.fetchGame(it.gameId, it.gameData) }
            .mapNotNull { game ->
                when (teamName) {
                    game.homeTeamStats.teamName, game.homeTeamStats.teamName.toTeamNameToSearch() ->
                        game.homeTeamStats.teamPoints to game.awayTeamStats.teamPoints
                    game.awayTeamStats.teamName, game.awayTeamStats.teamName.toTeamNameToSearch() ->
                        game.awayTeamStats.teamPoints to game.homeTeamStats.teamPoints
                    else -> null
                }
            }
        return SeasonOverallResultsInfo(
            gamesPlayed = results.size,
            wins = results.count { it.first > it.second },
            losses = results.count { it.first < it.second },
            pointsScored = results.sumOf { it.first },
            pointsAllowed = results.sumOf { it.second },
        )
    }
}
