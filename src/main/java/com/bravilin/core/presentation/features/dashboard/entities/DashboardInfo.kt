/*
 * Dashboard state covering the default team, login status, dashboard items, selectable teams and
 * game results. Only isUserLoggedIn lacks a default, so every construction must supply it.
 */
package com.bravilin.core.presentation.features.dashboard.entities

import com.bravilin.core.domain.processors.LastGameInsights
import com.bravilin.core.presentation.features.teams.TeamCoreViewEntity

data class DashboardInfo(
    val defaultTeamName:String = "",
    val defaultTeamId: String = "",
    val isUserLoggedIn: Boolean,
    val dashboardItems: List<DashboardCoreItemViewEntity> = listOf(),
    val availableTeams: List<TeamCoreViewEntity> = emptyList(),
    val teamGamesInfo: GameWinLossViewEntity = GameWinLossViewEntity(),
    val lastGameInsights: LastGameInsights? = null
)
