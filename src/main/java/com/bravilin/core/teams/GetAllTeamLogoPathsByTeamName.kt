/*
 * A row of Team.sq's getAllTeamLogoPathsByTeamName.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.teams

import kotlin.String

public data class GetAllTeamLogoPathsByTeamName(
  public val team_name: String,
  public val local_team_logo: String?,
  public val remote_team_logo: String?,
)
