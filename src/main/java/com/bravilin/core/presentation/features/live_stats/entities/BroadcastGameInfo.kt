/*
 * A game broadcast live: its streaming id and the game data as it stands.
 */
package com.bravilin.core.presentation.features.live_stats.entities

import kotlinx.serialization.Serializable

@Serializable
data class BroadcastGameInfo(
    val streamingGameId: String = "",
    val gameData: String = "",
)
