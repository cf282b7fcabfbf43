/*
 * Turns a team's core info into its domain record, filling any empty identifier so the record
 * never carries an empty prodId, localId or teamHash, and storing the team's JSON text alongside.
 */
package com.bravilin.core.presentation.features.teams

import com.bravilin.core.domain.entities.TeamDomainInfo
import com.bravilin.core.presentation.base.AppContext
import kotlinx.serialization.json.encodeToJsonElement
import java.util.UUID

fun TeamCoreInfo.toJson(): String = AppContext.mainJson.encodeToJsonElement<TeamCoreInfo>(this).toString()
fun TeamCoreInfo.toTeamDomainInfo(isBackedUp: Boolean = false, isTeamPremiumUser: Boolean = false, teamCategoryId: String? = null): TeamDomainInfo {
    // teamStringTxt is encoded from the receiver, so it keeps the original, possibly empty ids
    // rather than the generated ones; each call draws new UUIDs for empty ids.
    return TeamDomainInfo(
        prodId = prodId.ifEmpty { "NOT_BACKED_UP_YET" },
        localId = localId.ifEmpty { UUID.randomUUID().toString() },
        teamHash = teamHash.ifEmpty { UUID.randomUUID().toString() },
        teamName = teamName,
        teamStringTxt = toJson(),
        isBackedUp = isBackedUp,
        isTeamDeleted = false,
        localTeamLogo = localTeamLogo,
        remoteTeamLogo = remoteTeamLogo,
        teamCategoryId = teamCategoryId,
        isPremiumUser = isTeamPremiumUser
    )
}
