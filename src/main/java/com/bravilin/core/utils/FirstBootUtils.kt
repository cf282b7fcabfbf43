/*
 * Identifies the bundled sample game in two ways: by its id prefix, final score and total action
 * count, or by comparing an id with the sample id stored in GamePrefsRepository. The repository is
 * fetched from Koin's global context on each call, so nothing is cached and calls before Koin
 * starts simply find no sample.
 */
package com.bravilin.core.utils

import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import org.koin.core.annotation.KoinInternalApi
import org.koin.mp.KoinPlatformTools

const val SAMPLE_HOME_TEAM = "Lakeside Hawks"
const val SAMPLE_AWAY_TEAM = "Riverside Rockets"

const val SAMPLE_HOME_SCORE = 89
const val SAMPLE_AWAY_SCORE = 88
/**
 * Counted across both teams combined, not per team.
 */
const val SAMPLE_ACTION_COUNT = 250

/**
 * True iff [gameId] carries the sample-game prefix and this game has the sample final score and
 * the sample total number of team actions.
 */
fun GameInfoData.isSampleGame(gameId: String): Boolean =
    gameId.startsWith("$SAMPLE_HOME_TEAM vs $SAMPLE_AWAY_TEAM (") &&
        homeTeamStats.teamPoints == SAMPLE_HOME_SCORE &&
        awayTeamStats.teamPoints == SAMPLE_AWAY_SCORE &&
        homeTeamStats.teamActions.size + awayTeamStats.teamActions.size == SAMPLE_ACTION_COUNT

/**
 * Returns the first id in [gameIdsOldestFirst] that carries the sample-game prefix and for which
 * [isSampleData] holds, or "" if there is none.
 */
fun findSampleGameId(
    gameIdsOldestFirst: List<String>,
    isSampleData: (String) -> Boolean,
): String =
    gameIdsOldestFirst.firstOrNull {
        // The prefix test runs first, so isSampleData is only called on ids with the prefix; the
        // earliest match in list order wins.
        it.startsWith("$SAMPLE_HOME_TEAM vs $SAMPLE_AWAY_TEAM (") && isSampleData(it)
    }.orEmpty()

/** True iff [this] (a game id) is the stored sample-game id. */
fun String.isSampleGameId(): Boolean {
    if (isEmpty()) return false
    // Yields "" when Koin is not started or the repository is not registered, so no id is treated
    // as the sample.
    val sampleId = currentSampleGameId()
    return sampleId.isNotEmpty() && this == sampleId
}

/** The stored sample-game id, resolved from Koin's root scope, or "" when it is not available. */
@OptIn(KoinInternalApi::class)
fun currentSampleGameId(): String =
    KoinPlatformTools.defaultContext().getOrNull()
        ?.scopeRegistry
        ?.rootScope
        ?.getOrNull<GamePrefsRepository>()
        ?.getSampleGameId()
        .orEmpty()

/** True iff [this] (a team name) is one of the bundled sample teams. */
fun String.isSampleTeamName(): Boolean = this == SAMPLE_HOME_TEAM || this == SAMPLE_AWAY_TEAM
