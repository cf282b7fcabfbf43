/*
 * A stored game as the game charts read it: its id, both teams' stats and players and its state
 * config.
 */
package com.bravilin.core.data.database.entities

import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.GameStateConfig
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.TeamStats

data class GameChartCoreViewEntity(
    val gameId: String,
    val homeTeamStats: TeamStats,
    val homePlayers: List<Player>,
    val awayTeamStats: TeamStats,
    val awayPlayers: List<Player>,
    val gameStateConfig: GameStateConfig,
) {
    fun toGameInfoData(): GameInfoData =
        GameInfoData(homeTeamStats, homePlayers, awayTeamStats, awayPlayers, gameStateConfig)
}
