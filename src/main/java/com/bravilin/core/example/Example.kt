/*
 * The example: does the host's part and no more. It starts the core on the data folder that the
 * setting names (see README), creates the splash view model (which seeds the bundled sample teams
 * and game on first boot), dispatches the dashboard fetch and prints the state that comes back.
 */
package com.bravilin.core.example

import com.bravilin.core.di.coreDataFolder
import com.bravilin.core.di.initKoin
import com.bravilin.core.presentation.features.dashboard.DashboardAction
import com.bravilin.core.presentation.features.dashboard.DashboardState
import com.bravilin.core.presentation.features.dashboard.DashboardViewModel
import com.bravilin.core.presentation.features.splash.SplashViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

fun main() = runBlocking {
    val koin = initKoin().koin
    println("Core started on ${coreDataFolder.absolutePath}")

    // The splash's launch work runs in its scope; the host waits for it as a splash screen would.
    val splash = koin.get<SplashViewModel>()
    splash.viewModelScope.coroutineContext[Job]?.children?.forEach { it.join() }

    val dashboard = koin.get<DashboardViewModel>()
    dashboard.dispatch(DashboardAction.FetchDashboardData)
    val state = withTimeout(30_000) {
        dashboard.state.first { it !is DashboardState.Idle && it !is DashboardState.Loading }
    }
    println(state)
}
