/*
 * A stored team's roster players.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.domain.repositories.PlayersRepository

/**
 * Delegates to the players repository by the team's local id, not its name; the list's order and
 * contents are decided there.
 */
class GetTeamPlayersInteractor(private val playersRepository: PlayersRepository) {
    suspend operator fun invoke(teamLocalId: String): List<PlayerDomainInfo> = playersRepository.getTeamPlayers(teamLocalId)
}
