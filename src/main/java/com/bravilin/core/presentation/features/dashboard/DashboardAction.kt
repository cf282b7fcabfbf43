/*
 * Defines the actions the dashboard can dispatch: start-up, a data fetch, team info for one local
 * id, and dismissing a game.
 */
package com.bravilin.core.presentation.features.dashboard

import com.bravilin.core.domain.redux.Action

sealed class DashboardAction : Action {
    object Init : DashboardAction()
    object FetchDashboardData : DashboardAction()
    data class FetchTeamDashboardInfo(val teamLocalIdToShow: String) :
        DashboardAction()

    data class DismissLastGame(val gameId: String) : DashboardAction()
}
