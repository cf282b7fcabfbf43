/*
 * The latest finished game, or null.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.domain.repositories.GamesRepository

/**
 * Delegates wholly to the games repository; which game counts as latest, and when null comes back,
 * is decided there.
 */
class GetLastGameInteractor(private val gamesRepository: GamesRepository) {
    suspend operator fun invoke(): GameDao? = gamesRepository.getLastGame()
}
