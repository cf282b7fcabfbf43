/*
 * Builds the dashboard state for one team: it picks the team to show, gathers its games, ranks its
 * players per stat and builds a recap of its latest finished game. The public entry point
 * getDashboardInfoState calls calculateDashboard, which resolves a team id. If no id is given,
 * getPreselectedTeamName and getTeamWithMoreGames choose one. calculateDashboard then loads
 * players, games, stats and win/loss, and calls calculatePlayerStatsToShow for the per-stat
 * leaders. A separate routine copies cached games into the game-details store at most once per
 * process, guarded by a flag on AppContext.
 */
package com.bravilin.core.presentation.features.dashboard

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.data.database.entities.getPlayerDisplayName
import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.domain.entities.TeamDomainInfo
import com.bravilin.core.domain.entities.toTeamCoreViewEntity
import com.bravilin.core.domain.interactors.FetchAllGameIdsInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.FetchTeamsInteractor
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetLastGameInteractor
import com.bravilin.core.domain.interactors.GetTeamIdByNameInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamLastGameTypeInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.domain.interactors.GetTeamStatsInteractor
import com.bravilin.core.domain.processors.lastGameInsights
import com.bravilin.core.domain.repositories.GameDetailsRepository
import com.bravilin.core.presentation.base.AppContext
import com.bravilin.core.presentation.features.basketball_court.entities.filterGamesByGameType
import com.bravilin.core.presentation.features.dashboard.entities.DashboardCoreViewEntity
import com.bravilin.core.presentation.features.dashboard.entities.DashboardInfo
import com.bravilin.core.presentation.features.dashboard.entities.PlayerStatsDashboardInfo
import com.bravilin.core.presentation.features.dashboard.entities.StatCountInfo
import com.bravilin.core.presentation.features.dashboard.entities.calculateStatAverage
import com.bravilin.core.presentation.features.dashboard.entities.setPlayerStatInfo
import com.bravilin.core.presentation.features.dashboard.entities.toDashboardItemViewEntities
import com.bravilin.core.presentation.features.games.entities.GameTrackingType
import com.bravilin.core.presentation.features.games.entities.getGameTrackingType
import com.bravilin.core.presentation.features.games.entities.isAwayTeamTrackingPlayers
import com.bravilin.core.presentation.features.games.entities.isHomeTeamTrackingPlayers
import com.bravilin.core.presentation.helpers.calculateDashboardGameWinLoss
import com.bravilin.core.presentation.helpers.fromGameIdToTeamNames
import com.bravilin.core.presentation.helpers.hasTeamPlayedGame
import com.bravilin.core.presentation.helpers.isPremiumGame
import com.bravilin.core.presentation.helpers.reachesLastQuarter
import com.bravilin.core.utils.currentSampleGameId
import com.bravilin.core.utils.toSafePlayerNumber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Syncs the game-details store with the games cache at most once while
 * AppContext.dbRefreshedWithLocalCache stays set. The flag is set before the counts are read, so
 * any later call returns at once, even if this run's save did not finish.
 */
suspend fun saveParsedGamesToGameDetailsDbIfNecessary(
    gameDetailsRepository: GameDetailsRepository,
    gamesInfoCache: GamesInfoCache
) {
    if (AppContext.dbRefreshedWithLocalCache) {
        println("DashboardViewModel - no need to refresh game details database")
        return
    } else {
        AppContext.dbRefreshedWithLocalCache = true
        val numGameDetailsSaved = gameDetailsRepository.getNumGameDetailsSaved()
        val numGamesCached = gamesInfoCache.numGamesCached()
        println("DashboardViewModel - gameDetailsDb : $numGameDetailsSaved || gamesCached: $numGamesCached")
        // Saves only when the cache holds more games than the store. For example, 12 cached
        // against 10 saved triggers saveAllCachedGameDetails, while 10 against 10 or 8 against 10
        // saves nothing.
        if (numGamesCached > numGameDetailsSaved) {
            println("Saving games to game details db")
            gameDetailsRepository.saveAllCachedGameDetails()
        } else {
            println("DashboardViewModel - game details db has same items as cache -> $numGameDetailsSaved")
            return
        }
    }
}

