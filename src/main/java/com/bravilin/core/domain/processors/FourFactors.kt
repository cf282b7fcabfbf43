/*
 * Holds one Float per FourFactor, read by enum through of.
 */
package com.bravilin.core.domain.processors

data class FourFactors(
    val shooting: Float,
    val turnovers: Float,
    val offensiveRebounds: Float,
    val freeThrows: Float,
) {
    fun of(factor: FourFactor): Float =
        when (factor) {
            FourFactor.SHOOTING -> shooting
            FourFactor.TURNOVERS -> turnovers
            FourFactor.OFFENSIVE_REBOUNDS -> offensiveRebounds
            FourFactor.FREE_THROWS -> freeThrows
        }
}
