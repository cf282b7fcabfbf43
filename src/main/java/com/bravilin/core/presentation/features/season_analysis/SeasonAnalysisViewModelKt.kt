/*
 * Selects the games that count toward a team's season analysis. Only finished games the team
 * played are kept, sorted by gamePlayed parsed as a Long, highest first, with unparseable values
 * treated as 0. A game is dropped if parse returns null, if it never reaches the last quarter, or
 * if the team's side can't be determined.
 */
package com.bravilin.core.presentation.features.season_analysis

import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.domain.processors.SeasonGame
import com.bravilin.core.domain.processors.sideOf
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.helpers.hasTeamPlayedGame
import com.bravilin.core.presentation.helpers.reachesLastQuarter

fun seasonGames(
    games: List<GameDao>,
    teamName: String,
    parse: (GameDao) -> GameInfoData?
): List<SeasonGame> = games
    .filter { it.status == GameStatus.FINISHED && hasTeamPlayedGame(it.gameId, teamName) }
    .sortedByDescending { it.gamePlayed.toLongOrNull() ?: 0L }
    .mapNotNull { dao ->
        val data = parse(dao) ?: return@mapNotNull null
        if (!data.reachesLastQuarter()) return@mapNotNull null
        val side = data.sideOf(teamName) ?: return@mapNotNull null
        SeasonGame(data, side)
    }