/**
 * Turns the core dashboard data into a DashboardInfo. If teamLocalIdToShow is null,
 * calculateDashboard chooses a team itself. The desktop flag changes both the item layout and
 * whether a last-game recap is built.
 */
suspend fun getDashboardInfoState(
    teamLocalIdToShow: String? = null,
    isUserLoggedIn: Boolean,
    fetchAllGameIdsInteractor: FetchAllGameIdsInteractor,
    fetchTeamsInteractor: FetchTeamsInteractor,
    fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    getLastGameInteractor: GetLastGameInteractor,
    getTeamIdByNameInteractor: GetTeamIdByNameInteractor,
    getTeamInteractor: GetTeamInteractor,
    getTeamPlayersInteractor: GetTeamPlayersInteractor,
    getTeamLastGameTypeInteractor: GetTeamLastGameTypeInteractor,
    getTeamStatsInteractor: GetTeamStatsInteractor,
    getAllPremiumTeamNamesInteractor: GetAllPremiumTeamNamesInteractor,
    gamesInfoCache: GamesInfoCache,
    isDesktopDashboard: Boolean,
): DashboardInfo {
    val coreData = calculateDashboard(
        teamLocalIdToShow = teamLocalIdToShow,
        fetchAllGameIdsInteractor = fetchAllGameIdsInteractor,
        getTeamIdByNameInteractor = getTeamIdByNameInteractor,
        getTeamInteractor = getTeamInteractor,
        getTeamPlayersInteractor = getTeamPlayersInteractor,
        fetchTeamsInteractor = fetchTeamsInteractor,
        fetchTeamGamesInteractor = fetchTeamGamesInteractor,
        getLastGameInteractor = getLastGameInteractor,
        getTeamLastGameTypeInteractor = getTeamLastGameTypeInteractor,
        getTeamStatsInteractor = getTeamStatsInteractor,
        getAllPremiumTeamNamesInteractor = getAllPremiumTeamNamesInteractor,
        gamesInfoCache = gamesInfoCache,
        isDesktopDashboard = isDesktopDashboard,
    )
    // Fetched again here because the full team list goes into availableTeams. calculateDashboard
    // only uses team names internally.
    val availableTeams = fetchTeamsInteractor()

    // A usable result needs both a team name and a team id. When calculateDashboard bails out
    // early with DashboardCoreViewEntity(), only the login flag is carried and every other field
    // keeps its default.
    return if (coreData.teamName.isNotEmpty() && coreData.teamLocalId.isNotEmpty()) {
        DashboardInfo(
            defaultTeamName = coreData.teamName,
            defaultTeamId = coreData.teamLocalId,
            isUserLoggedIn = isUserLoggedIn,
            dashboardItems = coreData.toDashboardItemViewEntities(isDesktopDashboard),
            availableTeams = availableTeams,
            teamGamesInfo = coreData.teamGamesInfo,
            lastGameInsights = coreData.lastGameInsights,
        )
    } else {
        DashboardInfo(
            isUserLoggedIn = isUserLoggedIn,
        )
    }
}

// Returns this only when there is a default team or at least one game is live.
fun DashboardInfo.takeIfAnythingToShow(hasLiveGames: Boolean): DashboardInfo? {
    return if ((defaultTeamName.isNotEmpty() && defaultTeamId.isNotEmpty()) || hasLiveGames) this else null
}

// Clears the last-game recap when the game it refers to was dismissed.
fun DashboardInfo.withoutDismissedLastGame(dismissedGameId: String?): DashboardInfo {
    return if (lastGameInsights != null && lastGameInsights.gameId == dismissedGameId) copy(
        lastGameInsights = null
    ) else this
}

/**
 * Resolves the team, then derives everything shown for it. Player leaders and win/loss use only
 * games of the team's last game type, while the recap looks at all of the team's games. Returns an
 * entity built with no arguments when no team can be resolved or loaded.
 */
