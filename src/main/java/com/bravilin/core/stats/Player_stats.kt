/*
 * A row of the player_stats table: one player's statistics in one game; the Adapter turns its INTEGER AS Int columns between Long and Int.
 * SQLDelight-generated form (written by hand: no Gradle here).
 */
package com.bravilin.core.stats

import app.cash.sqldelight.ColumnAdapter
import kotlin.Int
import kotlin.Long
import kotlin.String

/**
 * One instance per player and game: player_id, game_id and team_id tie it to the player, the game
 * and the team, while player_name and player_number are held in the row itself. No field is
 * nullable, so a row always carries every statistic. minutes is the only Long; it is read straight
 * from its INTEGER column, and the other 25 numbers are Int, each needing its own adapter.
 */
public data class Player_stats(
  public val prod_id: String,
  public val player_id: String,
  public val game_id: String,
  public val team_id: String,
  public val player_name: String,
  public val player_number: Int,
  public val minutes: Long,
  public val points: Int,
  public val free_throws_made: Int,
  public val free_throws_attempted: Int,
  public val free_throws_pctg: Int,
  public val field_goals_made: Int,
  public val field_goals_attempted: Int,
  public val field_goals_pctg: Int,
  public val three_pointers_made: Int,
  public val three_pointers_attempted: Int,
  public val three_pointers_pctg: Int,
  public val rebounds: Int,
  public val offensive_rebounds: Int,
  public val defensive_rebounds: Int,
  public val assists: Int,
  public val turnovers: Int,
  public val steals: Int,
  public val blocks: Int,
  public val shots_rejected: Int,
  public val personal_fouls: Int,
  public val received_fouls: Int,
  public val pir: Int,
  public val efficiency: Int,
  public val plus_minus: Int,
  public val backed_up: Int,
) {
  /**
   * Takes one ColumnAdapter<Int, Long> for each Int field, in the data class's column order from
   * player_number to backed_up, 25 in all. The String columns and minutes have none. The
   * constructor requires every one of them, so whatever builds the stats database must supply all
   * 25. A plain Int-to-Long adapter such as IntColumnAdapter, which the tests pass for the teams
   * tables, fits each of them.
   */
  public class Adapter(
    public val player_numberAdapter: ColumnAdapter<Int, Long>,
    public val pointsAdapter: ColumnAdapter<Int, Long>,
    public val free_throws_madeAdapter: ColumnAdapter<Int, Long>,
    public val free_throws_attemptedAdapter: ColumnAdapter<Int, Long>,
    public val free_throws_pctgAdapter: ColumnAdapter<Int, Long>,
    public val field_goals_madeAdapter: ColumnAdapter<Int, Long>,
    public val field_goals_attemptedAdapter: ColumnAdapter<Int, Long>,
    public val field_goals_pctgAdapter: ColumnAdapter<Int, Long>,
    public val three_pointers_madeAdapter: ColumnAdapter<Int, Long>,
    public val three_pointers_attemptedAdapter: ColumnAdapter<Int, Long>,
    public val three_pointers_pctgAdapter: ColumnAdapter<Int, Long>,
    public val reboundsAdapter: ColumnAdapter<Int, Long>,
    public val offensive_reboundsAdapter: ColumnAdapter<Int, Long>,
    public val defensive_reboundsAdapter: ColumnAdapter<Int, Long>,
    public val assistsAdapter: ColumnAdapter<Int, Long>,
    public val turnoversAdapter: ColumnAdapter<Int, Long>,
    public val stealsAdapter: ColumnAdapter<Int, Long>,
    public val blocksAdapter: ColumnAdapter<Int, Long>,
    public val shots_rejectedAdapter: ColumnAdapter<Int, Long>,
    public val personal_foulsAdapter: ColumnAdapter<Int, Long>,
    public val received_foulsAdapter: ColumnAdapter<Int, Long>,
    public val pirAdapter: ColumnAdapter<Int, Long>,
    public val efficiencyAdapter: ColumnAdapter<Int, Long>,
    public val plus_minusAdapter: ColumnAdapter<Int, Long>,
    public val backed_upAdapter: ColumnAdapter<Int, Long>,
  )
}
