/*
 * Bundles one player's season results: keys, game count, per-game rows, win/loss stat splits,
 * assist links both ways and lineups.
 */
package com.bravilin.core.domain.processors

data class PlayerSeasonAnalysis(
    val keys: List<PlayerSeasonKey>,
    val games: Int,
    val gameRows: List<PlayerGameRow>,
    val winLoss: List<PlayerStatWinLossRow>,
    val assistedBy: List<AssistReceiver>,
    val assistsTo: List<AssistReceiver>,
    val lineups: List<LineupRow>,
)
