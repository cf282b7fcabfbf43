/*
 * The stored games of a team, by its name, newest first.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.domain.repositories.GamesRepository

class FetchTeamGamesInteractor(private val gamesRepository: GamesRepository) {
    suspend operator fun invoke(teamName: String): List<GameDao> = gamesRepository.fetchTeamGames(teamName)
}
