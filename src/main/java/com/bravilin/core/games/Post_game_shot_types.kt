/*
 * A row of the post_game_shot_types table: the shot type tagged on a game's action after the game.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.games

import kotlin.Long
import kotlin.String

public data class Post_game_shot_types(
  public val id: Long,
  public val game_prod_id: String,
  public val action_id: Long,
  public val shot_type: String,
  public val backed_up: Long,
)
