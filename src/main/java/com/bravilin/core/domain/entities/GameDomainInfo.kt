/*
 * A game as the app's server lists it for a team, by its game id.
 */
package com.bravilin.core.domain.entities

data class GameDomainInfo(
    val gameId: String,
)
