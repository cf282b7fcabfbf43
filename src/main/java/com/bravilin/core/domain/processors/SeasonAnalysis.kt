/*
 * Immutable record of one season's analysis: game and win/loss counts, four-factor values for
 * wins, losses and all games, and per-player, quarter, lineup, passing and offensive-rebound
 * breakdowns.
 */
package com.bravilin.core.domain.processors

/**
 * Nothing here checks that wins plus losses equals games, and both offensive-rebound ratios are
 * nullable, so readers must handle them being absent.
 */
data class SeasonAnalysis(
    val keys: List<SeasonKey>,
    val games: Int,
    val wins: Int,
    val losses: Int,
    val factorsInWins: Map<FourFactor, Float>,
    val factorsInLosses: Map<FourFactor, Float>,
    val factorsAll: Map<FourFactor, Float>,
    val playerForm: List<PlayerFormRow>,
    val quarters: List<QuarterAverage>,
    val passingDuos: List<AssistReceiver>,
    val lineups: List<LineupRow>,
    val offReboundAfterTwoMiss: Ratio?,
    val offReboundAfterThreeMiss: Ratio?,
    val fieldGoalMisses: Int,
    val reboundedMisses: Int,
    val winLossSplit: List<WinLossRow>,
    val playersWinLoss: List<PlayerWinLossRow>,
)
