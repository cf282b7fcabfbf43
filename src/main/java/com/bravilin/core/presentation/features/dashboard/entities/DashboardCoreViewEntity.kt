/*
 * Immutable view state for a single team's dashboard, pairing player stats, win/loss results and
 * last-game insights; every field has a default, so it can be built with no arguments.
 */
package com.bravilin.core.presentation.features.dashboard.entities

import com.bravilin.core.domain.processors.LastGameInsights

data class DashboardCoreViewEntity(
    val teamName: String = "",
    val teamLocalId: String = "",
    val teamRemoteUrl: String? = null,
    val playerStatsDashboardInfo: PlayerStatsDashboardInfo = PlayerStatsDashboardInfo(),
    val teamGamesInfo: GameWinLossViewEntity = GameWinLossViewEntity(),
    val lastGameInsights: LastGameInsights? = null
)
