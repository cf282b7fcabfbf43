/*
 * The names of the plays a team has added to track on top of the built-in ones.
 */
package com.bravilin.core.presentation.features.games.entities

import kotlinx.serialization.Serializable

@Serializable
data class TeamCustomPlays(
    val customPlays: List<String> = emptyList(),
)
