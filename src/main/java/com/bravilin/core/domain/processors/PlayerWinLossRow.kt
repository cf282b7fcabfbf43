package com.bravilin.core.domain.processors

/** One player's points in wins vs losses. */
data class PlayerWinLossRow(
    val player: String,
    val pointsInWins: Float,
    val pointsInLosses: Float
)
