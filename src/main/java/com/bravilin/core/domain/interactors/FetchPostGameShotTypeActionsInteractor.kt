/*
 * The shot types given after the game to a game's shots, by the game's server id.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.presentation.features.games.entities.PostGameShotTypeAction

class FetchPostGameShotTypeActionsInteractor(private val gamesRepository: GamesRepository) {
    suspend operator fun invoke(gameId: String): List<PostGameShotTypeAction> =
        gamesRepository.fetchPostGameShotTypeActions(gameId)
}
