/*
 * TeamsRepository on the teams database and the app's server: the stored teams and rosters, the
 * bundled sample teams (read from the classpath), and the followed teams' roles.
 * Finds the team whose stored roster overlaps most with a game's players, and drops fetched server
 * games that the caller reports as still pending upload locally. Both functions are pure: they
 * only read their arguments and return a result.
 */
package com.bravilin.core.data

import com.bravilin.core.data.database.GameDetailsLocalSource
import com.bravilin.core.data.database.GamesLocalSource
import com.bravilin.core.data.database.StatsLocalSource
import com.bravilin.core.data.database.TeamsLocalSource
import com.bravilin.core.data.database.entities.TeamLogoPaths
import com.bravilin.core.data.remote.BsaClientApi
import com.bravilin.core.domain.entities.GameDomainInfo
import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.domain.entities.TeamDomainInfo
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.base.AppContext
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.teams.TeamCoreInfo
import com.bravilin.core.presentation.features.teams.TeamCoreViewEntity
import com.bravilin.core.presentation.features.teams.toTeamDomainInfo
import java.util.UUID

private const val SAMPLE_TEAMS = "/sample/sample_teams.json"

class TeamsRepositoryImpl(
    private val teamsLocalSource: TeamsLocalSource,
    private val gamesLocalSource: GamesLocalSource,
    private val statsLocalSource: StatsLocalSource,
    private val gameDetailsLocalSource: GameDetailsLocalSource,
    private val authPrefsRepository: AuthPrefsRepository,
    private val api: BsaClientApi,
    private val playerStatsHelper: PlayerStatsHelper,
    private val gamesInfoCache: GamesInfoCache,
) : TeamsRepository {

    override suspend fun fetchTeams(): List<TeamCoreViewEntity> = teamsLocalSource.getAllTeams()

    override suspend fun addPrepopulatedTeams() {
        val teams = javaClass.getResource(SAMPLE_TEAMS)!!.readText()
        AppContext.mainJson.decodeFromString<List<TeamCoreInfo>>(teams).forEach { storeTeam(it) }
    }

    /**
     * The team is premium when the user holds a team plan. Its players take the team's player
     * local ids, position by position, or new ones where the team has none.
     */
    override suspend fun storeTeam(team: TeamCoreInfo) {
        val teamInfo = team.toTeamDomainInfo(isTeamPremiumUser = authPrefsRepository.isTeamPremiumUser())
        teamsLocalSource.storeTeam(teamInfo)
        team.teamNames.forEachIndexed { index, playerName ->
            teamsLocalSource.storePlayer(
                PlayerDomainInfo(
                    localId = team.teamPlayerLocalIds.getOrElse(index) { UUID.randomUUID().toString() },
                    teamLocalId = teamInfo.localId,
                    playerName = playerName,
                    playerNumber = team.teamNumbers[index].toString(),
                )
            )
        }
    }

    override suspend fun getTeam(teamLocalId: String): TeamDomainInfo? = teamsLocalSource.getTeam(teamLocalId)

    override suspend fun getTeamIdByName(teamName: String, players: List<Player>): String? =
        pickTeamByRoster(teamsLocalSource.getTeamIdsByName(teamName).associateWith { teamsLocalSource.getTeamPlayers(it) }, players)

    override suspend fun getTeamIdsByName(teamName: String): List<String> = teamsLocalSource.getTeamIdsByName(teamName)

    override suspend fun getTeamPlayers(teamLocalId: String): List<PlayerDomainInfo> =
        teamsLocalSource.getTeamPlayers(teamLocalId)

    override suspend fun getTeamPlayerLocalId(teamLocalId: String, playerNumber: Int): String? =
        teamsLocalSource.getTeamPlayerLocalId(teamLocalId, playerNumber.toString())

    override suspend fun getAllTeamLogoPaths(): Map<String, TeamLogoPaths> = teamsLocalSource.getAllTeamLogoPathsByTeamName()

    override suspend fun getAllPremiumTeamNames(): List<String> = teamsLocalSource.getAllPremiumTeamNames()

    override suspend fun fetchMyFollowedTeamRoles() {
        api.fetchMyFollowedTeamRoles().forEach { teamsLocalSource.updateFollowedTeamRole(it.role, it.teamProdId) }
    }

    override suspend fun getFollowedTeamsProdIds(): List<String> = teamsLocalSource.getFollowedTeamsProdIds()
}

/**
 * Picks the team whose roster shares the most players with the given players,
 * matched by local id or by player number.
 */
fun pickTeamByRoster(
    rostersByTeamId: Map<String, List<PlayerDomainInfo>>,
    players: List<Player>,
): String? {
    // Empty local ids are left out, so a roster entry with an empty id cannot match on id alone.
    val localIds = players.map { it.playerLocalUUID }.filter { it.isNotEmpty() }.toSet()
    // Numbers are turned into text so they can be checked against the roster entries' numbers.
    val numbers = players.map { it.playerNumber.toString() }.toSet()
    // Each roster scores one point per entry matching by id or number. For example, rosters
    // scoring A=3 and B=1 give A. An empty map gives null, and ties keep the first team in map
    // order. A team with zero matches can still win when every team scores zero.
    return rostersByTeamId.maxByOrNull { (_, roster) ->
        roster.count { it.localId in localIds || it.playerNumber in numbers }
    }?.key
}

/**
 * Keeps only the fetched server games whose local row is not waiting for upload.
 *
 * @param isPendingUpload true when the local row for this game is still waiting for upload.
 */
fun serverGamesToStore(
    serverGames: List<GameDomainInfo>,
    isPendingUpload: (gameId: String) -> Boolean,
): List<GameDomainInfo> = serverGames.filterNot { isPendingUpload(it.gameId) }
