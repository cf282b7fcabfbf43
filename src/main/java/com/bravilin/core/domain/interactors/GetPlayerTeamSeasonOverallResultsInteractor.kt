/*
 * Resolves a player to their team, then returns that team's season overall results under the given
 * game filter; when the player lookup yields null, the result is null.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.entities.SeasonOverallResultsInfo
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType

class GetPlayerTeamSeasonOverallResultsInteractor(
    private val getPlayerInteractor: GetPlayerInteractor,
    private val getTeamSeasonOverallResultsInteractor: GetTeamSeasonOverallResultsInteractor
) {
    suspend operator fun invoke(playerLocalId: String, gameTypeToFilter: GameFilterType?): SeasonOverallResultsInfo? {
        val playerInfo = getPlayerInteractor.invoke(playerLocalId) ?: return null
        val teamLocalId = playerInfo.teamLocalId
        // The filter, including null, is passed on unchanged.
        return getTeamSeasonOverallResultsInteractor.invoke(teamLocalId, gameTypeToFilter)
    }
}
