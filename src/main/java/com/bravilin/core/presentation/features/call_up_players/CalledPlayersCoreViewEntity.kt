/*
 * One team of the call-up screen: its core info (null when the team is missing or unreadable) and
 * the roster players that can be called up.
 */
package com.bravilin.core.presentation.features.call_up_players

import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.presentation.features.teams.TeamCoreInfo

data class CalledPlayersCoreViewEntity(
    val teamInfo: TeamCoreInfo?,
    val teamPlayers: List<PlayerDomainInfo>,
)
