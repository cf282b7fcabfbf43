/*
 * The court zone a shot was taken from; UNKNOWN_ZONE when the shot was tracked without a zone.
 */
package com.bravilin.core.presentation.features.basketball_court.entities.shot_picker

enum class ShotZone {
    UNKNOWN_ZONE,
    PAINT,
    MID_RANGE,
    THREE_POINTS,
}
