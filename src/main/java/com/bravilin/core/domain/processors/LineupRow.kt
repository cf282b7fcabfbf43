package com.bravilin.core.domain.processors

/** One on-floor unit's combined plus/minus over its total minutes. */
data class LineupRow(
    val shirtNumbers: String,
    val plusMinus: Int,
    val minutesMs: Long,
    val players: String,
)
