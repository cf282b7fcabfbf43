/*
 * Sealed set of player profile redux actions, so a when over them can be exhaustive.
 */
package com.bravilin.core.presentation.features.player_profile

import com.bravilin.core.domain.redux.Action
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType

sealed class PlayerProfileAction : Action {
    object Init : PlayerProfileAction()
    data class FetchPlayerProfile(val playerLocalId: String) : PlayerProfileAction()
    /**
     * Carries both the team's local id and the game filter to apply.
     */
    data class FetchTeamResult(val teamLocalId: String, val gameFilter: GameFilterType) :
        PlayerProfileAction()
}
