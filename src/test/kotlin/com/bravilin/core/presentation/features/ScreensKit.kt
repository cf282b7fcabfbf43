/*
 * What the screens' tests share: the core started on a data folder as the host starts it (the
 * splash's launch run through), and waiting, with a timeout, for a view model's coroutines or for
 * a state.
 */
package com.bravilin.core.presentation.features

import com.bravilin.core.di.initKoin
import com.bravilin.core.domain.redux.UIState
import com.bravilin.core.presentation.features.splash.SplashViewModel
import com.bravilin.core.presentation.viewmodel.StatelessViewModel
import com.bravilin.core.presentation.viewmodel.ViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withTimeout
import org.koin.core.Koin
import java.io.File

const val WAIT_MS = 20_000L

/** Waits until every coroutine the view model launched, and those they launched, has ended. */
suspend fun StatelessViewModel.settle() = withTimeout(WAIT_MS) {
    while (true) {
        val running = viewModelScope.coroutineContext.job.children.toList()
        if (running.isEmpty()) break
        running.joinAll()
    }
}

suspend inline fun <reified T : UIState> ViewModel<*, *, *>.awaitState(): T =
    withTimeout(WAIT_MS) { state.first { it is T } as T }

/** Starts the core on [folder] and runs the splash's launch to its end. */
suspend fun startCore(folder: File): Koin =
    initKoin(folder).koin.also { it.get<SplashViewModel>().settle() }
