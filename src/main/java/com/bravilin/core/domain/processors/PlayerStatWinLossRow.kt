/*
 * Pairs one player stat with its values in won and lost games.
 */
package com.bravilin.core.domain.processors

data class PlayerStatWinLossRow(
    val stat: PlayerWinLossStat,
    val inWins: Float,
    val inLosses: Float,
)
