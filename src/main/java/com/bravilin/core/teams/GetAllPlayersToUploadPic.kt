/*
 * A row of Team.sq's getAllPlayersToUploadPic.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.teams

import kotlin.String

public data class GetAllPlayersToUploadPic(
  public val prod_id: String,
  public val local_player_pic: String?,
)
