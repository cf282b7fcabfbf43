/*
 * A row of Team.sq's getAllTeamsToBackUp.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.teams

import kotlin.String

public data class GetAllTeamsToBackUp(
  public val local_id: String,
  public val team_name: String,
  public val team_data: String,
  public val category_id: String?,
)
