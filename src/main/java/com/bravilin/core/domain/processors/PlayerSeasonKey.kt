/*
 * Sealed set of season findings, each carrying one Float importance that is constant per type or
 * computed from its fields.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import kotlin.math.abs

/**
 * Cada subclase fija su propio peso de importancia en la llamada al constructor base.
 */
sealed class PlayerSeasonKey(
    val importance: Float,
) {
    /**
     * Share of team points scaled to 20: 30 of 100 gives 6; teamPoints 0 gives Infinity, or NaN
     * when points is also 0.
     */
    data class ScoringShare(val points: Int, val teamPoints: Int) : PlayerSeasonKey(20f * points / teamPoints)

    data class FoulTrouble(val games: Int, val total: Int) : PlayerSeasonKey(6f)

    data class TurnoverType(val type: PlayerMove, val share: Float) : PlayerSeasonKey(5f)

    data class OnOff(val onPer10: Float, val offPer10: Float) : PlayerSeasonKey(8f)

    data class AssistedShare(val playerPct: Float, val teamPct: Float) : PlayerSeasonKey(4f)

    data class Form(val recent: Float, val before: Float) : PlayerSeasonKey(abs(recent - before))

    /**
     * Four thirds of the gap: 15 in wins versus 12 in losses gives 4.
     */
    data class WinLoss(val inWins: Float, val inLosses: Float) : PlayerSeasonKey(4f * abs(inWins - inLosses) / 3f)
}
