/*
 * A row of Team.sq's getPlayersToBackUp.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.teams

import kotlin.String

public data class GetPlayersToBackUp(
  public val local_id: String,
  public val team_local_id: String,
  public val player_hash: String,
  public val player_name: String,
  public val player_number: String,
)
