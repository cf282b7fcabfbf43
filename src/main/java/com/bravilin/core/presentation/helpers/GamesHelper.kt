/*
 * What a stored game's id and data tell about it: the teams that played it (its id is
 * "Home vs Away (date)"), whether a premium team played it and whether it reached its last quarter.
 */
package com.bravilin.core.presentation.helpers

import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.getNumberOfQuarters

fun hasTeamPlayedGame(gameId: String, teamName: String): Boolean =
    gameId.substringBeforeLast(" (").split(" vs ").any { it.toTeamNameToSearch() == teamName.toTeamNameToSearch() }

fun isPremiumGame(premiumTeamNames: List<String>, gameId: String): Boolean =
    premiumTeamNames.any { hasTeamPlayedGame(gameId, it) }

/** Whether either team has an action in the game's last regular quarter or later. */
fun GameInfoData.reachesLastQuarter(): Boolean =
    (homeTeamStats.teamActions + awayTeamStats.teamActions).any { it.quarter >= getNumberOfQuarters(gameStateConfig) }
