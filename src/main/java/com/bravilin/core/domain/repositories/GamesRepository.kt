/*
 * The stored games: ids, the games of a team, the last finished game, MVPs and post-game shot
 * types; storing a game (the bundled sample among them) with its details and players' statistics.
 */
package com.bravilin.core.domain.repositories

import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.data.database.entities.PlayerMvpInfo
import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.PostGameShotTypeAction

interface GamesRepository {

    /** The user's own games, the sample game left out. */
    suspend fun getOwnGamesCount(): Long

    /** Every stored game id, newest first. */
    suspend fun fetchAllGameIds(): List<String>

    suspend fun fetchOwnGameIds(): List<String>

    suspend fun getGame(gameId: String): GameDao?

    suspend fun getLastGame(): GameDao?

    suspend fun fetchTeamGames(teamName: String): List<GameDao>

    suspend fun getAllNonFinishedGamesIds(): List<String>

    suspend fun getAllMvps(): List<PlayerMvpInfo>

    suspend fun fetchPostGameShotTypeActions(gameProdId: String): List<PostGameShotTypeAction>

    /**
     * Stores a game played at [gamePlayed] (epoch milliseconds), its details and MVPs, and rebuilds
     * its players' statistics.
     */
    suspend fun storeGame(gameId: String, gameInfoData: GameInfoData, gamePlayed: Long, status: GameStatus)

    /** Stores the bundled sample game. */
    suspend fun addPrepopulatedGame()
}
