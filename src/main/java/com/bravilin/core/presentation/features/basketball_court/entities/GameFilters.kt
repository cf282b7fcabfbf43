/*
 * Keeps the team games that a game filter selects: those of the filter's game type played in its
 * season. A game stored without a state config counts as a regular-season game of the season of
 * the day it was played. No filter keeps every game.
 */
package com.bravilin.core.presentation.features.basketball_court.entities

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.presentation.features.games.entities.GameStateConfig
import com.bravilin.core.presentation.helpers.calculateSeasonOfTheGame

fun filterGamesByGameType(
    gameFilterType: GameFilterType?,
    gamesInfoCache: GamesInfoCache,
    games: List<GameDao>,
): List<GameDao> {
    if (gameFilterType == null) return games
    return games.filter { gameDao ->
        val gameStateConfig = gamesInfoCache.fetchGame(gameDao.gameId, gameDao.gameData)?.gameStateConfig
        val gameType = (gameStateConfig ?: GameStateConfig()).gameType
        val season = gameStateConfig?.gameSeason?.takeIf { it.isNotEmpty() }
            ?: gameDao.gamePlayed.toLongOrNull()?.let { calculateSeasonOfTheGame(it) }
        gameType == gameFilterType.gameType && season == gameFilterType.season
    }
}
