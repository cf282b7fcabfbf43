/*
 * Turns the recorded actions of both sides into assist-to-basket pairings, then into season
 * partner tallies. passingResolver and seasonKey map a recorded player ID to a stable key and a
 * display name. addBasket adds credited baskets into a LinkedHashMap under that key. toPartners
 * turns the finished tallies into rows ranked by assist count.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.games.entities.Player

/** Sentinel player IDs for the synthetic team-wide rows; they are never credited as an assister
 *  or a scorer. */
val TEAM_ACTION_IDS = setOf("HOME_TEAM_ACTION", "AWAY_TEAM_ACTION")

/**
 * Matches a '#' followed by one or more digits, as in "#23".
 */
internal val SHIRT_NUMBER = Regex("#\\d+")

/** Pairs every assist with the made field goal or 3-pointer it set up, over both sides' actions
 *  ordered by [PlayerAction.id]. An assist is first matched to the nearest preceding real play in
 *  the same quarter; unmatched assists fall back to the nearest following one, and a fallback
 *  claims a basket only if no other assist has claimed it. The basket must be by a different
 *  player of the same side; synthetic team-wide rows are ignored. */
fun pairAssistsWithBaskets(
    teamActions: Collection<PlayerAction>,
    oppTeamActions: Collection<PlayerAction>,
): List<AssistedBasket> {
    // Each action is tagged true for teamActions and false for oppTeamActions, so the side check
    // still works after the two lists are merged.
    val actions = (teamActions.map { it to true } + oppTeamActions.map { it to false })
        .sortedBy { it.first.id }
    // The first real play in the assist's quarter walking `range`, if it is a basket it can credit.
    fun basketFor(assistIndex: Int, range: IntProgression): Int? {
        val (assist, isTeam) = actions[assistIndex]
        // The walk stops at a quarter boundary and skips NOT_A_PLAY entries. Only the first real
        // play is tested: if that play is not an eligible basket, the result is null and the walk
        // does not look further.
        return range.asSequence()
            .takeWhile { actions[it].first.quarter == assist.quarter }
            .firstOrNull { actions[it].first.action !in NOT_A_PLAY }
            ?.takeIf { index ->
                val (basket, sameTeam) = actions[index]
                sameTeam == isTeam &&
                    (basket.action == PlayerMove.FIELD_GOAL_MADE || basket.action == PlayerMove.THREE_POINTS_MADE) &&
                    assist.playerID != basket.playerID &&
                    assist.playerID !in TEAM_ACTION_IDS &&
                    basket.playerID !in TEAM_ACTION_IDS
            }
    }
    val assists = actions.indices.filter { actions[it].first.action == PlayerMove.ASSIST }
    val pairs = assists.associateWith { basketFor(it, it - 1 downTo 0) }.toMutableMap()
    // Every basket already claimed by a backward match, so that the forward fallback cannot take
    // it again.
    val used = pairs.values.filterNotNull().toMutableSet()
    // Example: an assist at index 5 with no eligible basket before it in its quarter, followed by
    // a teammate's made 3 at index 6, is paired with index 6 unless index 6 is already in used. If
    // used.add returns false, the assist stays unpaired.
    assists.filter { pairs[it] == null }.forEach { assist ->
        basketFor(assist, assist + 1 until actions.size)
            ?.takeIf { used.add(it) }
            ?.let { pairs[assist] = it }
    }
    // The result keeps the assists in play order and drops those left unpaired.
    return assists.mapNotNull { assist ->
        pairs[assist]?.let { index ->
            val basket = actions[index].first
            AssistedBasket(
                actions[assist].first.playerID,
                basket.playerID,
                if (basket.action == PlayerMove.THREE_POINTS_MADE) 3 else 2,
            )
        }
    }
}

/** Season rows from the keyed partner tallies: percentages of the total, best first. */
internal fun Collection<Partner>.toPartners(total: Int) =
    map { duo ->
        val assists = duo.twoPointers + duo.threePointers
        // Example: 3 assists out of a total of 12 gives 25f. A total of zero gives 0f instead of
        // dividing by zero.
        AssistReceiver(
            duo.name,
            assists,
            if (total == 0) 0f else assists * 100f / total,
            duo.twoPointers,
            duo.threePointers,
        )
    }.sortedByDescending { it.assists }

/** Credits one basket of `points` to the keyed partner tally, refreshing the partner's name. */
internal fun LinkedHashMap<String, Partner>.addBasket(partner: Pair<String, String>?, points: Int) {
    // A null partner, meaning the ID could not be resolved, is skipped.
    partner ?: return
    val (key, name) = partner
    val tally = getOrPut(key) { Partner(name) }
    // The key stays fixed while the most recent display name replaces the stored one.
    tally.name = name
    // Any points value other than 3 is counted as a two-pointer.
    if (points == 3) tally.threePointers++ else tally.twoPointers++
}

/** Maps a recorded player ID to the player's identity (given by [key]) and display name, or null
 *  when no player in the list has that ID. */
fun List<Player>.passingResolver(
    key: (Player) -> String = { it.seasonKey() },
): (String) -> Pair<String, String>? = { id ->
    firstOrNull { it.playerID == id }?.let {
        // Uses the first player with a matching ID. The key defaults to seasonKey.
        key(it) to it.playerNameAndNumber
    }
}

/** Stable season identity: the local UUID when present, else the #number. */
fun Player.seasonKey(): String =
    playerLocalUUID.ifEmpty { "#$playerNumber" }