private suspend fun calculateDashboard(
    teamLocalIdToShow: String? = null,
    fetchAllGameIdsInteractor: FetchAllGameIdsInteractor,
    getTeamIdByNameInteractor: GetTeamIdByNameInteractor,
    getTeamInteractor: GetTeamInteractor,
    getTeamPlayersInteractor: GetTeamPlayersInteractor,
    fetchTeamsInteractor: FetchTeamsInteractor,
    fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    getLastGameInteractor: GetLastGameInteractor,
    getTeamLastGameTypeInteractor: GetTeamLastGameTypeInteractor,
    getTeamStatsInteractor: GetTeamStatsInteractor,
    getAllPremiumTeamNamesInteractor: GetAllPremiumTeamNamesInteractor,
    gamesInfoCache: GamesInfoCache,
    isDesktopDashboard: Boolean,
): DashboardCoreViewEntity {
    val allGameIds = fetchAllGameIdsInteractor()
    val sampleGameId = currentSampleGameId()

    // The order is the explicit id first, then a preselected team name mapped to its id. A null at
    // either step ends the whole calculation with an empty entity.
    val teamLocalId = teamLocalIdToShow

        // if no team is given, preselect one
        ?: run {
            val preselectedTeamName =
                getPreselectedTeamName(
                    allGameIds, fetchTeamsInteractor, getLastGameInteractor,
                    gamesInfoCache
                )
            if (preselectedTeamName == null) null
            else getTeamIdByNameInteractor(preselectedTeamName)
        }

        ?: return DashboardCoreViewEntity()

    // A team id can resolve to no stored team, for example when a preselected name has no matching
    // record. That case also yields the empty entity.
    val teamInfo = getTeamInteractor(teamLocalId) ?: return DashboardCoreViewEntity()

    val selectedTeamInfo = teamInfo.toTeamCoreViewEntity()
    // Prefers the name from the view entity and falls back to the domain name. Game and stat
    // lookups below still use teamInfo.teamName.
    val teamName = selectedTeamInfo?.teamInfo?.teamName ?: teamInfo.teamName

    // Team games are looked up by name and kept only if their id is also in the full list of
    // stored game ids.
    val myTeamGames = fetchTeamGamesInteractor(teamInfo.teamName).filter {
        allGameIds.contains(it.gameId)
    }

    val teamPlayersPics = mutableMapOf<String, String>() // localId -> remotePlayerPic
    val teamPlayersNames = mutableMapOf<String, String>() // localId -> number + name
    val teamPlayersList = getTeamPlayersInteractor(teamLocalId)

    // Both maps are keyed by the player's local id, which is the same id the stat rows use as
    // playerId. This lets calculatePlayerStatsToShow find a roster name and picture for each stat
    // entry.
    teamPlayersList.forEach { teamPlayer ->
        teamPlayersPics[teamPlayer.localId] = teamPlayer.remotePlayerPic
        teamPlayersNames[teamPlayer.localId] =
            "#${teamPlayer.playerNumber.toSafePlayerNumber()} ${teamPlayer.playerName}"

    }
    val selectedTeamGames = mutableListOf<GameDao>()

    // The filter comes from the type of the team's last game. Only games of that type feed the
    // stat leaders and the win/loss record.
    val defaultGameFilter = getTeamLastGameTypeInteractor(teamLocalId, myTeamGames)

    selectedTeamGames.addAll(
        filterGamesByGameType(
            defaultGameFilter, gamesInfoCache, myTeamGames
        )
    )

    val teamLogo = teamInfo.remoteTeamLogo

    val teamStatsInfo =
        calculatePlayerStatsToShow(
            teamInfo, selectedTeamGames.map { it.gameId },
            getTeamStatsInteractor, teamPlayersPics, teamPlayersNames,
        )

    val teamWinLoss = calculateDashboardGameWinLoss(
        selectedTeamGames, gamesInfoCache, teamName
    )

    // The last-game recap is only calculated for the non-desktop dashboard.
    val lastGameInsights = if (isDesktopDashboard) null else {
        // Candidate recap games must be finished, played by this team and not the sample game.
        // They are sorted newest first by gamePlayed read as a number, and a value that does not
        // parse counts as 0, so it sorts last.
        val finishedGames = myTeamGames
            .filter { it.status == GameStatus.FINISHED }
            .filter { hasTeamPlayedGame(it.gameId, teamInfo.teamName) && it.gameId != sampleGameId }
            .sortedByDescending { it.gamePlayed.toLongOrNull() ?: 0L }
        // Games are loaded on the Default dispatcher. firstNotNullOfOrNull stops at the newest
        // game that both loads from the cache and reaches the last quarter, so older games are
        // never loaded once one qualifies.
        withContext(Dispatchers.Default) {
            finishedGames
                .firstNotNullOfOrNull { gameDao ->
                    gamesInfoCache.fetchGame(gameDao.gameId, gameDao.gameData)
                        ?.takeIf { it.reachesLastQuarter() }?.let { gameDao to it }
                }
                ?.let { (gameDao, game) ->
                    lastGameInsights(game, teamInfo.teamName, false)?.copy(
                        gameId = gameDao.gameId,
                        gameDate = gameDao.gamePlayed,
                    )
                }
        }
    }?.let { insights ->
        val premiumTeamNames = getAllPremiumTeamNamesInteractor()
        // The premium flag is added only when a recap exists, so the premium team names are never
        // fetched on desktop or when no game qualifies.
        insights.copy(isPremiumGame = isPremiumGame(premiumTeamNames, insights.gameId))
    }

    return DashboardCoreViewEntity(
        teamName = teamName,
        teamLocalId = teamLocalId,
        teamRemoteUrl = teamLogo,
        playerStatsDashboardInfo = teamStatsInfo,
        teamGamesInfo = teamWinLoss,
        lastGameInsights = lastGameInsights,
    )
}

