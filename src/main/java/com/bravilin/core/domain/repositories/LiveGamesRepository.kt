/*
 * The games that the app's server is tracking live.
 */
package com.bravilin.core.domain.repositories

import com.bravilin.core.domain.entities.LiveGameInfo

interface LiveGamesRepository {

    /**
     * The live games of the given teams, by their server ids.
     */
    suspend fun fetchLiveGames(teamProdIds: List<String>): List<LiveGameInfo>
}
