/*
 * The ids of the stored games that are not finished.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.repositories.GamesRepository

class GetAllNonFinishedGamesIdsInteractor(private val gamesRepository: GamesRepository) {
    suspend operator fun invoke(): List<String> = gamesRepository.getAllNonFinishedGamesIds()
}