/**
 * Chooses a team name for a first-time dashboard. It takes the side marked as "my team" in the
 * last game, but only if that side tracked players and is a saved team. In every other case it
 * falls back to the saved team seen in the most game ids. Returns null when neither path finds a
 * saved team.
 */
private suspend fun getPreselectedTeamName(
    allGameIds: List<String>,
    fetchTeamsInteractor: FetchTeamsInteractor,
    getLastGameInteractor: GetLastGameInteractor,
    gamesInfoCache: GamesInfoCache,
): String? {
    // try to get last game
    val lastGame = getLastGameInteractor()

    // if there is no last game at all, get the team with more saved games
    if (lastGame == null) {
        return getTeamWithMoreGames(allGameIds, fetchTeamsInteractor)
    }

    // A last game that is recorded but cannot be loaded from the cache takes the same most-games
    // fallback as having no last game.
    val lastGameInfo = gamesInfoCache.fetchGame(lastGame.gameId, lastGame.gameData)

    // if the last game can't be loaded from the cache, get the team with more saved games
    return if (lastGameInfo == null) {
        getTeamWithMoreGames(allGameIds, fetchTeamsInteractor).let {
            if (it != null) return it else getTeamWithMoreGames(
                allGameIds, fetchTeamsInteractor
            )
        }

    } else {
        // Holds the saved team names that the chosen side's name must match.
        val listOfTeams = fetchTeamsInteractor().map { it.teamInfo.teamName }
        val lastSavedGameConfig = lastGameInfo.gameStateConfig
        // Without a game config, tracking falls back to BOTH_TEAMS_NOT_TRACKING_PLAYERS and the
        // home side counts as "my team". As a result, both checks below fail and the most-games
        // fallback is used.
        val lastGameTrackingType = lastSavedGameConfig?.let {
            getGameTrackingType(it)
        }
            ?: GameTrackingType.BOTH_TEAMS_NOT_TRACKING_PLAYERS
        val myTeamSelected = lastSavedGameConfig?.isMyTeamPlayingAtHome ?: true

        // check who is my team
        if (!myTeamSelected) {
            // -> if away team is tracking player stats and is a saved team -> show away team
            // -> otherwise show the team with more saved games
            lastGameInfo.awayTeamStats.teamName
                .let { awayTeamName ->
                    if (isAwayTeamTrackingPlayers(lastGameTrackingType) && listOfTeams.contains(
                            awayTeamName
                        )
                    ) {
                        awayTeamName

                    } else {
                        getTeamWithMoreGames(allGameIds, fetchTeamsInteractor)
                    }
                }
        } else {
            lastGameInfo.homeTeamStats.teamName.let { homeTeamName ->
                if (isHomeTeamTrackingPlayers(lastGameTrackingType) && listOfTeams.contains(
                        homeTeamName
                    )
                ) {
                    homeTeamName

                } else {
                    getTeamWithMoreGames(allGameIds, fetchTeamsInteractor)
                }
            }
        }
    }
}

