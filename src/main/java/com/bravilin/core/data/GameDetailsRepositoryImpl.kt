/*
 * GameDetailsRepository on the game details database and the shared games cache: the cache is
 * filled from the stored details, and the details are brought level with the cache.
 */
package com.bravilin.core.data

import com.bravilin.core.data.database.GameDetailsLocalSource
import com.bravilin.core.domain.repositories.GameDetailsRepository
import com.bravilin.core.utils.getGameDataToSave

class GameDetailsRepositoryImpl(
    private val gameDetailsLocalSource: GameDetailsLocalSource,
    private val gamesInfoCache: GamesInfoCache,
) : GameDetailsRepository {

    override suspend fun getNumGameDetailsSaved(): Long = gameDetailsLocalSource.getNumGameDetailsSaved()

    override suspend fun saveAllCachedGameDetails() {
        gamesInfoCache.getAllCachedGames().forEach { (gameId, game) ->
            gameDetailsLocalSource.storeGameDetails(gameId, game.getGameDataToSave())
        }
    }

    override suspend fun fetchAndCacheAllGames() {
        gameDetailsLocalSource.fetchAndCacheAllGames()
    }
}
