/*
 * A row of the mvps table: a game's result and its best players; the Adapter turns its INTEGER AS Int columns between Long and Int.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.games

import app.cash.sqldelight.ColumnAdapter
import kotlin.Int
import kotlin.Long
import kotlin.String

public data class Mvps(
  public val game_id: String,
  public val game_result: String,
  public val player_points: String,
  public val player_rebounds: String,
  public val player_assists: String,
  public val player_efficiency: String,
  public val points: Int,
  public val rebounds: Int,
  public val assists: Int,
  public val efficiency: Int,
) {
  public class Adapter(
    public val pointsAdapter: ColumnAdapter<Int, Long>,
    public val reboundsAdapter: ColumnAdapter<Int, Long>,
    public val assistsAdapter: ColumnAdapter<Int, Long>,
    public val efficiencyAdapter: ColumnAdapter<Int, Long>,
  )
}
