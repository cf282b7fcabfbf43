/*
 * A row of the followed_teams table: a followed team and the user's role in it.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.teams

import kotlin.String

public data class Followed_teams(
  public val team_prod_id: String,
  public val team_local_id: String,
  public val team_hash: String,
  public val role: String,
  public val timestamp: String,
)
