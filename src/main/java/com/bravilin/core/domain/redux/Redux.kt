/*
 * Marker types of the screens' unidirectional flow: an Action goes into a view model's dispatch,
 * a UIState comes out as its state, and a SideEffect is a one-off event beside the state.
 */
package com.bravilin.core.domain.redux

interface Action

interface UIState

interface SideEffect
