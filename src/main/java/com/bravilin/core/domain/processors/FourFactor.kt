/*
 * Names the four factors; FourFactors.of maps each entry to its value.
 */
package com.bravilin.core.domain.processors

enum class FourFactor {
    SHOOTING,
    TURNOVERS,
    OFFENSIVE_REBOUNDS,
    FREE_THROWS,
}
