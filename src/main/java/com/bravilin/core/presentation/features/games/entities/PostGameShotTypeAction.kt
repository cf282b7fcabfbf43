/*
 * The shot type given after the game to one tracked shot, keyed by that action's id.
 */
package com.bravilin.core.presentation.features.games.entities

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import kotlinx.serialization.Serializable

@Serializable
data class PostGameShotTypeAction(
    val actionId: Long,
    val shotType: PlayerMove? = null,
)
