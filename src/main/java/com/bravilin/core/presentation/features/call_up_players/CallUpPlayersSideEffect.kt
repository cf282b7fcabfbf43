/*
 * One-off events of the call-up screen; it sends none yet.
 */
package com.bravilin.core.presentation.features.call_up_players

import com.bravilin.core.domain.redux.SideEffect

sealed class CallUpPlayersSideEffect : SideEffect
