/*
 * Holds the other games' four factors and each player's best points; shooting defaults to those
 * games' shooting values, in the same order.
 */
package com.bravilin.core.domain.processors

data class SeasonContext(
    val otherGames: List<FourFactors>,
    val bestPointsByPlayer: Map<String, Int>,
    val pointsPerPossession: List<Float> = emptyList(),
    val shooting: List<Float> = otherGames.map { it.shooting },
)
