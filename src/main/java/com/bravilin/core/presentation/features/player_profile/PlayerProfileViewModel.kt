/*
 * Turns player profile actions into screen state and one-off side effects. FetchPlayerProfile
 * shows Loading and then resolves the player, falling back to the player's stats records when the
 * id is not found directly. It then loads the player's team and fetches the team's games once,
 * reusing that list for the game types, the last game type and the average result, and finally
 * emits one header state. FetchTeamResult recomputes only the average for a chosen filter and
 * sends it as a side effect, so the retrieved header state is left in place.
 */
package com.bravilin.core.presentation.features.player_profile

import com.bravilin.core.domain.entities.toTeamCoreViewEntity
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.GetGameTypesInteractor
import com.bravilin.core.domain.interactors.GetPlayerInteractor
import com.bravilin.core.domain.interactors.GetPlayerStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamLastGameTypeInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayerLocalIdInteractor
import com.bravilin.core.domain.interactors.GetTeamResultsAverageInteractor
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.viewmodel.ViewModel
import kotlinx.coroutines.launch

class PlayerProfileViewModel(
    private val authPrefsRepository: AuthPrefsRepository,
    private val getPlayerInteractor: GetPlayerInteractor,
    private val getTeamInteractor: GetTeamInteractor,
    private val getGameTypesInteractor: GetGameTypesInteractor,
    private val getTeamLastGameTypeInteractor: GetTeamLastGameTypeInteractor,
    private val getTeamResultsAverageInteractor: GetTeamResultsAverageInteractor,
    private val fetchTeamGamesInteractor: FetchTeamGamesInteractor,
    private val getPlayerStatsInteractor: GetPlayerStatsInteractor,
    private val getTeamPlayerLocalIdInteractor: GetTeamPlayerLocalIdInteractor
) : ViewModel<PlayerProfileState, PlayerProfileAction, PlayerProfileSideEffect>() {
    /**
     * Idle is the starting state, and Init returns the screen to it.
     */
    override fun getInitialState(): PlayerProfileState = PlayerProfileState.Idle

    override fun dispatch(action: PlayerProfileAction) {
        when (action) {
            is PlayerProfileAction.Init -> {
                state.tryEmit(PlayerProfileState.Idle)
            }

            is PlayerProfileAction.FetchPlayerProfile -> {
                // Loading is set before the coroutine starts, so the screen shows it even while
                // the lookups below are suspended.
                state.tryEmit(PlayerProfileState.Loading)
                fetchPlayerProfile(
                    playerLocalId = action.playerLocalId
                )
            }

            is PlayerProfileAction.FetchTeamResult -> {
                fetchTeamResult(
                    teamLocalId = action.teamLocalId,
                    gameFilter = action.gameFilter
                )
            }
        }
    }

    private fun fetchPlayerProfile(playerLocalId: String) {
        viewModelScope.launch {
            // If the direct lookup returns null, the first stats record for the id supplies a
            // teamId and playerNumber. These are mapped to a team player local id, and that player
            // is looked up instead. For example, "p1" is missing, its stats record says team "t"
            // number 7, so the player stored for t/#7 is used. A null at any step ends in the
            // empty state.
            val playerInfo = getPlayerInteractor(playerLocalId)
                ?: run {
                    // Fallback: check player_game_stats
                    getPlayerStatsInteractor(playerLocalId).firstOrNull()?.let { statRecord ->
                        getTeamPlayerLocalIdInteractor(statRecord.teamId, statRecord.playerNumber)?.let { newLocalId ->
                            getPlayerInteractor(newLocalId)
                        }
                    }
                } ?: run {
                    state.emit(PlayerProfileState.EmptyPlayerProfile)
                    return@launch
                }
            // A missing team is reported as an error side effect with no new state, so the screen
            // stays in Loading.
            val teamInfo = getTeamInteractor(playerInfo.teamLocalId)?.toTeamCoreViewEntity() ?: run {
                sideEffect.emit(PlayerProfileSideEffect.Error)
                return@launch
            }
            // Games are fetched by team name, not local id, and this single list feeds the three
            // interactors below.
            val allTeamGames = fetchTeamGamesInteractor(teamInfo.teamInfo.teamName)
            val gameTypes = getGameTypesInteractor(
                teamLocalId = playerInfo.teamLocalId,
                allTeamGames = allTeamGames
            )

            val lastGameType = getTeamLastGameTypeInteractor(
                teamLocalId = playerInfo.teamLocalId,
                allTeamGames = allTeamGames
            )

            // The header's average starts with the last game type as its filter, matching
            // lastGameFilterType.
            val avgTeamResult = getTeamResultsAverageInteractor(
                teamLocalId = playerInfo.teamLocalId,
                gameType = lastGameType,
                allTeamGames = allTeamGames
            )

            // The user counts as premium if either the local flag or the backend flag is true.
            val profileHeaderInfo = PlayerProfileHeaderInfo(
                playerInfo = playerInfo,
                team = teamInfo,
                gameTypes = gameTypes,
                lastGameFilterType = lastGameType,
                averageGameResult = avgTeamResult,
                isCurrentUserPremium = authPrefsRepository.isUserPremium() || authPrefsRepository.isUserBackendPremium()
            )
            state.tryEmit(PlayerProfileState.PlayerProfileRetrieved(profileHeaderInfo))
        }
    }

    private fun fetchTeamResult(teamLocalId: String, gameFilter: GameFilterType) {
        viewModelScope.launch {
            // An unknown team ends the request silently, with neither a state nor a side effect.
            val team = getTeamInteractor(teamLocalId) ?: return@launch
            val allTeamGames = fetchTeamGamesInteractor(team.teamName)
            val avgTeamResult = getTeamResultsAverageInteractor(
                teamLocalId = teamLocalId,
                gameType = gameFilter,
                allTeamGames = allTeamGames
            )
            // The result is delivered as a side effect, so the header state already shown is not
            // replaced.
            sideEffect.emit(PlayerProfileSideEffect.TeamResultRetrieved(avgTeamResult))
        }
    }

}
