/*
 * Loads the home and away teams for the call-up screen and publishes them as view state. A
 * FetchTeamsInfo action first emits Loading, then a coroutine fetches both teams and emits a
 * single Success holding both. For each team, the parsed team data is paired with a filtered
 * player list, and the parsed data's local-id list is filled so each jersey slot points at its
 * player.
 */
package com.bravilin.core.presentation.features.call_up_players

import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.presentation.viewmodel.ViewModel
import com.bravilin.core.utils.parseTeamInfo
import kotlinx.coroutines.launch

class SelectCalledPlayersViewModel(
    private val getTeamInteractor: GetTeamInteractor,
    private val getTeamPlayersInteractor: GetTeamPlayersInteractor
) : ViewModel<CallUpPlayersState, CallUpPlayersAction, CallUpPlayersSideEffect>() {

    override fun getInitialState(): CallUpPlayersState = CallUpPlayersState.Idle

    override fun dispatch(action: CallUpPlayersAction) {
        when (action) {
            is CallUpPlayersAction.FetchTeamsInfo -> {
                state.tryEmit(CallUpPlayersState.Loading)
                fetchTeamsInfo(action.homeTeamId, action.awayTeamId)
            }
        }
    }

    private fun fetchTeamsInfo(homeTeamId: String, awayTeamId: String) {
        viewModelScope.launch {
            // The two fetches run one after the other, so Success waits for both teams.
            val homeTeam = fetchTeamInfo(homeTeamId)
            val awayTeam = fetchTeamInfo(awayTeamId)
            state.tryEmit(CallUpPlayersState.Success(homeTeam, awayTeam))
        }
    }
    private suspend fun fetchTeamInfo(teamLocalId: String): CalledPlayersCoreViewEntity {
        val teamPlayers = ArrayList<PlayerDomainInfo>()
        // If the team or its parsed data is missing, the result holds null info and an empty
        // player list, not an error.
        val teamDomainInfo= getTeamInteractor.invoke(teamLocalId) ?: return CalledPlayersCoreViewEntity(null, teamPlayers)
        val teamCoreInfo = teamDomainInfo.teamData.parseTeamInfo() ?: return CalledPlayersCoreViewEntity(null, teamPlayers)


        val players = getTeamPlayersInteractor.invoke(teamLocalId)
        // Keep players whose name sits at their number's slot in the team data, or that still have a placeholder name
        val uniqueTeamPlayers = players.filter {
            // For example, with teamNames [Ana, Bo] and teamNumbers [7, 9], Ana #7 is kept because
            // both lookups give 0. A player whose name is absent from teamNames is dropped unless
            // the name is player7 for number 7.
            !((teamCoreInfo.teamNames.indexOf(it.playerName) != teamCoreInfo.teamNumbers.indexOf(it.playerNumber.toInt())
                    && teamCoreInfo.teamNames.lastIndexOf(it.playerName) != teamCoreInfo.teamNumbers.indexOf(it.playerNumber.toInt())
                    || teamCoreInfo.teamNames.indexOf(it.playerName) == -1)
                    && it.playerName != "player${it.playerNumber}")

        }
        teamPlayers.addAll(uniqueTeamPlayers)
        // Holds one slot per team name. Slots with no matching number stay as empty strings.
        val teamPlayerLocalIds: MutableList<String> = MutableList(teamCoreInfo.teamNames.size) { "" }
        uniqueTeamPlayers.forEach {
            val localId = it.localId
            val index = teamCoreInfo.teamNumbers.indexOf(it.playerNumber.toInt())
            if (index != -1) {
                teamPlayerLocalIds[index] = localId
            }
        }
        // Writes the ids into the parsed team info itself before it is returned.
        teamCoreInfo.teamPlayerLocalIds = teamPlayerLocalIds

        return CalledPlayersCoreViewEntity(teamCoreInfo, teamPlayers)
    }
}
