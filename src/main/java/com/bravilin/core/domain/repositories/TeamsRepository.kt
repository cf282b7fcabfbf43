/*
 * The stored teams and their rosters, the bundled sample teams, and the roles of the teams the
 * user follows on the app's server.
 */
package com.bravilin.core.domain.repositories

import com.bravilin.core.data.database.entities.TeamLogoPaths
import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.domain.entities.TeamDomainInfo
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.teams.TeamCoreInfo
import com.bravilin.core.presentation.features.teams.TeamCoreViewEntity

interface TeamsRepository {

    suspend fun fetchTeams(): List<TeamCoreViewEntity>

    /** Stores the bundled sample teams with their rosters. */
    suspend fun addPrepopulatedTeams()

    /** Stores a team and a roster player for each of its names. */
    suspend fun storeTeam(team: TeamCoreInfo)

    suspend fun getTeam(teamLocalId: String): TeamDomainInfo?

    /**
     * The local id of the team with this name; when several teams share it, the one whose roster
     * matches the most of [players].
     */
    suspend fun getTeamIdByName(teamName: String, players: List<Player> = emptyList()): String?

    suspend fun getTeamIdsByName(teamName: String): List<String>

    suspend fun getTeamPlayers(teamLocalId: String): List<PlayerDomainInfo>

    suspend fun getTeamPlayerLocalId(teamLocalId: String, playerNumber: Int): String?

    /** Logo paths by team name. */
    suspend fun getAllTeamLogoPaths(): Map<String, TeamLogoPaths>

    suspend fun getAllPremiumTeamNames(): List<String>

    /** Fetches the user's role in each followed team from the server and stores it. */
    suspend fun fetchMyFollowedTeamRoles()

    /** The server ids of the followed teams. */
    suspend fun getFollowedTeamsProdIds(): List<String>
}
