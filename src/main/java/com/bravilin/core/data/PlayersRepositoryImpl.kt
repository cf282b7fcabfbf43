/*
 * PlayersRepository on the teams database: the stored roster players.
 */
package com.bravilin.core.data

import com.bravilin.core.data.database.TeamsLocalSource
import com.bravilin.core.data.remote.BsaClientApi
import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.domain.repositories.PlayersRepository

/**
 * Players are read only from the local teams database.
 */
class PlayersRepositoryImpl(
    private val teamsLocalSource: TeamsLocalSource,
    private val api: BsaClientApi,
) : PlayersRepository {

    /**
     * Looks players up by the team's local id, which matches players.team_local_id, not a prod id.
     */
    override suspend fun getTeamPlayers(teamLocalId: String): List<PlayerDomainInfo> =
        teamsLocalSource.getTeamPlayers(teamLocalId)

    /**
     * Looks the player up by local_id, the players table's primary key, so at most one player
     * matches. The result is null when none does.
     */
    override suspend fun getPlayer(playerLocalId: String): PlayerDomainInfo? = teamsLocalSource.getPlayer(playerLocalId)
}
