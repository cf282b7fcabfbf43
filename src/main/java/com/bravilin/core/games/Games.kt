/*
 * A row of the games table: a stored game and its JSON; the Adapter turns its INTEGER AS Int columns between Long and Int.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.games

import app.cash.sqldelight.ColumnAdapter
import kotlin.Int
import kotlin.Long
import kotlin.String

public data class Games(
  public val game_id: String,
  public val game: String,
  public val date: Long,
  public val id: String,
  public val game_hash: String,
  public val backed_up: Int,
  public val view_only: Int,
  public val phase_id: String?,
  public val status: String,
  public val round: Int,
  public val group_num: Int,
  public val playoffs_game_type: String?,
) {
  public class Adapter(
    public val backed_upAdapter: ColumnAdapter<Int, Long>,
    public val view_onlyAdapter: ColumnAdapter<Int, Long>,
    public val roundAdapter: ColumnAdapter<Int, Long>,
    public val group_numAdapter: ColumnAdapter<Int, Long>,
  )
}
