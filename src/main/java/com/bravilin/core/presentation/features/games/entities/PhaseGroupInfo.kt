/*
 * Holds one phase group's number, optional name and team ids for JSON serialization.
 */
package com.bravilin.core.presentation.features.games.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing name or ids decode to their defaults.
 */
@Serializable
data class PhaseGroupInfo(
    val group: Int,
    @SerialName("group_name") val groupName: String? = null,
    @SerialName("team_ids") val teamIds: List<String> = emptyList(),
)
