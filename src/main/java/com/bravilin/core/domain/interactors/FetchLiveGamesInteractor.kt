/*
 * The games the server is tracking live for the followed teams.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.entities.LiveGameInfo
import com.bravilin.core.domain.repositories.LiveGamesRepository
import com.bravilin.core.domain.repositories.TeamsRepository

class FetchLiveGamesInteractor(
    private val teamsRepository: TeamsRepository,
    private val liveGamesRepository: LiveGamesRepository,
) {
    suspend operator fun invoke(): List<LiveGameInfo> =
        liveGamesRepository.fetchLiveGames(teamsRepository.getFollowedTeamsProdIds())
}
