/*
 * A row of the game_details table: a stored game's id and its data.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.gamedetails

import kotlin.String

public data class Game_details(
  public val game_id: String,
  public val game_data: String,
)
