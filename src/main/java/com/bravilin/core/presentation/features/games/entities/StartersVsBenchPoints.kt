/*
 * A team's points split between the game's starters and the players off the bench.
 */
package com.bravilin.core.presentation.features.games.entities

data class StartersVsBenchPoints(
    val startersPoints: Int = 0,
    val benchPoints: Int = 0,
)
