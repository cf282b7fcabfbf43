/*
 * A stored roster player by local id, or null.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.domain.repositories.PlayersRepository

class GetPlayerInteractor(private val playersRepository: PlayersRepository) {
    suspend operator fun invoke(playerLocalId: String): PlayerDomainInfo? = playersRepository.getPlayer(playerLocalId)
}
