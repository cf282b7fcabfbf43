/*
 * Selects the comparison games used for a team's season context, one filter chain over the stored
 * games. Cheap fields are checked before parse is called, so only the remaining games are parsed,
 * and the parsed data then drives the season and quarter checks.
 */
@file:JvmName("QuarterInsightsViewModelKt")

package com.bravilin.core.presentation.features.in_game_insights

import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.helpers.hasTeamPlayedGame
import com.bravilin.core.presentation.helpers.reachesLastQuarter

// Keeps the team's other finished games that belong to the given season and reach the
// last quarter, parsed through [parse]; games that fail to parse are skipped.
fun otherSeasonGames(
    teamGames: List<GameDao>,
    gameId: String,
    teamName: String,
    season: String?,
    parse: (GameDao) -> GameInfoData?,
): List<GameInfoData> = teamGames
    .filter { it.gameId != gameId && it.status == GameStatus.FINISHED && hasTeamPlayedGame(it.gameId, teamName) }
    .mapNotNull { parse(it) }
    .filter {
        // Seasons are compared as nullable strings, so a null season keeps only games whose config
        // or season is also null, and a game with season "A" is dropped when season is null.
        it.gameStateConfig?.gameSeason == season &&
            it.reachesLastQuarter()
    }