/**
 * Counts how often each team name appears on either side of the stored game ids. It then
 * repeatedly takes the current maximum and returns it if it is a saved team, otherwise it drops
 * that name and tries again. For example, with A=3 and B=2, if A is not saved, A is removed and B
 * is returned if saved.
 */
private suspend fun getTeamWithMoreGames(
    gameIds: List<String>, fetchTeamsInteractor: FetchTeamsInteractor,
): String? {
    val teamAppearanceInSavedGames = HashMap<String, Int>()

    val savedTeams = fetchTeamsInteractor().map { it.teamInfo.teamName }

    gameIds.forEach { gameId ->
        val matchingTeams = gameId.fromGameIdToTeamNames()
        updateTeamAppearanceCount(matchingTeams.homeTeamName, teamAppearanceInSavedGames)
        updateTeamAppearanceCount(matchingTeams.awayTeamName, teamAppearanceInSavedGames)
    }

    // Each pass either returns or removes one entry, so the loop always ends. An empty map skips
    // to the null return after one pass.
    do {
        // On a tie, maxByOrNull keeps the first maximum in HashMap iteration order. That order is
        // not defined, so the choice between tied teams is arbitrary.
        val maxTeamAppearance = teamAppearanceInSavedGames.maxByOrNull {
            it.value
        }?.key

        if (maxTeamAppearance != null) {
            if (savedTeams.contains(maxTeamAppearance)) {
                return maxTeamAppearance
            } else {
                teamAppearanceInSavedGames.remove(maxTeamAppearance)
            }
        }
    } while (teamAppearanceInSavedGames.size > 0)

    return null
}

/**
 * Finds, for each of seven stats, the player with the highest per-game average over the given
 * games. Only players who appear in enough of those games take part. Each entry pairs the winner
 * with a display name and a picture, and empty strings fill in when there is no winner.
 */
