/*
 * One tracked action of a game: who did what, in which quarter and at which clock time (ms elapsed
 * in the quarter, as the analysis processors read it), with the ids of both teams' players on court at that moment. Ids come from the
 * game's shared action counter, so ordering actions by id gives the order they were tracked in.
 */
package com.bravilin.core.presentation.features.basketball_court.entities

import kotlinx.serialization.Serializable

@Serializable
data class PlayerAction(
    val id: Long,
    val playerID: String,
    val action: PlayerMove,
    var actionSubtype: PlayerMove? = null,
    var fastBreak: Boolean = false,
    var msActionHappened: Long = 0L,
    var quarter: Int = 1,
    val homePlayersIdsOnCourt: String = "",
    val awayPlayersIdsOnCourt: String = "",
) : Comparable<PlayerAction> {
    override fun compareTo(other: PlayerAction): Int = id.compareTo(other.id)
}
