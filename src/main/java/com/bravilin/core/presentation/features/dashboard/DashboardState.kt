/*
 * Screen states of the dashboard: Idle, Loading, the full fetch (last game info, MVP cards and
 * live games) and the fetch for a chosen team.
 */
package com.bravilin.core.presentation.features.dashboard

import com.bravilin.core.domain.entities.LiveGameInfo
import com.bravilin.core.domain.redux.UIState
import com.bravilin.core.presentation.features.dashboard.entities.DashboardInfo

sealed class DashboardState : UIState {
    object Idle : DashboardState()
    object Loading : DashboardState()
    data class FetchDashboardSuccess(
        val lastGameInfo: DashboardInfo?,
        val mvps: List<GameMvpsCoreViewEntity>,
        val liveGames: List<LiveGameInfo>,
    ) : DashboardState()

    data class FetchTeamSuccess(val dashboardInfo: DashboardInfo) : DashboardState()
}
