/*
 * A team's short (half) and long (full) time-outs counted for a quarter or a half.
 */
package com.bravilin.core.presentation.features.games.entities

import kotlinx.serialization.Serializable

@Serializable
data class TimeOutsPerQuarter(
    val halfTimeOuts: Int = 0,
    val fullTimeOuts: Int = 0,
)
