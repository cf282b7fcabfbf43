/*
 * Where on the court the shot of one field goal action was taken, keyed by that action's id.
 */
package com.bravilin.core.presentation.features.basketball_court.entities

import com.bravilin.core.presentation.features.basketball_court.entities.shot_picker.ShotZone
import kotlinx.serialization.Serializable

@Serializable
data class ShotPoint(
    val actionId: Long,
    val shotZone: ShotZone = ShotZone.UNKNOWN_ZONE,
)
