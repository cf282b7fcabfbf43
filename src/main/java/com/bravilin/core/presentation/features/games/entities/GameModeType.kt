/*
 * The format of a game: five against five, or three against three (fewer players on court, shots
 * worth one and two points, and no foul limit).
 */
package com.bravilin.core.presentation.features.games.entities

enum class GameModeType {
    FIVE_VS_FIVE,
    THREE_VS_THREE,
}
