/*
 * Redux actions for the desktop dashboard; being sealed, they let handlers match every case
 * exhaustively.
 */
package com.bravilin.core.presentation.features.dashboard.desktop

import com.bravilin.core.domain.redux.Action

sealed class DesktopDashboardAction : Action {
    object Init : DesktopDashboardAction()
    /**
     * Defaults mean no specific team and no user-data refresh.
     */
    data class FetchDashboardData(
        val teamLocalIdToShow: String? = null,
        val refreshUserData: Boolean = false
    ) : DesktopDashboardAction()
}
