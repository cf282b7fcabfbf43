/*
 * Pairs a player's name with efgPctg and made and attempted counts.
 */
package com.bravilin.core.domain.processors

data class EfficientPlayer(
    val name: String,
    val efgPctg: Float,
    val made: Int,
    val attempted: Int,
)
