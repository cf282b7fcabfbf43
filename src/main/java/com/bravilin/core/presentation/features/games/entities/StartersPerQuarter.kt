/*
 * The ids of the players a team had on court when a quarter started.
 */
package com.bravilin.core.presentation.features.games.entities

import kotlinx.serialization.Serializable

@Serializable
data class StartersPerQuarter(
    val startersIds: List<String> = emptyList(),
    val quarter: Int,
)
