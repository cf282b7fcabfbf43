/*
 * A row of Game.sq's getPostGamePlayActions.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.games

import kotlin.Long
import kotlin.String

public data class GetPostGamePlayActions(
  public val id: Long,
  public val action_id: Long,
  public val game_prod_id: String,
  public val offensive_play_id: Long?,
  public val offensive_play_abbr: String?,
  public val offensive_play_name: String?,
  public val defensive_play_id: Long?,
  public val defensive_play_abbr: String?,
  public val defensive_play_name: String?,
  public val backed_up: Long,
)
