/*
 * Models a basketball game's key facts as one sealed hierarchy. Each subclass turns its own
 * numbers into a single importance weight in the constructor call, so facts of different kinds can
 * be compared on one scale. Most weights scale a gap or a count by a constant, and some are fixed.
 * DecisiveFactor uses Float.MAX_VALUE, so no other fact can outweigh it. The weight is a val set
 * once at construction.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import kotlin.math.abs

/**
 * Un hecho clave del partido. Cada clase declara su [importance], que ordena los hechos por
 * relevancia.
 */
sealed class GameKey(val importance: Float) {

    /** Puntos del banquillo sobre el total del equipo. */
    data class Bench(val benchPoints: Int, val teamPoints: Int) :
        GameKey(15f * benchPoints / teamPoints)

    /**
     * Fixed weight of 10, whatever the score or free-throw numbers.
     */
    data class CloseFinish(
        val team: Int, val rival: Int, val freeThrowsMade: Int, val freeThrowsAttempted: Int,
    ) : GameKey(10f)

    /** El factor decisivo siempre va primero. */
    data class DecisiveFactor(
        val factor: FourFactor, val won: Boolean, val team: Float, val rival: Float,
    ) : GameKey(Float.MAX_VALUE)

    /**
     * The sign of difference is dropped, so a quarter won by 12 and one lost by 12 both weigh 0.75
     * * 12 = 9.0; cause may be null.
     */
    data class DecisiveQuarter(
        val quarter: Int, val difference: Int, val cause: QuarterCause?, val team: Int, val rival: Int,
    ) : GameKey(0.75f * abs(difference))

    /** Una sequía anotadora; el peso crece con los minutos. */
    data class Drought(val ms: Long, val quarter: Int) : GameKey(1.5f * ms / 60000)

    /**
     * Fixed weight of 6; the quarter, time left and rival free throws do not change it.
     */
    data class EarlyBonus(val quarter: Int, val msLeft: Long, val rivalFreeThrows: Int) : GameKey(6f)

    /** Un jugador cargado de faltas; pesa según su más/menos. */
    data class FoulTrouble(
        val player: String,
        val foul: Int,
        val quarter: Int,
        val plusMinus: Int,
    ) : GameKey(6f * abs(plusMinus) / 5)

    /** Tiros libres fallados; si costaron el partido, pesan un valor fijo. */
    data class FreeThrowsCost(val made: Int, val attempted: Int, val lostBy: Int?) :
        GameKey(if (lostBy != null) 12f else (attempted - made).toFloat())

    /** Ventaja máxima frente al margen final. */
    data class LeadSwing(val maxLead: Int, val finalMargin: Int) :
        GameKey(0.75f * abs(maxLead))

    /**
     * The weight is Float arithmetic, so nothing is truncated: 5 misses give 6 * 5 / 10 = 3.0.
     */
    data class MissedLayups(val made: Int, val attempted: Int) :
        GameKey(6f * (attempted - made) / 10)

    /** Más/menos por 10 minutos con el jugador en pista y sin él. */
    data class OnOff(
        val player: String, val onPlusMinus: Int, val onMs: Long, val offPlusMinus: Int, val offMs: Long,
    ) : GameKey(6f * abs(per10(onPlusMinus, onMs) - per10(offPlusMinus, offMs)) / 20f)

    /**
     * Halves the absolute gap in Float: 40 against 30 gives 5.0.
     */
    data class PaintBattle(val team: Int, val rival: Int) : GameKey(abs(team - rival) / 2f)

    /**
     * A 0.15 gap from the season value, such as 1.10 against 0.95, gives 30 * 0.15 = 4.5.
     */
    data class PointsPerPossession(val ppp: Float, val seasonPpp: Float) :
        GameKey(30f * abs(ppp - seasonPpp))

    /**
     * Fixed weight of 6, independent of made and attempted.
     */
    data class RimFinishing(val made: Int, val attempted: Int) : GameKey(6f)

    /** Un parcial, a favor o en contra. */
    data class Run(val forTeam: Boolean, val points: Int, val quarter: Int) : GameKey(0.75f * points)

    /**
     * Fixed weight of 5 for any point total.
     */
    data class SeasonHigh(val player: String, val points: Int) : GameKey(5f)

    /**
     * A best or worst mark weighs at least 6. A 10-point gap from the average gives 7.5 and beats
     * that floor.
     */
    data class SeasonShooting(
        val shooting: Float, val seasonAverage: Float, val isBest: Boolean, val isWorst: Boolean,
    ) : GameKey(maxOf(if (isBest || isWorst) 6f else 0f, 0.75f * abs(shooting - seasonAverage)))

    /**
     * Only the size of the gap counts: 12 against 5 and 5 against 12 both weigh 7.0.
     */
    data class SecondChance(val team: Int, val rival: Int) :
        GameKey(abs(team - rival).toFloat())

    /**
     * Only the plus-minus gap sets the weight, and the ms fields are ignored: +8 against -4 gives
     * 12 / 2 = 6.0.
     */
    data class StartersVsBench(
        val startersPlusMinus: Int, val startersMs: Long, val benchPlusMinus: Int, val benchMs: Long,
    ) : GameKey(abs(startersPlusMinus - benchPlusMinus) / 2f)

    /** Cambio en la diferencia de parcial antes y después de un tiempo muerto. */
    data class TimeoutEffect(
        val quarter: Int, val beforeTeam: Int, val beforeRival: Int, val afterTeam: Int, val afterRival: Int,
    ) : GameKey((afterTeam - afterRival - (beforeTeam - beforeRival)).toFloat())

    /**
     * Weight is 6/10 of the absolute gap: 14 against 4 gives 6.0.
     */
    data class Transition(val team: Int, val rival: Int) : GameKey(6f * abs(team - rival) / 10)

    /** Puntos tras pérdida, propios frente a los del rival. */
    data class TurnoverPoints(val team: Int, val rival: Int) :
        GameKey(abs(team - rival).toFloat())

    /**
     * Fixed weight of 5; the move type, count and total do not affect it.
     */
    data class TurnoverType(val type: PlayerMove, val count: Int, val total: Int) : GameKey(5f)
}
