/*
 * Immutable data class bundling one game's results: team, rival and optional season four factors,
 * player and lineup lists, rebound ratios and miss counts.
 */
package com.bravilin.core.domain.processors

data class GameAnalysis(
    val keys: List<GameKey>,
    val team: FourFactors,
    val rival: FourFactors,
    val seasonAverage: FourFactors?,
    val efficiency: List<EfficientPlayer>,
    val plusMinus: List<PlayerValue>,
    val lineups: List<LineupRow>,
    val passingDuos: List<AssistReceiver>,
    val offReboundAfterTwoMiss: Ratio?,
    val offReboundAfterThreeMiss: Ratio?,
    val fieldGoalMisses: Int,
    val reboundedMisses: Int
)
