/*
 * One-off events of the dashboard: no team to show, or a fetch that failed. onCoroutineError logs
 * a failed fetch and sends Error.
 */
package com.bravilin.core.presentation.features.dashboard

import co.touchlab.kermit.Logger
import com.bravilin.core.domain.redux.SideEffect
import kotlinx.coroutines.flow.MutableSharedFlow

sealed class DashboardSideEffect : SideEffect {
    object EmptyDashboard : DashboardSideEffect()
    object Error : DashboardSideEffect()
}

fun onCoroutineError(exception: Throwable, sideEffect: MutableSharedFlow<DashboardSideEffect>) {
    Logger.e("DashboardViewModel", exception)
    sideEffect.tryEmit(DashboardSideEffect.Error)
}
