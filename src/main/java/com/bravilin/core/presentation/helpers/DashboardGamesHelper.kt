/*
 * What the dashboard reads off a team's stored games: the two team names in a game id
 * ("Home vs Away (date)"), the team's wins and losses over its finished games, and which MVP cards
 * are for premium users only.
 */
package com.bravilin.core.presentation.helpers

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.presentation.features.dashboard.GameMvpsCoreViewEntity
import com.bravilin.core.presentation.features.dashboard.entities.GameWinLossViewEntity

data class GameTeamNames(val homeTeamName: String, val awayTeamName: String)

// Both names are empty when the id is not of the form "Home vs Away (date)".
fun String.fromGameIdToTeamNames(): GameTeamNames {
    val teamNames = substringBeforeLast(" (").split(" vs ")
    return if (teamNames.size == 2) GameTeamNames(teamNames[0], teamNames[1]) else GameTeamNames("", "")
}

// A game that is not finished, does not load or ends level counts as neither a win nor a loss.
fun calculateDashboardGameWinLoss(
    teamGames: List<GameDao>,
    gamesInfoCache: GamesInfoCache,
    teamName: String,
): GameWinLossViewEntity {
    val pointsDifferences = teamGames.filter { it.status == GameStatus.FINISHED }
        .mapNotNull { gamesInfoCache.fetchGame(it.gameId, it.gameData) }
        .mapNotNull { game ->
            when (teamName) {
                game.homeTeamStats.teamName -> game.homeTeamStats.teamPoints - game.awayTeamStats.teamPoints
                game.awayTeamStats.teamName -> game.awayTeamStats.teamPoints - game.homeTeamStats.teamPoints
                else -> null
            }
        }
    return GameWinLossViewEntity(wins = pointsDifferences.count { it > 0 }, losses = pointsDifferences.count { it < 0 })
}

// The newest card (the list comes newest first) keeps its flag; the older ones are for premium users only.
fun List<GameMvpsCoreViewEntity>.setPremiumOnlyMvps(): List<GameMvpsCoreViewEntity> =
    mapIndexed { index, mvp -> if (index == 0) mvp else mvp.copy(isPremiumOnly = true) }
