/*
 * The player profile's header: the player, the team, the team's game filters, the filter of its
 * last game, the team's average result for that filter and the user's premium flag.
 */
package com.bravilin.core.presentation.features.player_profile

import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.teams.TeamCoreViewEntity

data class PlayerProfileHeaderInfo(
    val playerInfo: PlayerDomainInfo,
    val team: TeamCoreViewEntity,
    val gameTypes: List<GameFilterType>,
    val lastGameFilterType: GameFilterType,
    val averageGameResult: String,
    val isCurrentUserPremium: Boolean,
)
