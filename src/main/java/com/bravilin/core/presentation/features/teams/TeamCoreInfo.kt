/*
 * A team's core info, stored as JSON: name, colour, roster (names, numbers and player local ids by
 * position), season, ids, logos and premium flag.
 * Turns a team's core info into its domain record, filling any empty identifier so the record
 * never carries an empty prodId, localId or teamHash, and storing the team's JSON text alongside.
 */
package com.bravilin.core.presentation.features.teams

import com.bravilin.core.domain.entities.TeamDomainInfo
import com.bravilin.core.presentation.base.AppContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.encodeToJsonElement
import java.util.UUID

@Serializable
class TeamCoreInfo(
    var teamName: String = "",
    var teamColour: String = "",
    var teamNumPlayers: Int = 0,
    var teamNames: List<String> = listOf(),
    var teamNumbers: List<Int> = listOf(),
    var teamSeason: String? = null,
    var teamPlayerLocalIds: List<String> = listOf(),
    var prodId: String = "",
    var localId: String = "",
    var teamHash: String = "",
    var localTeamLogo: String? = null,
    var remoteTeamLogo: String? = null,
    var isPremiumTeam: Boolean = false,
)

fun TeamCoreInfo.toJson(): String = AppContext.mainJson.encodeToJsonElement<TeamCoreInfo>(this).toString()
fun TeamCoreInfo.toTeamDomainInfo(isBackedUp: Boolean = false, isTeamPremiumUser: Boolean = false, teamCategoryId: String? = null): TeamDomainInfo {
    // teamData is encoded from the receiver, so it keeps the original, possibly empty ids
    // rather than the generated ones; each call draws new UUIDs for empty ids.
    return TeamDomainInfo(
        prodId = prodId.ifEmpty { "NOT_BACKED_UP_YET" },
        localId = localId.ifEmpty { UUID.randomUUID().toString() },
        teamHash = teamHash.ifEmpty { UUID.randomUUID().toString() },
        teamName = teamName,
        teamData = toJson(),
        isBackedUp = isBackedUp,
        isTeamDeleted = false,
        localTeamLogo = localTeamLogo,
        remoteTeamLogo = remoteTeamLogo,
        categoryId = teamCategoryId,
        isPremiumTeam = isTeamPremiumUser
    )
}
