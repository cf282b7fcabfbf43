/*
 * The games parsed from their stored data, shared by everything that reads games, keyed by game
 * id: a game's data is parsed once and the parsed game is handed out from then on. Storing a game
 * anew drops its entry, so the next read parses the new data.
 */
package com.bravilin.core.data

import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.utils.parseGameInfoData
import java.util.concurrent.ConcurrentHashMap

class GamesInfoCache {
    private val games = ConcurrentHashMap<String, GameInfoData>()

    /** The parsed game, or null when its data does not parse (then nothing is kept). */
    fun fetchGame(gameId: String, gameData: String): GameInfoData? =
        games[gameId] ?: gameData.parseGameInfoData()?.also { games[gameId] = it }

    fun numGamesCached(): Int = games.size

    fun getAllCachedGames(): Map<String, GameInfoData> = games.toMap()

    fun removeGame(gameId: String) {
        games.remove(gameId)
    }
}
