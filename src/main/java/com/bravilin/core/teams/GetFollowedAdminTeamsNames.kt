/*
 * A row of Team.sq's getFollowedAdminTeamsNames (the team of a LEFT JOIN, so the name may be null).
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.teams

import kotlin.String

public data class GetFollowedAdminTeamsNames(
  public val team_name: String?,
)
