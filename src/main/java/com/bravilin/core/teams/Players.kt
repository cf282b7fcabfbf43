/*
 * A row of the players table; the Adapter turns its INTEGER AS Int columns between Long and Int.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.teams

import app.cash.sqldelight.ColumnAdapter
import kotlin.Int
import kotlin.Long
import kotlin.String

public data class Players(
  public val prod_id: String,
  public val local_id: String,
  public val team_local_id: String,
  public val player_hash: String,
  public val player_name: String,
  public val player_number: String,
  public val backed_up: Int,
  public val local_player_pic: String?,
  public val remote_player_pic: String?,
  public val player_pic_uploaded: Int?,
) {
  public class Adapter(
    public val backed_upAdapter: ColumnAdapter<Int, Long>,
    public val player_pic_uploadedAdapter: ColumnAdapter<Int, Long>,
  )
}
