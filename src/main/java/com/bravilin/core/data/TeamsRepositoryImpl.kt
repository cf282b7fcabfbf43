/*
 * Finds the team whose stored roster overlaps most with a game's players, and drops fetched server
 * games that the caller reports as still pending upload locally. Both functions are pure: they
 * only read their arguments and return a result.
 */
package com.bravilin.core.data

import com.bravilin.core.domain.entities.GameDomainInfo
import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.presentation.features.games.entities.Player

/**
 * Picks the team whose roster shares the most players with the given players,
 * matched by local id or by player number.
 */
fun pickTeamByRoster(
    rostersByTeamId: Map<String, List<PlayerDomainInfo>>,
    players: List<Player>,
): String? {
    val gamePlayers = players.filterNotNull()
    // Empty local ids are left out, so a roster entry with an empty id cannot match on id alone.
    val localIds = gamePlayers.map { it.playerLocalUUID }.filter { it.isNotEmpty() }.toSet()
    // Numbers are turned into text so they can be checked against the roster entries' numbers.
    val numbers = gamePlayers.map { it.playerNumber.toString() }.toSet()
    // Each roster scores one point per entry matching by id or number. For example, rosters
    // scoring A=3 and B=1 give A. An empty map gives null, and ties keep the first team in map
    // order. A team with zero matches can still win when every team scores zero.
    return rostersByTeamId.maxByOrNull { (_, roster) ->
        roster.count { it.localId in localIds || it.playerNumber in numbers }
    }?.key
}

/**
 * Keeps only the fetched server games whose local row is not waiting for upload.
 *
 * @param isPendingUpload true when the local row for this game is still waiting for upload.
 */
fun serverGamesToStore(
    serverGames: List<GameDomainInfo>,
    isPendingUpload: (gameId: String) -> Boolean,
): List<GameDomainInfo> = serverGames.filterNot { isPendingUpload(it.gameId) }
