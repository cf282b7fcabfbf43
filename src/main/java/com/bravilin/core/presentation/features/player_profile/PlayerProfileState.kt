/*
 * Screen states for the player profile: Idle, Loading, no player found, or the retrieved header.
 */
package com.bravilin.core.presentation.features.player_profile

import com.bravilin.core.domain.redux.UIState

sealed class PlayerProfileState : UIState {
    object Idle : PlayerProfileState()
    object Loading : PlayerProfileState()
    object EmptyPlayerProfile : PlayerProfileState()
    data class PlayerProfileRetrieved(val playerProfileHeaderInfo: PlayerProfileHeaderInfo) : PlayerProfileState()
}
