/*
 * A player's row of a game's box score.
 */
package com.bravilin.core.presentation.features.game_box_score.rows

import com.bravilin.core.presentation.features.game_box_score.BoxScoreStats

data class PlayerBoxScoreRowInfo(
    val playerId: String,
    val playerNumber: String,
    val playerName: String,
    val boxScoreStats: BoxScoreStats,
    val isStarter: Boolean,
)
