/*
 * A row of the teams table; the Adapter turns its INTEGER AS Int columns between Long and Int.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.teams

import app.cash.sqldelight.ColumnAdapter
import kotlin.Int
import kotlin.Long
import kotlin.String

public data class Teams(
  public val prod_id: String,
  public val local_id: String,
  public val team_hash: String,
  public val team_name: String,
  public val team_data: String,
  public val backed_up: Int,
  public val view_only: Int,
  public val local_team_logo: String?,
  public val remote_team_logo: String?,
  public val category_id: String?,
  public val team_logo_uploaded: Int?,
  public val is_premium_team: Int,
) {
  public class Adapter(
    public val backed_upAdapter: ColumnAdapter<Int, Long>,
    public val view_onlyAdapter: ColumnAdapter<Int, Long>,
    public val team_logo_uploadedAdapter: ColumnAdapter<Int, Long>,
    public val is_premium_teamAdapter: ColumnAdapter<Int, Long>,
  )
}
