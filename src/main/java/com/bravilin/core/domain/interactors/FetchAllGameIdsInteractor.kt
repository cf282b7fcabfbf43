/*
 * Every stored game id, newest first.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.repositories.GamesRepository

class FetchAllGameIdsInteractor(private val gamesRepository: GamesRepository) {
    suspend operator fun invoke(): List<String> = gamesRepository.fetchAllGameIds()
}
