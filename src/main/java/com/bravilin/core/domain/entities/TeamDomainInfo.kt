/*
 * A stored team: its ids, name, its core info as JSON text (teamData), backup and deletion flags,
 * logos, category and premium flag.
 */
package com.bravilin.core.domain.entities

data class TeamDomainInfo(
    val prodId: String,
    val localId: String,
    val teamHash: String,
    val teamName: String,
    val teamData: String,
    val isBackedUp: Boolean = false,
    val isTeamDeleted: Boolean = false,
    val localTeamLogo: String? = null,
    val remoteTeamLogo: String? = null,
    val categoryId: String? = null,
    val isPremiumTeam: Boolean = false,
)
