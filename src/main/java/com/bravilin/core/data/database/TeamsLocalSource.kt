/*
 * Reads and writes the stored teams, their roster players and the followed teams through the
 * SQLDelight queries of the teams database built on the given driver. Reads return domain records
 * (a team with its JSON text, a roster player) or the team names, ids and logo paths that the
 * screens ask for. Every write is a single statement.
 */
package com.bravilin.core.data.database

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlDriver
import com.bravilin.core.TeamsDatabase
import com.bravilin.core.data.database.entities.TeamLogoPaths
import com.bravilin.core.domain.entities.PlayerDomainInfo
import com.bravilin.core.domain.entities.TeamDomainInfo
import com.bravilin.core.domain.entities.toTeamCoreViewEntity
import com.bravilin.core.presentation.features.teams.TeamCoreViewEntity
import com.bravilin.core.teams.Players
import com.bravilin.core.teams.TeamQueries
import com.bravilin.core.teams.Teams
import com.bravilin.core.utils.fromBooleanToDbInt
import com.bravilin.core.utils.fromDbIntToBoolean
import java.util.UUID

class TeamsLocalSource(private val driver: SqlDriver) {
    private val db: TeamQueries by lazy {
        TeamsDatabase(
            driver,
            Players.Adapter(backed_upAdapter = IntColumnAdapter, player_pic_uploadedAdapter = IntColumnAdapter),
            Teams.Adapter(
                backed_upAdapter = IntColumnAdapter,
                view_onlyAdapter = IntColumnAdapter,
                team_logo_uploadedAdapter = IntColumnAdapter,
                is_premium_teamAdapter = IntColumnAdapter
            )
        ).teamQueries
    }

    /** Teams ordered by name; a team whose stored JSON does not parse is left out. */
    fun getAllTeams(): List<TeamCoreViewEntity> = db.getAllTeams().executeAsList().mapNotNull { team ->
        team.toTeamDomainInfo().toTeamCoreViewEntity()?.copy(isViewOnly = team.view_only.fromDbIntToBoolean())
    }

    fun getTeam(teamLocalId: String): TeamDomainInfo? =
        db.getTeam(teamLocalId).executeAsOneOrNull()?.toTeamDomainInfo()

    /** The local ids of the teams with this name, oldest first. */
    fun getTeamIdsByName(teamName: String): List<String> = db.getTeamIdsByName(teamName).executeAsList()

    fun getAllTeamLogoPathsByTeamName(): Map<String, TeamLogoPaths> =
        db.getAllTeamLogoPathsByTeamName().executeAsList()
            .associate { it.team_name to TeamLogoPaths(it.local_team_logo, it.remote_team_logo) }

    fun getAllPremiumTeamNames(): List<String> = db.getAllPremiumTeamNames().executeAsList()

    fun storeTeam(team: TeamDomainInfo) {
        db.insertTeam(
            team.prodId, team.localId, team.teamHash, team.teamName, team.teamData,
            team.isBackedUp.fromBooleanToDbInt(), 0, team.localTeamLogo, team.remoteTeamLogo,
            team.categoryId, null, team.isPremiumTeam.fromBooleanToDbInt()
        )
    }

    fun getTeamPlayers(teamLocalId: String): List<PlayerDomainInfo> =
        db.getTeamPlayers(teamLocalId).executeAsList().map { it.toPlayerDomainInfo() }

    fun getPlayer(playerLocalId: String): PlayerDomainInfo? =
        db.getPlayer(playerLocalId).executeAsOneOrNull()?.toPlayerDomainInfo()

    fun getTeamPlayerLocalId(teamLocalId: String, playerNumber: String): String? =
        db.getTeamPlayerLocalId(teamLocalId, playerNumber).executeAsList().firstOrNull()

    /** A new player row, not yet backed up, with a fresh hash. */
    fun storePlayer(player: PlayerDomainInfo) {
        db.insertPlayer(
            "NOT_BACKED_UP_YET", player.localId, player.teamLocalId, UUID.randomUUID().toString(),
            player.playerName, player.playerNumber, 0, null, player.remotePlayerPic.ifEmpty { null }, null
        )
    }

    fun getFollowedTeamsProdIds(): List<String> = db.getFollowedTeams().executeAsList().map { it.team_prod_id }

    /** Sets the role on the followed team with this server id; a team not followed here is left alone. */
    fun updateFollowedTeamRole(role: String, teamProdId: String) {
        db.updateFollowedTeamRoles(role, teamProdId)
    }

    private fun Teams.toTeamDomainInfo() = TeamDomainInfo(
        prodId = prod_id,
        localId = local_id,
        teamHash = team_hash,
        teamName = team_name,
        teamData = team_data,
        isBackedUp = backed_up.fromDbIntToBoolean(),
        localTeamLogo = local_team_logo,
        remoteTeamLogo = remote_team_logo,
        categoryId = category_id,
        isPremiumTeam = is_premium_team.fromDbIntToBoolean()
    )

    private fun Players.toPlayerDomainInfo() = PlayerDomainInfo(
        localId = local_id,
        teamLocalId = team_local_id,
        playerName = player_name,
        playerNumber = player_number,
        remotePlayerPic = remote_player_pic ?: ""
    )
}
