package com.bravilin.core.domain.interactors

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.entities.PlayerGameStatsDao
import com.bravilin.core.domain.entities.PlayerBoxScoreCoreInfo
import com.bravilin.core.domain.entities.PlayerTotals
import com.bravilin.core.domain.processors.calculateTeamTotalsWithPlayerGameIds
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.helpers.filterGameIdsByGameType

/**
 * Builds one player's box score from their per-game stats, always scoped to the player's own team
 * rather than any team chosen by a filter.
 */
class GetPlayerBoxScoreInfoInteractor(
    private val getPlayerInteractor: GetPlayerInteractor,
    private val getTeamInteractor: GetTeamInteractor,
    private val getPlayerStatsInteractor: GetPlayerStatsInteractor,
    private val fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    private val gamesInfoCache: GamesInfoCache
) {
    suspend operator fun invoke(
        playerId: String,
        playerGameStats: List<PlayerGameStatsDao>? = null,
        gameTypeToFilter: GameFilterType?
    ): PlayerBoxScoreCoreInfo {
        // Callers that already hold the stat rows pass them to avoid a second fetch; null triggers
        // a lookup by playerId.
        val playerStats = playerGameStats ?: getPlayerStatsInteractor.invoke(playerLocalId = playerId)
        return calculatePlayerBoxScoreStats(
            playerId = playerId,
            playerGameStats = playerStats,
            gameTypeToFilter = gameTypeToFilter
        )
    }

    private suspend fun calculatePlayerBoxScoreStats(
        playerId: String,
        playerGameStats: List<PlayerGameStatsDao>,
        gameTypeToFilter: GameFilterType?
    ): PlayerBoxScoreCoreInfo {
        // Always fetch player info to get the current player's team
        val playerInfo = getPlayerInteractor.invoke(playerId)
        // If player info is not available, try to get it from stats
        val anyPlayerStat = if (playerInfo == null) playerGameStats.firstOrNull() else null
        // Falls back to an empty team id when neither player info nor any stat row exists; the
        // team lookup below then decides whether an empty result is returned.
        val playerTeamId = playerInfo?.teamLocalId ?: anyPlayerStat?.teamId ?: ""
        
        // Get team info (IMPORTANT: this is the player's team, not the filtered team)
        val teamInfo = getTeamInteractor.invoke(playerTeamId) ?: return PlayerBoxScoreCoreInfo()
        
        // Get premium status and season from player's team (IMPORTANT: this is the player's team, not the filtered team)
        val premiumTeam = teamInfo.isPremiumTeam
        // categoryId is reported as the season/category of the result.
        val categoryId = teamInfo.categoryId
        
        // Identify which games should be calculated & included - USING PLAYER'S TEAM
        val allGames = fetchTeamGamesInteractor.invoke(teamInfo.teamName)
        // Repeated gameIds collapse in the intersect below, but the accumulation loop still visits
        // every row.
        val gamesPlayerHasPlayed = playerGameStats.map { it.gameId }
        val gameIdsToCalculate = filterGameIdsByGameType(
            gameTypeToFilter = gameTypeToFilter,
            gamesInfoCache = gamesInfoCache,
            teamGames = allGames
        )
        // Team totals cover only games that pass the type filter and that the player has a stat
        // row for, so rate stats compare the player against team totals from the same games.
        val gameIdsToCalculateTeamStats = gameIdsToCalculate.intersect(gamesPlayerHasPlayed)

        // Calculate team totals for the games the player played - USING PLAYER'S TEAM
        val (_, playerTeamStats) = calculateTeamTotalsWithPlayerGameIds(
            teamLocalId = teamInfo.localId,
            gameTypeToFilter = gameTypeToFilter,
            allPlayerInTotalIds = gameIdsToCalculateTeamStats,
            teamGames = allGames,
            getTeamInteractor = getTeamInteractor,
            gamesInfoCache = gamesInfoCache
        )

        // Initialize PlayerTotals with team stats
        val playerTotals = PlayerTotals(
            totalTeamMinutes = playerTeamStats.totalTeamMinutes,
            totalOpponentPoints = playerTeamStats.totalOpponentPoints,
            totalRebounds = playerTeamStats.totalRebounds,
            totalOpponentRebounds = playerTeamStats.totalOpponentRebounds,
            totalOffensiveRebounds = playerTeamStats.totalOffensiveRebounds,
            totalOpponentOffensiveRebounds = playerTeamStats.totalOpponentOffensiveRebounds,
            totalDefensiveRebounds = playerTeamStats.totalDefensiveRebounds,
            totalOpponentDefensiveRebounds = playerTeamStats.totalOpponentDefensiveRebounds,
            totalOpponentsTwoPointersAttempted = playerTeamStats.totalOpponentsTwoPointersAttempted,
            totalOpponentsThreePointersAttempted = playerTeamStats.totalOpponentsThreePointersAttempted,
            totalFieldGoalsMade = playerTeamStats.totalTwoPointersMade + playerTeamStats.totalThreePointersMade,
            totalShotsAttempted = playerTeamStats.totalTwoPointersAttempted + playerTeamStats.totalThreePointersAttempted,
            totalFreeThrowAttempted = playerTeamStats.totalFreeThrowsAttempted,
            totalOpponentsFreeThrowsAttempted = playerTeamStats.totalOpponentsFreeThrowsAttempted,
            totalTurnovers = playerTeamStats.totalTurnovers,
            totalOpponentsTurnovers = playerTeamStats.totalOpponentsTurnovers
        )

        // Accumulate each game data into totals
        var numGamesPlayed = 0
        playerGameStats.forEach { stat ->
            val gameDao = allGames.firstOrNull { it.gameId == stat.gameId } ?: return@forEach
            // A game missing from the team's game list or not resolvable from the cache is
            // skipped, so it counts neither toward totals nor toward numGamesPlayed.
            val game = gamesInfoCache.fetchGame(gameDao.gameId, gameDao.gameData) ?: return@forEach
            // Only include games that were really tracked with min data
            // and that belong to the games selected for calculation
            if (
                (game.isGameTrackedWithMinutes && stat.minutes <= 0L) ||
                stat.gameId !in gameIdsToCalculate
            ) return@forEach

            // Each stat row passing the checks is added once, so duplicate rows for the same
            // gameId are counted twice.
            playerTotals.updateWithPlayerGameStats(stat)
            numGamesPlayed += 1

        }
        // Zero games yields 0f here; averaging relies on getPlayerStatsOutOfTotals handling a zero
        // divisor.
        // Calculate average and total stats out of totals
        val (avgBased, totalBased) = playerTotals.getPlayerStatsOutOfTotals(numGamesPlayed.toFloat())

        // Determine player name and number - use player info if available, otherwise from stats
        val playerName = playerInfo?.playerName ?: anyPlayerStat?.playerName ?: ""
        // Stats store the number as a non-string value, so it is converted to match the player
        // info's text form.
        val playerNumber = playerInfo?.playerNumber ?: anyPlayerStat?.playerNumber?.toString() ?: ""

        // When player info is missing and there are no stat rows, name and number are empty
        // strings.
        return PlayerBoxScoreCoreInfo(
            playerId = playerId,
            playerName = playerName,
            playerNumber = playerNumber,
            gamesPlayed = numGamesPlayed,
            averageBasedStats = avgBased,
            totalBasedStats = totalBased,
            isPremiumTeam = premiumTeam,
            category = categoryId
        )
    }
}
