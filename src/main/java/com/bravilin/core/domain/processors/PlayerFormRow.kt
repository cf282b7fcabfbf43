package com.bravilin.core.domain.processors

/** A player's average points/efg over their last games vs their earlier games. */
data class PlayerFormRow(
    val player: String,
    val recentPoints: Float,
    val beforePoints: Float,
    val recentEfg: Float?,
    val beforeEfg: Float?,
)
