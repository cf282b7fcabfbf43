/*
 * One stint of a player on court, as the game-clock times (ms left in the quarter) at which the
 * player went in and out. A stint still open has DEFAULT_SWAP_OUT as its swap-out time.
 */
package com.bravilin.core.presentation.features.games.entities

import kotlinx.serialization.Serializable

@Serializable
data class PlayerMinutes(
    var swappedIn: Long,
    var swappedOut: Long = DEFAULT_SWAP_OUT,
) {
    fun setSwappedOutTime(timeSwappedOut: Long) {
        swappedOut = timeSwappedOut
    }

    companion object {
        const val DEFAULT_SWAP_OUT = -1L
    }
}
