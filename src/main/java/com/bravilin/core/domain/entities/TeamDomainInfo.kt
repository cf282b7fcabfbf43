/*
 * A stored team: its ids, name, its core info as JSON text (teamData), backup and deletion flags,
 * logos, category and premium flag. Its view entity holds the core info parsed from teamData, with
 * the record's ids, logos and premium flag.
 */
package com.bravilin.core.domain.entities

import com.bravilin.core.presentation.features.teams.TeamCoreViewEntity
import com.bravilin.core.utils.parseTeamInfo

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

/** Null when teamData does not parse. */
fun TeamDomainInfo.toTeamCoreViewEntity(): TeamCoreViewEntity? =
    teamData.parseTeamInfo(prodId, localId, teamHash, localTeamLogo, remoteTeamLogo, isPremiumTeam)
        ?.let { TeamCoreViewEntity(it) }
