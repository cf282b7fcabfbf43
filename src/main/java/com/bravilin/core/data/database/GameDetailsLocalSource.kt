/*
 * Keeps each stored game's data in the game details database, the store the shared games cache
 * is filled from at launch: a count of the games it holds, the store of one game's data, and the
 * fill of the cache with every game it holds.
 */
package com.bravilin.core.data.database

import app.cash.sqldelight.db.SqlDriver
import com.bravilin.core.GameDetailsDatabase
import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.gamedetails.GameDetailQueries

class GameDetailsLocalSource(private val cache: GamesInfoCache, private val driver: SqlDriver) {
    private val db: GameDetailQueries by lazy { GameDetailsDatabase(driver).gameDetailQueries }

    fun getNumGameDetailsSaved(): Long = db.countGameDetails().executeAsOne()

    fun storeGameDetails(gameId: String, gameData: String) {
        db.insertGameDetails(gameId, gameData)
    }

    /** Parses every held game into the cache; a game already cached is not parsed again. */
    fun fetchAndCacheAllGames() {
        db.getAllGameDetails().executeAsList().forEach { cache.fetchGame(it.game_id, it.game_data) }
    }
}
