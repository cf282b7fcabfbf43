/*
 * A game being tracked live, as the app's server lists it for a followed team: the team (its
 * server id and name), the opponent, the running score and the current period.
 */
package com.bravilin.core.domain.entities

import kotlinx.serialization.Serializable

@Serializable
data class LiveGameInfo(
    val gameId: String,
    val teamProdId: String,
    val teamName: String,
    val opponentName: String,
    val teamScore: Int,
    val opponentScore: Int,
    val period: Int,
)
