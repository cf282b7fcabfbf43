/*
 * One line of box score figures. Two-pointers are the field goals tracked as two-point shots;
 * plus/minus is kept as the text it is shown as.
 */
package com.bravilin.core.presentation.features.game_box_score

data class BoxScoreStats(
    val points: Int,
    val msPlayed: Long,
    val threePointersMade: Int,
    val threePointersAttempted: Int,
    val twoPointersMade: Int,
    val twoPointersAttempted: Int,
    val freeThrowsMade: Int,
    val freeThrowsAttempted: Int,
    val offensiveRebounds: Int,
    val defensiveRebounds: Int,
    val assists: Int,
    val turnovers: Int,
    val steals: Int,
    val blocks: Int,
    val shotsRejected: Int,
    val personalFouls: Int,
    val receivedFouls: Int,
    val plusMinus: String,
)
