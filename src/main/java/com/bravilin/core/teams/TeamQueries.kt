/*
 * Gives typed reads and writes over three SQLite tables, teams, players and followed_teams,
 * through a SqlDriver. Each read returns a Query whose row mapper reads cursor columns by position
 * and passes integer columns through the Teams or Players adapters, so callers see Int flags
 * instead of Long. Most reads come in two forms: one takes a lambda with one parameter per column,
 * and one builds a row class from that lambda. Each write runs one statement and then calls
 * notifyQueries with the table it changed, so every Query listening on that table re-runs. Reads
 * that take arguments are private inner Query classes that keep their arguments and bind them
 * again on every execute.
 */
package com.bravilin.core.teams

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * The two adapter bundles are used for every encode and decode of integer columns. The driver goes
 * to TransacterImpl, which provides the driver, notifyQueries and the transaction grouping that
 * every method below relies on.
 */
public class TeamQueries(
  driver: SqlDriver,
  private val teamsAdapter: Teams.Adapter,
  private val playersAdapter: Players.Adapter,
) : TransacterImpl(driver) {
  /**
   * COUNT(*) always returns exactly one non-null row, and it holds 0 on an empty table, so the !!
   * cannot fail and executeAsOne fits this query. The query listens on teams, so every team write
   * below makes it re-run.
   */
  public fun getTeamsCount(): Query<Long> = Query(1046433614, arrayOf("teams"), driver, "Team.sq",
      "getTeamsCount", """SELECT COUNT(*) FROM teams""") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Columns are read by position, so each cursor index must match the SELECT list, from 0 prod_id
   * to 11 is_premium_team. Non-null columns use !!, so a NULL stored in any of them throws during
   * mapping. Integer columns come back as Long and are decoded to Int by the teams adapters. The
   * nullable team_logo_uploaded is decoded only when it is present. COLLATE NOCASE sorts "bravo"
   * before "Charlie". Binary order would reverse them, because uppercase letters sort first.
   */
  public fun <T : Any> getAllTeams(mapper: (
    prod_id: String,
    local_id: String,
    team_hash: String,
    team_name: String,
    team_data: String,
    backed_up: Int,
    view_only: Int,
    local_team_logo: String?,
    remote_team_logo: String?,
    category_id: String?,
    team_logo_uploaded: Int?,
    is_premium_team: Int,
  ) -> T): Query<T> = Query(2026267690, arrayOf("teams"), driver, "Team.sq", "getAllTeams", """
  |SELECT prod_id, local_id, team_hash, team_name, team_data, backed_up, view_only,
  |       local_team_logo, remote_team_logo, category_id, team_logo_uploaded, is_premium_team
  |FROM teams
  |ORDER BY team_name COLLATE NOCASE ASC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      teamsAdapter.backed_upAdapter.decode(cursor.getLong(5)!!),
      teamsAdapter.view_onlyAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)?.let { teamsAdapter.team_logo_uploadedAdapter.decode(it) },
      teamsAdapter.is_premium_teamAdapter.decode(cursor.getLong(11)!!)
    )
  }

  /**
   * Builds one Teams row per result and passes every column through in the same order as the
   * mapper parameters.
   */
  public fun getAllTeams(): Query<Teams> = getAllTeams { prod_id, local_id, team_hash, team_name,
      team_data, backed_up, view_only, local_team_logo, remote_team_logo, category_id,
      team_logo_uploaded, is_premium_team ->
    Teams(
      prod_id,
      local_id,
      team_hash,
      team_name,
      team_data,
      backed_up,
      view_only,
      local_team_logo,
      remote_team_logo,
      category_id,
      team_logo_uploaded,
      is_premium_team
    )
  }

  /**
   * Returns only the four columns needed for rows whose backed_up is 0. The filter uses the text
   * literal '0', which SQLite converts when the column has numeric affinity, so a stored integer 0
   * matches. The result has no ORDER BY. Among the writes here, only insertTeam, updateTeam and
   * updateTeamWithLocalTeamLogo change backed_up, so one of them has to run for a row to leave
   * this list.
   */
  public fun <T : Any> getAllTeamsToBackUp(mapper: (
    local_id: String,
    team_name: String,
    team_data: String,
    category_id: String?,
  ) -> T): Query<T> = Query(-583507321, arrayOf("teams"), driver, "Team.sq", "getAllTeamsToBackUp",
      """
  |SELECT local_id, team_name, team_data, category_id
  |FROM teams WHERE backed_up = '0'
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)
    )
  }

  /**
   * category_id stays nullable in GetAllTeamsToBackUp because the mapper reads it without !!.
   */
  public fun getAllTeamsToBackUp(): Query<GetAllTeamsToBackUp> = getAllTeamsToBackUp { local_id,
      team_name, team_data, category_id ->
    GetAllTeamsToBackUp(
      local_id,
      team_name,
      team_data,
      category_id
    )
  }

  /**
   * Picks rows whose team_logo_uploaded equals 0. Rows where the column is NULL are skipped,
   * because NULL = 0 is never true. local_team_logo can still be NULL in a returned row, so
   * callers have to handle a pending upload that has no local path.
   */
  public fun <T : Any> getAllTeamsToUploadTeamLogo(mapper: (prod_id: String, local_team_logo: String?) -> T): Query<T> = Query(-27237778, arrayOf("teams"), driver, "Team.sq", "getAllTeamsToUploadTeamLogo", """
  |SELECT prod_id, local_team_logo
  |FROM teams
  |WHERE team_logo_uploaded = '0'
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  /**
   * Rows here carry prod_id, not local_id, while updateTeamLogoUploadedStatus selects its row by
   * local_id.
   */
  public fun getAllTeamsToUploadTeamLogo(): Query<GetAllTeamsToUploadTeamLogo> =
      getAllTeamsToUploadTeamLogo { prod_id, local_team_logo ->
    GetAllTeamsToUploadTeamLogo(
      prod_id,
      local_team_logo
    )
  }

  /**
   * The query has no WHERE clause and no ORDER BY, so it returns every team row in no set order,
   * and either logo path can be NULL.
   */
  public fun <T : Any> getAllTeamLogoPathsByTeamName(mapper: (
    team_name: String,
    local_team_logo: String?,
    remote_team_logo: String?,
  ) -> T): Query<T> = Query(-136781255, arrayOf("teams"), driver, "Team.sq",
      "getAllTeamLogoPathsByTeamName", """
  |SELECT team_name, local_team_logo, remote_team_logo
  |FROM teams
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  public fun getAllTeamLogoPathsByTeamName(): Query<GetAllTeamLogoPathsByTeamName> =
      getAllTeamLogoPathsByTeamName { team_name, local_team_logo, remote_team_logo ->
    GetAllTeamLogoPathsByTeamName(
      team_name,
      local_team_logo,
      remote_team_logo
    )
  }

  /**
   * Filters on is_premium_team = '1' in the same text-literal style as the other flag filters. It
   * returns only names, so two premium teams with the same name produce two equal strings.
   */
  public fun getAllPremiumTeamNames(): Query<String> = Query(-681087136, arrayOf("teams"), driver,
      "Team.sq", "getAllPremiumTeamNames", """
  |SELECT team_name
  |FROM teams
  |WHERE is_premium_team = '1'
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Uses the same twelve-column mapping as getAllTeams, but the rows come from
   * GetAllCategoryTeamsQuery. That query filters by category_id and has no ORDER BY, so rows
   * arrive in whatever order SQLite gives.
   */
  public fun <T : Any> getAllCategoryTeams(category_id: String?, mapper: (
    prod_id: String,
    local_id: String,
    team_hash: String,
    team_name: String,
    team_data: String,
    backed_up: Int,
    view_only: Int,
    local_team_logo: String?,
    remote_team_logo: String?,
    category_id: String?,
    team_logo_uploaded: Int?,
    is_premium_team: Int,
  ) -> T): Query<T> = GetAllCategoryTeamsQuery(category_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      teamsAdapter.backed_upAdapter.decode(cursor.getLong(5)!!),
      teamsAdapter.view_onlyAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)?.let { teamsAdapter.team_logo_uploadedAdapter.decode(it) },
      teamsAdapter.is_premium_teamAdapter.decode(cursor.getLong(11)!!)
    )
  }

  /**
   * The lambda parameter is named category_id_ because category_id is already the function
   * argument. The row's own value, not the argument, goes into Teams.
   */
  public fun getAllCategoryTeams(category_id: String?): Query<Teams> = getAllCategoryTeams(category_id) { prod_id, local_id, team_hash, team_name, team_data, backed_up, view_only, local_team_logo, remote_team_logo, category_id_, team_logo_uploaded, is_premium_team ->
    Teams(
      prod_id,
      local_id,
      team_hash,
      team_name,
      team_data,
      backed_up,
      view_only,
      local_team_logo,
      remote_team_logo,
      category_id_,
      team_logo_uploaded,
      is_premium_team
    )
  }

  /**
   * Reads the rows whose local_id equals the argument and maps them column for column like
   * getAllTeams. When the team may be absent, read the query with executeAsOneOrNull, because
   * executeAsOne throws when there are zero rows.
   */
  public fun <T : Any> getTeam(local_id: String, mapper: (
    prod_id: String,
    local_id: String,
    team_hash: String,
    team_name: String,
    team_data: String,
    backed_up: Int,
    view_only: Int,
    local_team_logo: String?,
    remote_team_logo: String?,
    category_id: String?,
    team_logo_uploaded: Int?,
    is_premium_team: Int,
  ) -> T): Query<T> = GetTeamQuery(local_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      teamsAdapter.backed_upAdapter.decode(cursor.getLong(5)!!),
      teamsAdapter.view_onlyAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)?.let { teamsAdapter.team_logo_uploadedAdapter.decode(it) },
      teamsAdapter.is_premium_teamAdapter.decode(cursor.getLong(11)!!)
    )
  }

  /**
   * local_id_ holds the row's column value so that it does not shadow the local_id argument.
   */
  public fun getTeam(local_id: String): Query<Teams> = getTeam(local_id) { prod_id, local_id_,
      team_hash, team_name, team_data, backed_up, view_only, local_team_logo, remote_team_logo,
      category_id, team_logo_uploaded, is_premium_team ->
    Teams(
      prod_id,
      local_id_,
      team_hash,
      team_name,
      team_data,
      backed_up,
      view_only,
      local_team_logo,
      remote_team_logo,
      category_id,
      team_logo_uploaded,
      is_premium_team
    )
  }

  /**
   * Returns the local_id of every team whose team_name matches exactly, in ascending rowid order.
   * The match is case-sensitive and does not trim spaces, unlike doOtherTeamExistsByNameAndSeason.
   */
  public fun getTeamIdsByName(team_name: String): Query<String> = GetTeamIdsByNameQuery(team_name) {
      cursor ->
    cursor.getString(0)!!
  }

  /**
   * SELECT EXISTS always returns one row holding 0 or 1, so getBoolean never yields null here. A
   * missing team therefore reads as false rather than as an empty result.
   */
  public fun doTeamAlreadyExistsById(local_id: String): Query<Boolean> =
      DoTeamAlreadyExistsByIdQuery(local_id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * team_name is compared with =, but team_data goes through LIKE. That means % and _ in the
   * argument act as wildcards and ASCII letters match regardless of case. For example, an argument
   * ending in % matches any team_data that starts with the text before it.
   */
  public fun doTeamAlreadyExistsByNameAndSeason(team_name: String, team_data: String): Query<Boolean> =
      DoTeamAlreadyExistsByNameAndSeasonQuery(team_name, team_data) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Tells whether a team other than localId uses this name and season. Both names are trimmed and
   * compared with NOCASE, so " Lions" and "lions" collide, and local_id != ? excludes the team's
   * own row. A null teamName makes TRIM return NULL, so the comparison is never true and the
   * result is false.
   */
  public fun doOtherTeamExistsByNameAndSeason(
    teamName: String?,
    teamSeason: String,
    localId: String,
  ): Query<Boolean> = DoOtherTeamExistsByNameAndSeasonQuery(teamName, teamSeason, localId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Reads player columns by position 0 to 9 to match the SELECT list. backed_up is required, while
   * player_pic_uploaded is decoded only when it is present. Rows sort by player_number and then by
   * player_name when numbers are equal. player_number is read and bound as text, and if the column
   * stores it as text the sort is by characters, so "10" comes before "9".
   */
  public fun <T : Any> getAllPlayers(mapper: (
    prod_id: String,
    local_id: String,
    team_local_id: String,
    player_hash: String,
    player_name: String,
    player_number: String,
    backed_up: Int,
    local_player_pic: String?,
    remote_player_pic: String?,
    player_pic_uploaded: Int?,
  ) -> T): Query<T> = Query(-1726197978, arrayOf("players"), driver, "Team.sq", "getAllPlayers", """
  |SELECT prod_id, local_id, team_local_id, player_hash, player_name,
  |       player_number, backed_up, local_player_pic, remote_player_pic, player_pic_uploaded
  |FROM players
  |ORDER BY player_number, player_name
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      playersAdapter.backed_upAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)?.let { playersAdapter.player_pic_uploadedAdapter.decode(it) }
    )
  }

  public fun getAllPlayers(): Query<Players> = getAllPlayers { prod_id, local_id, team_local_id,
      player_hash, player_name, player_number, backed_up, local_player_pic, remote_player_pic,
      player_pic_uploaded ->
    Players(
      prod_id,
      local_id,
      team_local_id,
      player_hash,
      player_name,
      player_number,
      backed_up,
      local_player_pic,
      remote_player_pic,
      player_pic_uploaded
    )
  }

  /**
   * Uses the same mapping as getAllPlayers, restricted to one team by GetTeamPlayersQuery.
   */
  public fun <T : Any> getTeamPlayers(team_local_id: String, mapper: (
    prod_id: String,
    local_id: String,
    team_local_id: String,
    player_hash: String,
    player_name: String,
    player_number: String,
    backed_up: Int,
    local_player_pic: String?,
    remote_player_pic: String?,
    player_pic_uploaded: Int?,
  ) -> T): Query<T> = GetTeamPlayersQuery(team_local_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      playersAdapter.backed_upAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)?.let { playersAdapter.player_pic_uploadedAdapter.decode(it) }
    )
  }

  /**
   * team_local_id_ holds the row's column value, renamed so that it does not shadow the argument.
   */
  public fun getTeamPlayers(team_local_id: String): Query<Players> = getTeamPlayers(team_local_id) {
      prod_id, local_id, team_local_id_, player_hash, player_name, player_number, backed_up,
      local_player_pic, remote_player_pic, player_pic_uploaded ->
    Players(
      prod_id,
      local_id,
      team_local_id_,
      player_hash,
      player_name,
      player_number,
      backed_up,
      local_player_pic,
      remote_player_pic,
      player_pic_uploaded
    )
  }

  /**
   * Runs the same SELECT by local_id as getPlayer, through a separate Query class. The two differ
   * only in their label and statement identifier.
   */
  public fun <T : Any> getTeamPlayerById(local_id: String, mapper: (
    prod_id: String,
    local_id: String,
    team_local_id: String,
    player_hash: String,
    player_name: String,
    player_number: String,
    backed_up: Int,
    local_player_pic: String?,
    remote_player_pic: String?,
    player_pic_uploaded: Int?,
  ) -> T): Query<T> = GetTeamPlayerByIdQuery(local_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      playersAdapter.backed_upAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)?.let { playersAdapter.player_pic_uploadedAdapter.decode(it) }
    )
  }

  public fun getTeamPlayerById(local_id: String): Query<Players> = getTeamPlayerById(local_id) {
      prod_id, local_id_, team_local_id, player_hash, player_name, player_number, backed_up,
      local_player_pic, remote_player_pic, player_pic_uploaded ->
    Players(
      prod_id,
      local_id_,
      team_local_id,
      player_hash,
      player_name,
      player_number,
      backed_up,
      local_player_pic,
      remote_player_pic,
      player_pic_uploaded
    )
  }

  /**
   * Selects rows with backed_up = 0 and leaves out prod_id and the picture columns. All five
   * columns are read with !!, so a NULL in any of them throws during mapping.
   */
  public fun <T : Any> getPlayersToBackUp(mapper: (
    local_id: String,
    team_local_id: String,
    player_hash: String,
    player_name: String,
    player_number: String,
  ) -> T): Query<T> = Query(-502722854, arrayOf("players"), driver, "Team.sq",
      "getPlayersToBackUp", """
  |SELECT local_id, team_local_id, player_hash, player_name, player_number
  |FROM players
  |WHERE backed_up = '0'
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  public fun getPlayersToBackUp(): Query<GetPlayersToBackUp> = getPlayersToBackUp { local_id,
      team_local_id, player_hash, player_name, player_number ->
    GetPlayersToBackUp(
      local_id,
      team_local_id,
      player_hash,
      player_name,
      player_number
    )
  }

  /**
   * As with team logos, rows whose player_pic_uploaded is NULL are left out, and local_player_pic
   * can be NULL in the rows that are returned.
   */
  public fun <T : Any> getAllPlayersToUploadPic(mapper: (prod_id: String, local_player_pic: String?) -> T): Query<T> = Query(1543147656, arrayOf("players"), driver, "Team.sq", "getAllPlayersToUploadPic", """
  |SELECT prod_id, local_player_pic
  |FROM players
  |WHERE player_pic_uploaded = '0'
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  public fun getAllPlayersToUploadPic(): Query<GetAllPlayersToUploadPic> =
      getAllPlayersToUploadPic { prod_id, local_player_pic ->
    GetAllPlayersToUploadPic(
      prod_id,
      local_player_pic
    )
  }

  /**
   * Returns the rows whose local_id equals the argument, which is zero rows when the id is
   * unknown.
   */
  public fun <T : Any> getPlayer(local_id: String, mapper: (
    prod_id: String,
    local_id: String,
    team_local_id: String,
    player_hash: String,
    player_name: String,
    player_number: String,
    backed_up: Int,
    local_player_pic: String?,
    remote_player_pic: String?,
    player_pic_uploaded: Int?,
  ) -> T): Query<T> = GetPlayerQuery(local_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      playersAdapter.backed_upAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)?.let { playersAdapter.player_pic_uploadedAdapter.decode(it) }
    )
  }

  public fun getPlayer(local_id: String): Query<Players> = getPlayer(local_id) { prod_id,
      local_id_, team_local_id, player_hash, player_name, player_number, backed_up,
      local_player_pic, remote_player_pic, player_pic_uploaded ->
    Players(
      prod_id,
      local_id_,
      team_local_id,
      player_hash,
      player_name,
      player_number,
      backed_up,
      local_player_pic,
      remote_player_pic,
      player_pic_uploaded
    )
  }

  /**
   * Looks a player up by the pair of team_local_id and player_number. If several rows share that
   * pair, all their ids are returned, and executeAsOne would then throw.
   */
  public fun getTeamPlayerLocalId(team_local_id: String, player_number: String): Query<String> =
      GetTeamPlayerLocalIdQuery(team_local_id, player_number) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Uses the same pair lookup as getTeamPlayerLocalId but returns player_hash.
   */
  public fun getTeamPlayerHash(team_local_id: String, player_number: String): Query<String> =
      GetTeamPlayerHashQuery(team_local_id, player_number) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * EXISTS yields exactly one row holding 0 or 1, so a missing player reads as false.
   */
  public fun doPlayerAlreadyExistsById(local_id: String): Query<Boolean> =
      DoPlayerAlreadyExistsByIdQuery(local_id) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * All five followed_teams columns are read with !!, and the rows come in no set order.
   */
  public fun <T : Any> getFollowedTeams(mapper: (
    team_prod_id: String,
    team_local_id: String,
    team_hash: String,
    role: String,
    timestamp: String,
  ) -> T): Query<T> = Query(-1579871983, arrayOf("followed_teams"), driver, "Team.sq",
      "getFollowedTeams", """
  |SELECT team_prod_id, team_local_id, team_hash, role, timestamp FROM followed_teams
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  public fun getFollowedTeams(): Query<Followed_teams> = getFollowedTeams { team_prod_id,
      team_local_id, team_hash, role, timestamp ->
    Followed_teams(
      team_prod_id,
      team_local_id,
      team_hash,
      role,
      timestamp
    )
  }

  /**
   * Returns team_prod_id for rows whose role is exactly 'A'. The = comparison is case-sensitive,
   * so 'a' does not match.
   */
  public fun getFollowedTeamsIdsWithAdminRoles(): Query<String> = Query(169588187,
      arrayOf("followed_teams"), driver, "Team.sq", "getFollowedTeamsIdsWithAdminRoles", """
  |SELECT team_prod_id
  |FROM followed_teams
  |WHERE role = 'A'
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Uses the same filter as getFollowedTeamsIdsWithAdminRoles but returns team_local_id. Neither
   * query has an ORDER BY, so the two lists are not guaranteed to line up row for row.
   */
  public fun getFollowedTeamsLocalIdsWithAdminRoles(): Query<String> = Query(450908466,
      arrayOf("followed_teams"), driver, "Team.sq", "getFollowedTeamsLocalIdsWithAdminRoles", """
  |SELECT team_local_id
  |FROM followed_teams
  |WHERE role = 'A'
  """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The LEFT JOIN keeps every followed row with role 'A' even when no teams row has that prod_id,
   * and such rows yield a null team_name. The query lists both tables, so a write to either one
   * makes it re-run.
   */
  public fun <T : Any> getFollowedAdminTeamsNames(mapper: (team_name: String?) -> T): Query<T> =
      Query(445356412, arrayOf("teams", "followed_teams"), driver, "Team.sq",
      "getFollowedAdminTeamsNames", """
  |SELECT teams.team_name
  |FROM followed_teams
  |LEFT JOIN teams ON followed_teams.team_prod_id = teams.prod_id
  |WHERE followed_teams.role = 'A'
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)
    )
  }

  public fun getFollowedAdminTeamsNames(): Query<GetFollowedAdminTeamsNames> =
      getFollowedAdminTeamsNames { team_name ->
    GetFollowedAdminTeamsNames(
      team_name
    )
  }

  /**
   * Deletes by local_id and then notifies teams listeners. This statement leaves untouched any
   * players rows whose team_local_id holds this value, and any followed_teams rows.
   */
  public fun deleteTeam(local_id: String) {
    // The third argument is the number of ? placeholders. Bind indexes start at 0 and follow the
    // order of the placeholders.
    driver.execute(458327209, """DELETE FROM teams WHERE local_id = ?""", 1) {
          bindString(0, local_id)
        }
    // Runs after the statement so that listeners re-query and see the row gone. Inside a
    // transaction from TransacterImpl, the notification is held until the transaction finishes.
    notifyQueries(458327209) { emit ->
      emit("teams")
    }
  }

  public fun deleteAllTeams() {
    // Passing 0 parameters means no binder lambda is needed.
    driver.execute(644266209, """DELETE FROM teams""", 0)
    notifyQueries(644266209) { emit ->
      emit("teams")
    }
  }

  /**
   * INSERT OR REPLACE means a row that breaks a uniqueness constraint on teams replaces the
   * conflicting row, instead of making the call fail. All twelve columns are supplied, so the new
   * row does not depend on any column defaults.
   */
  public fun insertTeam(
    prod_id: String,
    local_id: String,
    team_hash: String,
    team_name: String,
    team_data: String,
    backed_up: Int,
    view_only: Int,
    local_team_logo: String?,
    remote_team_logo: String?,
    category_id: String?,
    team_logo_uploaded: Int?,
    is_premium_team: Int,
  ) {
    driver.execute(-340096329, """
        |INSERT OR REPLACE INTO teams(
        |    prod_id, local_id, team_hash, team_name, team_data, backed_up,
        |    view_only, local_team_logo, remote_team_logo, category_id, team_logo_uploaded, is_premium_team
        |) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 12) {
          bindString(0, prod_id)
          bindString(1, local_id)
          bindString(2, team_hash)
          bindString(3, team_name)
          bindString(4, team_data)
          // Int flags are turned back into Long for storage by the same adapters that decode them
          // on read.
          bindLong(5, teamsAdapter.backed_upAdapter.encode(backed_up))
          bindLong(6, teamsAdapter.view_onlyAdapter.encode(view_only))
          bindString(7, local_team_logo)
          bindString(8, remote_team_logo)
          bindString(9, category_id)
          // A null team_logo_uploaded is bound as SQL NULL without calling the adapter, and such a
          // row is then absent from getAllTeamsToUploadTeamLogo.
          bindLong(10, team_logo_uploaded?.let { teamsAdapter.team_logo_uploadedAdapter.encode(it) })
          bindLong(11, teamsAdapter.is_premium_teamAdapter.encode(is_premium_team))
        }
    notifyQueries(-340096329) { emit ->
      emit("teams")
    }
  }

  /**
   * Rewrites every column except local_team_logo and team_logo_uploaded, which keep their stored
   * values. local_id_ selects the row and local_id is the new value, so the key can change;
   * passing the same id for both keeps it. If no row has local_id_, nothing changes and no error
   * is raised. Players rows that reference the old id through team_local_id are not changed by
   * this statement.
   */
  public fun updateTeam(
    prod_id: String,
    local_id: String,
    team_hash: String,
    team_name: String,
    team_data: String,
    backed_up: Int,
    view_only: Int,
    remote_team_logo: String?,
    category_id: String?,
    is_premium_team: Int,
    local_id_: String,
  ) {
    driver.execute(-1602193209, """
        |UPDATE teams
        |SET prod_id = ?, local_id = ?, team_hash = ?, team_name = ?, team_data = ?, backed_up = ?,
        |    view_only = ?, remote_team_logo = ?, category_id = ?, is_premium_team = ?
        |WHERE local_id = ?
        """.trimMargin(), 11) {
          bindString(0, prod_id)
          bindString(1, local_id)
          bindString(2, team_hash)
          bindString(3, team_name)
          bindString(4, team_data)
          bindLong(5, teamsAdapter.backed_upAdapter.encode(backed_up))
          bindLong(6, teamsAdapter.view_onlyAdapter.encode(view_only))
          bindString(7, remote_team_logo)
          bindString(8, category_id)
          bindLong(9, teamsAdapter.is_premium_teamAdapter.encode(is_premium_team))
          // The last placeholder is the WHERE key, which is why local_id_ is bound at index 10.
          bindString(10, local_id_)
        }
    notifyQueries(-1602193209) { emit ->
      emit("teams")
    }
  }

  /**
   * Works like updateTeam but also writes local_team_logo, and it leaves both is_premium_team and
   * team_logo_uploaded as stored. Because the upload flag is not reset here, a team shows up in
   * getAllTeamsToUploadTeamLogo only if its flag is 0, which updateTeamLogoUploadedStatus can set.
   */
  public fun updateTeamWithLocalTeamLogo(
    prod_id: String,
    local_id: String,
    team_hash: String,
    team_name: String,
    team_data: String,
    backed_up: Int,
    view_only: Int,
    local_team_logo: String?,
    remote_team_logo: String?,
    category_id: String?,
    local_id_: String,
  ) {
    driver.execute(2104274182, """
        |UPDATE teams
        |SET prod_id = ?, local_id = ?, team_hash = ?, team_name = ?, team_data = ?, backed_up = ?,
        |    view_only = ?, local_team_logo = ?, remote_team_logo = ?, category_id = ?
        |WHERE local_id = ?
        """.trimMargin(), 11) {
          bindString(0, prod_id)
          bindString(1, local_id)
          bindString(2, team_hash)
          bindString(3, team_name)
          bindString(4, team_data)
          bindLong(5, teamsAdapter.backed_upAdapter.encode(backed_up))
          bindLong(6, teamsAdapter.view_onlyAdapter.encode(view_only))
          bindString(7, local_team_logo)
          bindString(8, remote_team_logo)
          bindString(9, category_id)
          bindString(10, local_id_)
        }
    notifyQueries(2104274182) { emit ->
      emit("teams")
    }
  }

  /**
   * Sets only the upload flag, selecting the row by local_id. Passing null stores NULL, which
   * keeps the row out of getAllTeamsToUploadTeamLogo just as a non-zero value would.
   */
  public fun updateTeamLogoUploadedStatus(team_logo_uploaded: Int?, local_id: String) {
    driver.execute(623382052, """
        |UPDATE teams
        |SET team_logo_uploaded = ?
        |WHERE local_id = ?
        """.trimMargin(), 2) {
          bindLong(0, team_logo_uploaded?.let { teamsAdapter.team_logo_uploadedAdapter.encode(it) })
          bindString(1, local_id)
        }
    notifyQueries(623382052) { emit ->
      emit("teams")
    }
  }

  /**
   * Has the same replace-on-conflict behaviour as insertTeam, applied to players. It notifies only
   * players listeners, so queries over teams do not re-run.
   */
  public fun insertPlayer(
    prod_id: String,
    local_id: String,
    team_local_id: String,
    player_hash: String,
    player_name: String,
    player_number: String,
    backed_up: Int,
    local_player_pic: String?,
    remote_player_pic: String?,
    player_pic_uploaded: Int?,
  ) {
    driver.execute(-523094853, """
        |INSERT OR REPLACE INTO players(
        |    prod_id, local_id, team_local_id, player_hash,
        |    player_name, player_number, backed_up, local_player_pic, remote_player_pic, player_pic_uploaded
        |) VALUES(?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 10) {
          bindString(0, prod_id)
          bindString(1, local_id)
          bindString(2, team_local_id)
          bindString(3, player_hash)
          bindString(4, player_name)
          bindString(5, player_number)
          bindLong(6, playersAdapter.backed_upAdapter.encode(backed_up))
          bindString(7, local_player_pic)
          bindString(8, remote_player_pic)
          // A null flag is stored as NULL, which keeps the player out of getAllPlayersToUploadPic.
          bindLong(9, player_pic_uploaded?.let {
              playersAdapter.player_pic_uploadedAdapter.encode(it) })
        }
    notifyQueries(-523094853) { emit ->
      emit("players")
    }
  }

  /**
   * Writes every column except local_player_pic and player_pic_uploaded. local_id_ finds the row
   * and local_id is the value written.
   */
  public fun updatePlayer(
    prod_id: String,
    local_id: String,
    team_local_id: String,
    player_hash: String,
    player_name: String,
    player_number: String,
    backed_up: Int,
    remote_player_pic: String?,
    local_id_: String,
  ) {
    driver.execute(2077548235, """
        |UPDATE players
        |SET prod_id = ?, local_id = ?, team_local_id = ?, player_hash = ?, player_name = ?,
        | player_number = ?, backed_up = ?, remote_player_pic = ?
        |WHERE local_id = ?
        """.trimMargin(), 9) {
          bindString(0, prod_id)
          bindString(1, local_id)
          bindString(2, team_local_id)
          bindString(3, player_hash)
          bindString(4, player_name)
          bindString(5, player_number)
          bindLong(6, playersAdapter.backed_upAdapter.encode(backed_up))
          bindString(7, remote_player_pic)
          bindString(8, local_id_)
        }
    notifyQueries(2077548235) { emit ->
      emit("players")
    }
  }

  /**
   * Writes the same columns as updatePlayer plus local_player_pic. player_pic_uploaded is left as
   * stored.
   */
  public fun updatePlayerWithLocalPic(
    prod_id: String,
    local_id: String,
    team_local_id: String,
    player_hash: String,
    player_name: String,
    player_number: String,
    backed_up: Int,
    local_player_pic: String?,
    remote_player_pic: String?,
    local_id_: String,
  ) {
    driver.execute(818210672, """
        |UPDATE players
        |SET prod_id = ?, local_id = ?, team_local_id = ?, player_hash = ?, player_name = ?,
        | player_number = ?, backed_up = ?, local_player_pic = ?, remote_player_pic = ?
        |WHERE local_id = ?
        """.trimMargin(), 10) {
          bindString(0, prod_id)
          bindString(1, local_id)
          bindString(2, team_local_id)
          bindString(3, player_hash)
          bindString(4, player_name)
          bindString(5, player_number)
          bindLong(6, playersAdapter.backed_upAdapter.encode(backed_up))
          bindString(7, local_player_pic)
          bindString(8, remote_player_pic)
          bindString(9, local_id_)
        }
    notifyQueries(818210672) { emit ->
      emit("players")
    }
  }

  /**
   * Changes only one player's upload flag, selecting the row by local_id. A null value is stored
   * as SQL NULL.
   */
  public fun updatePlayerPicUploadedStatus(player_pic_uploaded: Int?, local_id: String) {
    driver.execute(-590444783, """
        |UPDATE players
        |SET player_pic_uploaded = ?
        |WHERE local_id = ?
        """.trimMargin(), 2) {
          bindLong(0, player_pic_uploaded?.let {
              playersAdapter.player_pic_uploadedAdapter.encode(it) })
          bindString(1, local_id)
        }
    notifyQueries(-590444783) { emit ->
      emit("players")
    }
  }

  /**
   * Removes every row that matches both team_local_id and player_number. If no row matches,
   * nothing happens.
   */
  public fun deletePlayer(team_local_id: String, player_number: String) {
    driver.execute(-2037220819, """DELETE FROM players WHERE team_local_id = ? AND player_number = ?""",
        2) {
          bindString(0, team_local_id)
          bindString(1, player_number)
        }
    notifyQueries(-2037220819) { emit ->
      emit("players")
    }
  }

  /**
   * Removes a team's whole roster, while the teams row itself is left in place.
   */
  public fun deleteTeamPlayers(team_local_id: String) {
    driver.execute(-1406798647, """DELETE FROM players WHERE team_local_id = ?""", 1) {
          bindString(0, team_local_id)
        }
    notifyQueries(-1406798647) { emit ->
      emit("players")
    }
  }

  /**
   * Removes a player by its own id rather than by team and number.
   */
  public fun deletePlayerById(local_id: String) {
    driver.execute(-1486918753, """DELETE FROM players WHERE local_id = ?""", 1) {
          bindString(0, local_id)
        }
    notifyQueries(-1486918753) { emit ->
      emit("players")
    }
  }

  /**
   * Clears only the players table; teams and followed_teams keep their rows.
   */
  public fun deleteAllPlayers() {
    driver.execute(1610240541, """DELETE FROM players""", 0)
    notifyQueries(1610240541) { emit ->
      emit("players")
    }
  }

  /**
   * Deletes by team_local_id, whereas updateFollowedTeamRoles selects rows by team_prod_id, so
   * each call needs its own kind of id.
   */
  public fun deleteFollowedTeam(team_local_id: String) {
    driver.execute(142640345, """DELETE FROM followed_teams WHERE team_local_id = ?""", 1) {
          bindString(0, team_local_id)
        }
    notifyQueries(142640345) { emit ->
      emit("followed_teams")
    }
  }

  public fun deleteAllFollowedTeams() {
    driver.execute(445110193, """DELETE FROM followed_teams""", 0)
    notifyQueries(445110193) { emit ->
      emit("followed_teams")
    }
  }

  /**
   * Replaces a conflicting followed_teams row when this row breaks a uniqueness constraint on the
   * table. timestamp is stored as the text given.
   */
  public fun insertFollowedTeam(
    team_prod_id: String,
    team_local_id: String,
    team_hash: String,
    role: String,
    timestamp: String,
  ) {
    driver.execute(373398759, """INSERT OR REPLACE INTO followed_teams(team_prod_id, team_local_id, team_hash, role, timestamp) VALUES(?,?,?,?,?)""",
        5) {
          bindString(0, team_prod_id)
          bindString(1, team_local_id)
          bindString(2, team_hash)
          bindString(3, role)
          bindString(4, timestamp)
        }
    notifyQueries(373398759) { emit ->
      emit("followed_teams")
    }
  }

  /**
   * Sets the role on every followed row with this team_prod_id. The admin-role queries pick up the
   * change through the followed_teams notification.
   */
  public fun updateFollowedTeamRoles(role: String, team_prod_id: String) {
    driver.execute(-1343199738, """
        |UPDATE followed_teams
        |SET role = ?
        |WHERE team_prod_id = ?
        """.trimMargin(), 2) {
          bindString(0, role)
          bindString(1, team_prod_id)
        }
    notifyQueries(-1343199738) { emit ->
      emit("followed_teams")
    }
  }

  /**
   * Keeps the three arguments and binds them again each time execute runs, so a re-run after a
   * teams change uses the same values. Listeners attach only to teams, the one table its SQL
   * reads.
   */
  private inner class DoOtherTeamExistsByNameAndSeasonQuery<out T : Any>(
    public val teamName: String?,
    public val teamSeason: String,
    public val localId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers the listener with the driver under "teams", the same key the team write methods
     * emit, which is how their notifyQueries calls reach this query.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("teams", listener = listener)
    }

    /**
     * Must use the same table key as addListener, or the listener stays registered with the
     * driver.
     */
    override fun removeListener(listener: Listener) {
      driver.removeListener("teams", listener = listener)
    }

    /**
     * LIMIT 1 inside EXISTS stops the scan at the first match. teamSeason is used as a LIKE
     * pattern, so any wildcards in it widen the match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1141955931, """
    |SELECT EXISTS(
    |    SELECT 1 FROM teams
    |    WHERE TRIM(team_name) = TRIM(?) COLLATE NOCASE AND team_data LIKE ? AND local_id != ?
    |    LIMIT 1
    |)
    """.trimMargin(), mapper, 3) {
      bindString(0, teamName)
      bindString(1, teamSeason)
      bindString(2, localId)
    }

    override fun toString(): String = "Team.sq:doOtherTeamExistsByNameAndSeason"
  }

  /**
   * Listens on players, because its SELECT reads only that table.
   */
  private inner class DoPlayerAlreadyExistsByIdQuery<out T : Any>(
    public val local_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("players", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("players", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2066267833,
        """SELECT EXISTS(SELECT 1 FROM players WHERE local_id = ? LIMIT 1)""", mapper, 1) {
      bindString(0, local_id)
    }

    override fun toString(): String = "Team.sq:doPlayerAlreadyExistsById"
  }

  /**
   * Has the same shape as DoPlayerAlreadyExistsByIdQuery, but reads and listens on teams.
   */
  private inner class DoTeamAlreadyExistsByIdQuery<out T : Any>(
    public val local_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("teams", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("teams", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1454449597,
        """SELECT EXISTS(SELECT 1 FROM teams WHERE local_id = ? LIMIT 1)""", mapper, 1) {
      bindString(0, local_id)
    }

    override fun toString(): String = "Team.sq:doTeamAlreadyExistsById"
  }

  private inner class DoTeamAlreadyExistsByNameAndSeasonQuery<out T : Any>(
    public val team_name: String,
    public val team_data: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("teams", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("teams", listener = listener)
    }

    /**
     * team_name is compared with =, so case and surrounding spaces must match exactly, unlike the
     * TRIM and NOCASE check in DoOtherTeamExistsByNameAndSeasonQuery.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(364246381, """SELECT EXISTS(SELECT 1 FROM teams WHERE team_name = ? AND team_data LIKE ? LIMIT 1)""",
        mapper, 2) {
      bindString(0, team_name)
      bindString(1, team_data)
    }

    override fun toString(): String = "Team.sq:doTeamAlreadyExistsByNameAndSeason"
  }

  private inner class GetAllCategoryTeamsQuery<out T : Any>(
    public val category_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("teams", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("teams", listener = listener)
    }

    /**
     * The SQL text depends on category_id. A null value produces WHERE category_id IS ?, which
     * matches rows with a NULL category, because = NULL is never true. A value such as "c1"
     * produces = ?. Since one identifier cannot stand for two different statements, null is passed
     * as the identifier, so the driver does not cache this statement under a fixed key.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT prod_id, local_id, team_hash, team_name, team_data, backed_up, view_only,
    |       local_team_logo, remote_team_logo, category_id, team_logo_uploaded, is_premium_team
    |FROM teams
    |WHERE category_id ${ if (category_id == null) "IS" else "=" } ?
    """.trimMargin(), mapper, 1) {
      // Binding null here binds SQL NULL, which is what the IS ? form needs.
      bindString(0, category_id)
    }

    override fun toString(): String = "Team.sq:getAllCategoryTeams"
  }

  /**
   * Listens on players. The execute below selects one player's columns in the order the getPlayer
   * mapper reads them.
   */
  private inner class GetPlayerQuery<out T : Any>(
    public val local_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("players", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("players", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-163159114, """
    |SELECT prod_id, local_id, team_local_id, player_hash, player_name,
    |       player_number, backed_up, local_player_pic, remote_player_pic, player_pic_uploaded
    |FROM players
    |WHERE local_id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, local_id)
    }

    override fun toString(): String = "Team.sq:getPlayer"
  }

  /**
   * Keeps team_name and listens on teams, so renaming or deleting a team makes it re-run.
   */
  private inner class GetTeamIdsByNameQuery<out T : Any>(
    public val team_name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("teams", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("teams", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-482913272,
        """SELECT local_id FROM teams WHERE team_name = ? ORDER BY rowid""", mapper, 1) {
      bindString(0, team_name)
    }

    override fun toString(): String = "Team.sq:getTeamIdsByName"
  }

  private inner class GetTeamPlayerByIdQuery<out T : Any>(
    public val local_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("players", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("players", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1018772379, """
    |SELECT prod_id, local_id, team_local_id, player_hash, player_name,
    |       player_number, backed_up, local_player_pic, remote_player_pic, player_pic_uploaded
    |FROM players
    |WHERE local_id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, local_id)
    }

    override fun toString(): String = "Team.sq:getTeamPlayerById"
  }

  /**
   * Arguments are bound in placeholder order, team first and number second. Swapping them would
   * search each column for the other's value.
   */
  private inner class GetTeamPlayerHashQuery<out T : Any>(
    public val team_local_id: String,
    public val player_number: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("players", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("players", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1018615391,
        """SELECT player_hash FROM players WHERE team_local_id = ? AND player_number = ?""", mapper, 2) {
      bindString(0, team_local_id)
      bindString(1, player_number)
    }

    override fun toString(): String = "Team.sq:getTeamPlayerHash"
  }

  private inner class GetTeamPlayerLocalIdQuery<out T : Any>(
    public val team_local_id: String,
    public val player_number: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("players", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("players", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1986190221,
        """SELECT local_id FROM players WHERE team_local_id = ? AND player_number = ?""", mapper, 2) {
      bindString(0, team_local_id)
      bindString(1, player_number)
    }

    override fun toString(): String = "Team.sq:getTeamPlayerLocalId"
  }

  /**
   * Listens only on players, so a change that writes only to teams does not make it re-run.
   */
  private inner class GetTeamPlayersQuery<out T : Any>(
    public val team_local_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("players", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("players", listener = listener)
    }

    /**
     * Orders by player_number alone, so players with equal numbers come back in no set order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1757177632, """
    |SELECT prod_id, local_id, team_local_id, player_hash, player_name,
    |       player_number, backed_up, local_player_pic, remote_player_pic, player_pic_uploaded
    |FROM players WHERE
    |team_local_id = ?
    |ORDER BY player_number
    """.trimMargin(), mapper, 1) {
      bindString(0, team_local_id)
    }

    override fun toString(): String = "Team.sq:getTeamPlayers"
  }

  /**
   * Backs getTeam, listening on teams and binding local_id on each run, so a re-query sees the
   * updated row. The column order in its SELECT must stay in step with the getTeam mapper.
   */
  private inner class GetTeamQuery<out T : Any>(
    public val local_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("teams", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("teams", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-522961806, """
    |SELECT prod_id, local_id, team_hash, team_name, team_data, backed_up, view_only,
    |       local_team_logo, remote_team_logo, category_id, team_logo_uploaded, is_premium_team
    |FROM teams
    |WHERE local_id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, local_id)
    }

    override fun toString(): String = "Team.sq:getTeam"
  }
}
