/*
 * The game type of the newest game a team played; with none, the regular season of the current
 * season.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.games.entities.GameStateConfig
import com.bravilin.core.presentation.helpers.getCurrentSeason

class GetTeamLastGameTypeInteractor(
    private val getTeamInteractor: GetTeamInteractor,
    private val cache: GamesInfoCache,
) {
    /** [allTeamGames] come newest first, as the team's games are fetched. */
    suspend operator fun invoke(teamLocalId: String, allTeamGames: List<GameDao>): GameFilterType {
        val team = getTeamInteractor(teamLocalId)
        return team?.let { allTeamGames.firstNotNullOfOrNull { game -> game.gameFilterType(it.teamName, cache) } }
            ?: GameFilterType(GameStateConfig().gameType, getCurrentSeason())
    }
}
