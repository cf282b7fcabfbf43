/*
 * The stored roster players.
 */
package com.bravilin.core.domain.repositories

import com.bravilin.core.domain.entities.PlayerDomainInfo

interface PlayersRepository {

    /**
     * TeamsRepository declares the same read with the same signature.
     */
    suspend fun getTeamPlayers(teamLocalId: String): List<PlayerDomainInfo>

    /**
     * The result is nullable, so callers must handle a player that is not found.
     */
    suspend fun getPlayer(playerLocalId: String): PlayerDomainInfo?
}
