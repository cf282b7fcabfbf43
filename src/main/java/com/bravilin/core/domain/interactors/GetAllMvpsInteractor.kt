/*
 * The best players of every stored game.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.database.entities.PlayerMvpInfo
import com.bravilin.core.domain.repositories.GamesRepository

class GetAllMvpsInteractor(private val gamesRepository: GamesRepository) {
    suspend operator fun invoke(): List<PlayerMvpInfo> = gamesRepository.getAllMvps()
}
