/*
 * Screen states of the call-up screen: Idle, Loading, then both teams with their players.
 */
package com.bravilin.core.presentation.features.call_up_players

import com.bravilin.core.domain.redux.UIState

sealed class CallUpPlayersState : UIState {
    object Idle : CallUpPlayersState()
    object Loading : CallUpPlayersState()
    data class Success(
        val homeTeam: CalledPlayersCoreViewEntity,
        val awayTeam: CalledPlayersCoreViewEntity,
    ) : CallUpPlayersState()
}
