/*
 * Base classes of the screens' view models. The host creates a view model, dispatches actions to
 * it and collects its state and side effects. Work runs in viewModelScope, which exists before a
 * subclass's init block runs.
 */
package com.bravilin.core.presentation.viewmodel

import com.bravilin.core.domain.redux.Action
import com.bravilin.core.domain.redux.SideEffect
import com.bravilin.core.domain.redux.UIState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

abstract class StatelessViewModel {
    val viewModelScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}

abstract class ViewModel<S : UIState, A : Action, E : SideEffect> : StatelessViewModel() {
    /** The first state, read once, when the state is first used. */
    abstract fun getInitialState(): S

    val state: MutableStateFlow<S> by lazy { MutableStateFlow(getInitialState()) }

    val sideEffect: MutableSharedFlow<E> = MutableSharedFlow(extraBufferCapacity = 64)

    abstract fun dispatch(action: A)
}
