/*
 * A row of Stat.sq's getPlayerNumberToLocalIdForGame: a shirt number and the player id stored under it.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.stats

import kotlin.Int
import kotlin.String

public data class GetPlayerNumberToLocalIdForGame(
  public val player_id: String,
  public val player_number: Int,
)
