/*
 * Helpers of the player and team statistics: the team games a game filter keeps, the season a
 * filter names, and fouls and turnovers counted by type.
 */
package com.bravilin.core.presentation.helpers

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.filterGamesByGameType
import com.bravilin.core.presentation.features.player_fouls_turnovers_type_stats.MoveTypeInfo

/** The ids of the team games of the filter's game type and season; no filter keeps them all. */
fun filterGameIdsByGameType(
    gameTypeToFilter: GameFilterType?,
    gamesInfoCache: GamesInfoCache,
    teamGames: List<GameDao>,
): List<String> = filterGamesByGameType(gameTypeToFilter, gamesInfoCache, teamGames).map { it.gameId }

/** Null when the filter names no season. */
fun getSeasonFromGameTypeFilter(gameTypeToFilter: GameFilterType): String? = gameTypeToFilter.season.ifEmpty { null }

/** Fouls by type: their subtype (technical, offensive), else the foul itself; most frequent first. */
fun List<PlayerAction>.getMoveFoulInfoList(): List<MoveTypeInfo> = getMoveTypeInfoList()

/** Turnovers by type: their subtype, else the turnover itself; most frequent first. */
fun List<PlayerAction>.getMoveTurnoverInfoList(): List<MoveTypeInfo> = getMoveTypeInfoList()

private fun List<PlayerAction>.getMoveTypeInfoList(): List<MoveTypeInfo> =
    groupingBy { it.actionSubtype ?: it.action }.eachCount()
        .map { (move, count) -> MoveTypeInfo(move, count) }
        .sortedByDescending { it.count }
