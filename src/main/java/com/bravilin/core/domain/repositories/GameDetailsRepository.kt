/*
 * The game details store that the shared games cache is filled from at launch, and kept level
 * with the cache.
 */
package com.bravilin.core.domain.repositories

interface GameDetailsRepository {

    suspend fun getNumGameDetailsSaved(): Long

    /** Stores every game the cache holds. */
    suspend fun saveAllCachedGameDetails()

    /** Fills the cache with every stored game. */
    suspend fun fetchAndCacheAllGames()
}
