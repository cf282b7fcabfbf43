/*
 * Player profile side effects, sealed so handlers can match every case.
 */
package com.bravilin.core.presentation.features.player_profile

import com.bravilin.core.domain.redux.SideEffect

sealed class PlayerProfileSideEffect : SideEffect {
    object Error : PlayerProfileSideEffect()
    /**
     * Carries the average as a String.
     */
    data class TeamResultRetrieved(val resultAverage: String) : PlayerProfileSideEffect()
}
