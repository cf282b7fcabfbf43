/*
 * Made and attempted counts of one kind of shot.
 */
package com.bravilin.core.presentation.features.basketball_court.entities

import kotlinx.serialization.Serializable

@Serializable
data class ShotStats(
    var shotsMade: Int = 0,
    var shotsAttempted: Int = 0,
) {
    fun getShotsMissed(): Int = shotsAttempted - shotsMade
}
