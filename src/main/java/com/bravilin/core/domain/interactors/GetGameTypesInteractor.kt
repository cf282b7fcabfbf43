/*
 * The game types (game type and season) of the games a team played, newest first, each once. A
 * game's type comes from its state config, its season from the config or, when the config has
 * none, from the date it was played.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.games.entities.GameStateConfig
import com.bravilin.core.presentation.helpers.calculateSeasonOfTheGame

class GetGameTypesInteractor(
    private val getTeamInteractor: GetTeamInteractor,
    private val cache: GamesInfoCache,
) {
    suspend operator fun invoke(teamLocalId: String, allTeamGames: List<GameDao>): List<GameFilterType> {
        val team = getTeamInteractor(teamLocalId) ?: return emptyList()
        return allTeamGames.mapNotNull { it.gameFilterType(team.teamName, cache) }.distinct()
    }
}

/** Null when the game's data does not parse or the team plays on neither side. */
internal fun GameDao.gameFilterType(teamName: String, cache: GamesInfoCache): GameFilterType? {
    val game = cache.fetchGame(gameId, gameData) ?: return null
    if (teamName != game.homeTeamStats.teamName && teamName != game.awayTeamStats.teamName) return null
    val config = game.gameStateConfig ?: GameStateConfig()
    return GameFilterType(config.gameType, config.gameSeason.ifEmpty { calculateSeasonOfTheGame(gamePlayed.toLong()) })
}
