package com.bravilin.core.domain.processors

/** One game's stat line for a single player. */
data class PlayerGameRow(
    val rival: String,
    val margin: Int?,
    val minutesMs: Long?,
    val plusMinus: Int?,
    val points: Int,
    val efg: Float?,
    val rebounds: Int,
    val assists: Int,
)
