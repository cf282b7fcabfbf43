/*
 * Actions of the call-up screen: fetch both teams of a game with their rosters.
 */
package com.bravilin.core.presentation.features.call_up_players

import com.bravilin.core.domain.redux.Action

sealed class CallUpPlayersAction : Action {
    data class FetchTeamsInfo(val homeTeamId: String, val awayTeamId: String) : CallUpPlayersAction()
}
