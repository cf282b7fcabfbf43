/*
 * Sealed, so a when over Focus must handle all six cases; each case carries only its own counts,
 * duration or player name.
 */
package com.bravilin.core.domain.processors

// Aspect of the game to point out, with the data that backs it
sealed class Focus {
    data class ProtectBall(val turnovers: Int) : Focus()

    data class BoxOut(val rivalOffensiveRebounds: Int) : Focus()

    data class Fouls(val player: String, val fouls: Int) : Focus()

    data class MoveBall(val ms: Long) : Focus()

    data class ColdShooter(val player: String) : Focus()

    data class FreeThrows(val made: Int, val attempted: Int) : Focus()
}
