/*
 * A row of Team.sq's getAllTeamsToUploadTeamLogo.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.teams

import kotlin.String

public data class GetAllTeamsToUploadTeamLogo(
  public val prod_id: String,
  public val local_team_logo: String?,
)
