/*
 * LiveGamesRepository on the app's server, through BsaClientApi.
 */
package com.bravilin.core.data

import com.bravilin.core.data.remote.BsaClientApi
import com.bravilin.core.domain.entities.LiveGameInfo
import com.bravilin.core.domain.repositories.LiveGamesRepository

class LiveGamesRepositoryImpl(private val api: BsaClientApi) : LiveGamesRepository {

    /**
     * The team ids go to the server as given, and its list comes back unchanged.
     */
    override suspend fun fetchLiveGames(teamProdIds: List<String>): List<LiveGameInfo> = api.fetchLiveGames(teamProdIds)
}