private suspend fun calculatePlayerStatsToShow(
    selectedTeamInfo: TeamDomainInfo,
    teamGameIds: List<String>,
    getTeamStatsInteractor: GetTeamStatsInteractor,
    teamPlayersPics: Map<String, String>,
    teamPlayersNames: Map<String, String>,
): PlayerStatsDashboardInfo {


    // key -> playerId, Value -> total points, total assists, etc. and num games the stat exist for the player
    val playerPointsForStats = HashMap<String, StatCountInfo>()
    // Each map is keyed by playerId and holds a running total plus the number of stat rows counted
    // for that player.
    val playerAssistsForStats = HashMap<String, StatCountInfo>()
    val playerReboundsForStats = HashMap<String, StatCountInfo>()
    val playerStealsForStats = HashMap<String, StatCountInfo>()
    val playerBlocksForStats = HashMap<String, StatCountInfo>()
    val playerPlusMinusForStats = HashMap<String, StatCountInfo>()
    val playerEfficiencyForStats = HashMap<String, StatCountInfo>()

    // get allStats
    val allTeamStatsPerTeam = getTeamStatsInteractor(selectedTeamInfo.localId)

    // keep only the stats from the given games
    val teamStatsPerTeamNoScrimmages = allTeamStatsPerTeam.filter {
        // Stats from games outside the filtered game list are dropped, so they count toward no
        // total.
        it.gameId in teamGameIds
    }

    // group by playerId
    val statsPerPlayer = teamStatsPerTeamNoScrimmages.groupBy { it.playerId }

    val playersDisplayName = HashMap<String, String>()

    // update counters per player
    statsPerPlayer.forEach { (playerId, gamesPlayedByPlayer) ->
        val playerDisplayName = teamPlayersNames[playerId] ?: gamesPlayedByPlayer.firstOrNull()
            ?.getPlayerDisplayName() ?: ""
        if (playerDisplayName.isNotEmpty()) {
            playersDisplayName[playerId] = playerDisplayName
            gamesPlayedByPlayer.forEach { gamePlayerStats ->
                updatePlayerStatsCountInfo(playerId, gamePlayerStats.points, playerPointsForStats)
                updatePlayerStatsCountInfo(playerId, gamePlayerStats.assists, playerAssistsForStats)
                updatePlayerStatsCountInfo(playerId, gamePlayerStats.rebounds, playerReboundsForStats)
                updatePlayerStatsCountInfo(playerId, gamePlayerStats.steals, playerStealsForStats)
                updatePlayerStatsCountInfo(playerId, gamePlayerStats.blocks, playerBlocksForStats)
                updatePlayerStatsCountInfo(
                    playerId, gamePlayerStats.efficiency, playerEfficiencyForStats
                )
                updatePlayerStatsCountInfo(
                    playerId, gamePlayerStats.plusMinus, playerPlusMinusForStats
                )
            }
        }
    }

    // get the player with max amount of games data
    val maxNumGamesPlayer = playerPointsForStats.maxByOrNull {
        it.value.numGamesPlayed
    }?.value?.numGamesPlayed ?: 1

    // Integer half of the maximum. A maximum of 5 gives 2, so players with at least 2 games
    // qualify. A maximum of 1 gives 0, so every counted player qualifies.
    val atLeastHalfOfGames = maxNumGamesPlayer / 2

    // Picks the highest average among qualifying players. The result is the whole map entry, or
    // null when no one qualifies, and ties go to whichever entry the HashMap yields first.
    val playerIdWithMorePoints =
        playerPointsForStats.filter { it.value.numGamesPlayed >= atLeastHalfOfGames }.maxByOrNull {
            calculateStatAverage(it.value)
        }
    val playerIdWithMoreAssists =
        playerAssistsForStats.filter { it.value.numGamesPlayed >= atLeastHalfOfGames }.maxByOrNull {
            calculateStatAverage(it.value)
        }
    val playerIdWithMoreRebounds =
        playerReboundsForStats.filter { it.value.numGamesPlayed >= atLeastHalfOfGames }.maxByOrNull {
            calculateStatAverage(it.value)
        }
    val playerIdWithMoreSteals =
        playerStealsForStats.filter { it.value.numGamesPlayed >= atLeastHalfOfGames }.maxByOrNull {
            calculateStatAverage(it.value)
        }
    val playerIdWithMoreBlocks =
        playerBlocksForStats.filter { it.value.numGamesPlayed >= atLeastHalfOfGames }.maxByOrNull {
            calculateStatAverage(it.value)
        }
    val playerIdWithMorePlusMinus =
        playerPlusMinusForStats.filter { it.value.numGamesPlayed >= atLeastHalfOfGames }.maxByOrNull {
            calculateStatAverage(it.value)
        }
    val playerIdWithMoreEfficiency =
        playerEfficiencyForStats.filter { it.value.numGamesPlayed >= atLeastHalfOfGames }
            .maxByOrNull {
                calculateStatAverage(it.value)
            }

    // A leader whose stats came from a player missing from the roster gets a name from the stat
    // rows but an empty picture.
    val playerWithMorePointsDisplayName =
        (playersDisplayName[playerIdWithMorePoints?.key] ?: "") to
                (teamPlayersPics[playerIdWithMorePoints?.key] ?: "")

    val playerWithMoreAssistsDisplayName =
        (playersDisplayName[playerIdWithMoreAssists?.key] ?: "") to
                (teamPlayersPics[playerIdWithMoreAssists?.key] ?: "")

    val playerWithMoreReboundsDisplayName =
        (playersDisplayName[playerIdWithMoreRebounds?.key] ?: "") to
                (teamPlayersPics[playerIdWithMoreRebounds?.key] ?: "")

    val playerWithMoreStealsDisplayName =
        (playersDisplayName[playerIdWithMoreSteals?.key] ?: "") to
                (teamPlayersPics[playerIdWithMoreSteals?.key] ?: "")

    val playerWithMoreBlocksDisplayName =
        (playersDisplayName[playerIdWithMoreBlocks?.key] ?: "") to
                (teamPlayersPics[playerIdWithMoreBlocks?.key] ?: "")

    val playerWithMorePlusMinusDisplayName =
        (playersDisplayName[playerIdWithMorePlusMinus?.key] ?: "") to
                (teamPlayersPics[playerIdWithMorePlusMinus?.key] ?: "")

    val playerWithMoreEfficiencyDisplayName =
        (playersDisplayName[playerIdWithMoreEfficiency?.key] ?: "") to
                (teamPlayersPics[playerIdWithMoreEfficiency?.key] ?: "")

    // Arguments are passed by position in this order: points, assists, rebounds, steals, blocks,
    // efficiency, plus-minus. Reordering them would put values under the wrong stat.
    return PlayerStatsDashboardInfo(
        setPlayerStatInfo(
            playerIdWithMorePoints, playerWithMorePointsDisplayName.first,
            playerWithMorePointsDisplayName.second,
        ),
        setPlayerStatInfo(
            playerIdWithMoreAssists, playerWithMoreAssistsDisplayName.first,
            playerWithMoreAssistsDisplayName.second,
        ),
        setPlayerStatInfo(
            playerIdWithMoreRebounds, playerWithMoreReboundsDisplayName.first,
            playerWithMoreReboundsDisplayName.second,
        ),
        setPlayerStatInfo(
            playerIdWithMoreSteals, playerWithMoreStealsDisplayName.first,
            playerWithMoreStealsDisplayName.second,
        ),
        setPlayerStatInfo(
            playerIdWithMoreBlocks, playerWithMoreBlocksDisplayName.first,
            playerWithMoreBlocksDisplayName.second,
        ),
        setPlayerStatInfo(
            playerIdWithMoreEfficiency, playerWithMoreEfficiencyDisplayName.first,
            playerWithMoreEfficiencyDisplayName.second,
        ),
        setPlayerStatInfo(
            playerIdWithMorePlusMinus, playerWithMorePlusMinusDisplayName.first,
            playerWithMorePlusMinusDisplayName.second,
        ),
    )
}

/**
 * Blank team names, such as from an id that yields no team name, are not counted.
 */
private fun updateTeamAppearanceCount(teamName: String, teamGameCounts: HashMap<String, Int>) {
    if (teamName.isNotEmpty()) {
        val teamCount = teamGameCounts.getOrPut(teamName) { 0 }
        teamGameCounts.put(teamName, teamCount + 1)
    }
}

/**
 * Each call is one stat row, so a row adds its value to the total and counts as one game for that
 * player. For example, rows of 10 and 14 points give a total of 24 over 2 games. Rows with an
 * empty playerId are ignored.
 */
private fun updatePlayerStatsCountInfo(
    playerId: String, playerStatToAdd: Int, statsMap: HashMap<String, StatCountInfo>
) {
    if (playerId.isNotEmpty()) {
        statsMap.getOrPut(playerId) { StatCountInfo() }.also {
            it.statCount += playerStatToAdd
            it.numGamesPlayed += 1
        }.also {
            statsMap.put(playerId, it)
        }
    }
}
