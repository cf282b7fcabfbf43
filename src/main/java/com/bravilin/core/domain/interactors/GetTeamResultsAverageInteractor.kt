/*
 * A team's average result over its finished games of one game type: its average points and its
 * opponents' average points, as "scored - allowed", rounded; "" when it has no such game.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import kotlin.math.roundToInt

class GetTeamResultsAverageInteractor(
    private val getTeamInteractor: GetTeamInteractor,
    private val cache: GamesInfoCache,
) {
    suspend operator fun invoke(teamLocalId: String, gameType: GameFilterType, allTeamGames: List<GameDao>): String {
        val teamName = getTeamInteractor(teamLocalId)?.teamName ?: return ""
        // scored to allowed, per game
        val results = allTeamGames
            .filter { it.status == GameStatus.FINISHED && it.gameFilterType(teamName, cache) == gameType }
            .mapNotNull { cache.fetchGame(it.gameId, it.gameData) }
            .map { game ->
                if (game.homeTeamStats.teamName == teamName) game.homeTeamStats.teamPoints to game.awayTeamStats.teamPoints
                else game.awayTeamStats.teamPoints to game.homeTeamStats.teamPoints
            }
        if (results.isEmpty()) return ""
        return "${results.map { it.first }.average().roundToInt()} - ${results.map { it.second }.average().roundToInt()}"
    }
}
