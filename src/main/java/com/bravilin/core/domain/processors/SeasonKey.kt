/*
 * Models each season-level statistic as one sealed subtype whose importance is set when the object
 * is built, either as a fixed weight or computed from the subtype's own fields, so facts of
 * different kinds share one numeric scale.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import kotlin.math.abs

/**
 * One season-level fact, weighted by [importance].
 */
sealed class SeasonKey(val importance: Float) {

    /**
     * Subtypes down to RunsAgainst that pass a literal get a constant weight of 4 to 8, whatever
     * their field values.
     */
    data class TurnoverType(val type: PlayerMove, val share: Float) : SeasonKey(importance = 5f)
    data class FreeThrows(val made: Int, val attempted: Int, val games: Int) : SeasonKey(importance = 6f)
    data class EarlyBonus(val periods: Int, val total: Int) : SeasonKey(importance = 5f)
    data class AssistedShare(val teamPct: Float, val player: String, val playerPct: Float) : SeasonKey(importance = 4f)
    data class QuarterStarts(val plusMinus: Int, val periods: Int) : SeasonKey(importance = 4f)
    data class Bench(val benchPoints: Int, val teamPoints: Int) : SeasonKey(importance = 4f)
    data class CloseGames(val wins: Int, val losses: Int) : SeasonKey(importance = 6f)
    data class TransitionShare(val pct: Float) : SeasonKey(importance = 4f)
    data class Droughts(val games: Int, val total: Int) : SeasonKey(importance = 5f)
    data class LeadSwings(val blownLeads: Int, val comebacks: Int) : SeasonKey(importance = 5f)
    /**
     * Computed left to right as a Float, e.g. 300 of 1500 team points gives 20 * 300 / 1500 = 4; a
     * teamPoints of 0 yields infinity, or NaN if points is also 0.
     */
    data class Dependency(val player: String, val points: Int, val teamPoints: Int) :
        SeasonKey(importance = 20f * points / teamPoints)

    // Change scaled by the factor's trend threshold.
    data class Trend(val factor: FourFactor, val recent: Float, val before: Float) : SeasonKey(
        importance = 6f * abs(recent - before) / TREND_THRESHOLDS.getValue(factor),
    )

    /**
     * MAX_VALUE ranks this above every fact with a finite importance.
     */
    data class WinFactor(val factor: FourFactor, val inWins: Float, val inLosses: Float) :
        SeasonKey(importance = Float.MAX_VALUE)

    /**
     * The sign of deviation is dropped, so -1.5 and 1.5 both give 3.
     */
    data class QuarterPattern(
        val quarter: Int,
        val averageDifference: Float,
        val deviation: Float,
        val restAverage: Float,
    ) : SeasonKey(importance = 2f * abs(deviation))

    data class OnOff(
        val player: String,
        val onPer10: Float,
        val offPer10: Float,
        val onMs: Long,
    ) : SeasonKey(importance = 8f)

    /**
     * For example, 14 in wins against 7 in losses gives 6 * 7 / 7 = 6.
     */
    data class PlayerWinLoss(
        val player: String,
        val inWins: Float,
        val inLosses: Float,
    ) : SeasonKey(importance = 6f * abs(inWins - inLosses) / 7f)

    /**
     * Unscaled absolute change, so its weight grows with the statistic's units.
     */
    data class PlayerForm(
        val player: String,
        val recent: Float,
        val before: Float,
    ) : SeasonKey(importance = abs(recent - before))
    data class StartersVsBench(val startersPer10: Float, val benchPer10: Float) :
        SeasonKey(importance = abs(startersPer10 - benchPer10))

    data class PointsPerPossessionTrend(val recent: Float, val before: Float) : SeasonKey(importance = 6f)

    data class RunsAgainst(val games: Int, val total: Int) : SeasonKey(importance = 5f)
}
