/*
 * Fills the shared games cache with every stored game.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.repositories.GameDetailsRepository

class FetchAndCatchAllGamesInteractor(private val gameDetailsRepository: GameDetailsRepository) {
    suspend operator fun invoke() {
        gameDetailsRepository.fetchAndCacheAllGames()
    }
}
