/*
 * Wraps an SQLDelight SqlDriver with typed reads and writes for four tables: games, mvps,
 * post_game_play_actions and post_game_shot_types. Reads return Query objects that run their SQL
 * only when executed. Each row is turned into a value by a caller mapper or by a default row
 * class, and each Query listens on the table it reads. Every write runs one statement through the
 * driver and then calls notifyQueries with the affected table name, so listeners on that table
 * re-run. The games and mvps adapters decode stored Long columns to Int on read and encode them on
 * write, so reads and writes of a column use the same adapter.
 */
package com.bravilin.core.games

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Both adapters live as long as this object and serve every read and write of the columns they
 * cover. The driver goes to TransacterImpl, which exposes it as driver and supplies notifyQueries.
 */
public class GameQueries(
  driver: SqlDriver,
  private val gamesAdapter: Games.Adapter,
  private val mvpsAdapter: Mvps.Adapter,
) : TransacterImpl(driver) {
  /**
   * Counts every games row. The aggregate always yields exactly one row, so the !! on column 0
   * holds even for an empty table, where the count is 0.
   */
  public fun getGamesCount(): Query<Long> = Query(1539622649, arrayOf("games"), driver, "Game.sq",
      "getGamesCount", "SELECT COUNT(*) FROM games") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Reads all games, newest first. ORDER BY -date sorts on the negated date: dates 200 and 100
   * become -200 and -100, so the row dated 200 comes first. Columns 5, 6, 9 and 10 are stored as
   * Long and decoded to Int through gamesAdapter. Each !! throws if its column holds NULL, while
   * phase_id and playoffs_game_type may be null. Because T : Any, the mapper must return a
   * non-null value.
   */
  public fun <T : Any> getAllGames(mapper: (
    game_id: String,
    game: String,
    date: Long,
    id: String,
    game_hash: String,
    backed_up: Int,
    view_only: Int,
    phase_id: String?,
    status: String,
    round: Int,
    group_num: Int,
    playoffs_game_type: String?,
  ) -> T): Query<T> = Query(1328659595, arrayOf("games"), driver, "Game.sq", "getAllGames", """
      |SELECT game_id, game, date, id, game_hash, backed_up, view_only, phase_id, status, round, group_num, playoffs_game_type
      |FROM games ORDER BY -date
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      gamesAdapter.backed_upAdapter.decode(cursor.getLong(5)!!),
      gamesAdapter.view_onlyAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8)!!,
      gamesAdapter.roundAdapter.decode(cursor.getLong(9)!!),
      gamesAdapter.group_numAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)
    )
  }

  /**
   * Default form that packs each row into a Games value, passing the columns in the same order the
   * mapper receives them.
   */
  public fun getAllGames(): Query<Games> = getAllGames { game_id, game, date, id, game_hash,
      backed_up, view_only, phase_id, status, round, group_num, playoffs_game_type ->
    Games(
      game_id,
      game,
      date,
      id,
      game_hash,
      backed_up,
      view_only,
      phase_id,
      status,
      round,
      group_num,
      playoffs_game_type
    )
  }

  /**
   * Returns only the ids, in the same newest-first order as getAllGames.
   */
  public fun getAllGameIds(): Query<String> = Query(1236546736, arrayOf("games"), driver, "Game.sq",
      "getAllGameIds", "SELECT game_id FROM games ORDER BY -date") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Ids of games whose view_only column is 0. The query has no ORDER BY, so the order is whatever
   * SQLite returns.
   */
  public fun getOwnGameIds(): Query<String> = Query(-731151573, arrayOf("games"), driver, "Game.sq",
      "getOwnGameIds", "SELECT game_id FROM games WHERE view_only = 0") { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Counts view_only = 0 games other than the given game_id, so the passed game is left out of the
   * total whether or not it is stored. For example, three own games that include game_id give 2.
   * The SQL lives in CountOwnGamesQuery.
   */
  public fun countOwnGames(game_id: String): Query<Long> = CountOwnGamesQuery(game_id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Ids of every game whose status differs from 'FIN'. getLastGame picks only 'FIN' rows, so the
   * two results never share a row. The brace on the next line is the row mapper, passed as a
   * trailing lambda.
   */
  public fun getAllNonFinishedGamesIds(): Query<String> = Query(-409579520, arrayOf("games"),
      driver, "Game.sq", "getAllNonFinishedGamesIds", "SELECT game_id FROM games WHERE status != 'FIN'")
      { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Finds games whose game_id contains teamName as a substring, newest first. The match is done
   * with LIKE in GetAllTeamGamesQuery, so % and _ inside teamName act as wildcards, not literal
   * characters. Columns are decoded as in getAllGames.
   */
  public fun <T : Any> getAllTeamGames(teamName: String, mapper: (
    game_id: String,
    game: String,
    date: Long,
    id: String,
    game_hash: String,
    backed_up: Int,
    view_only: Int,
    phase_id: String?,
    status: String,
    round: Int,
    group_num: Int,
    playoffs_game_type: String?,
  ) -> T): Query<T> = GetAllTeamGamesQuery(teamName) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      gamesAdapter.backed_upAdapter.decode(cursor.getLong(5)!!),
      gamesAdapter.view_onlyAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8)!!,
      gamesAdapter.roundAdapter.decode(cursor.getLong(9)!!),
      gamesAdapter.group_numAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)
    )
  }

  /**
   * Default form of the team search that builds Games rows.
   */
  public fun getAllTeamGames(teamName: String): Query<Games> = getAllTeamGames(teamName) { game_id,
      game, date, id, game_hash, backed_up, view_only, phase_id, status, round, group_num,
      playoffs_game_type ->
    Games(
      game_id,
      game,
      date,
      id,
      game_hash,
      backed_up,
      view_only,
      phase_id,
      status,
      round,
      group_num,
      playoffs_game_type
    )
  }

  /**
   * Games whose backed_up column equals 0, decoded as in getAllGames, with no ordering. In this
   * class only insertGame changes games.backed_up, by replacing the whole row.
   */
  public fun <T : Any> getAllGamesToBackUp(mapper: (
    game_id: String,
    game: String,
    date: Long,
    id: String,
    game_hash: String,
    backed_up: Int,
    view_only: Int,
    phase_id: String?,
    status: String,
    round: Int,
    group_num: Int,
    playoffs_game_type: String?,
  ) -> T): Query<T> = Query(-860239384, arrayOf("games"), driver, "Game.sq", "getAllGamesToBackUp",
      """
      |SELECT game_id, game, date, id, game_hash, backed_up, view_only, phase_id, status, round, group_num, playoffs_game_type
      |FROM games
      |WHERE backed_up = '0'
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      gamesAdapter.backed_upAdapter.decode(cursor.getLong(5)!!),
      gamesAdapter.view_onlyAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8)!!,
      gamesAdapter.roundAdapter.decode(cursor.getLong(9)!!),
      gamesAdapter.group_numAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)
    )
  }

  /**
   * Default form of the pending-backup read that builds Games rows.
   */
  public fun getAllGamesToBackUp(): Query<Games> = getAllGamesToBackUp { game_id, game, date, id,
      game_hash, backed_up, view_only, phase_id, status, round, group_num, playoffs_game_type ->
    Games(
      game_id,
      game,
      date,
      id,
      game_hash,
      backed_up,
      view_only,
      phase_id,
      status,
      round,
      group_num,
      playoffs_game_type
    )
  }

  /**
   * Games stored with view_only equal to 1, the counterpart of getOwnGameIds. A row with any other
   * view_only value appears in neither list.
   */
  public fun <T : Any> getAllViewOnlyGames(mapper: (
    game_id: String,
    game: String,
    date: Long,
    id: String,
    game_hash: String,
    backed_up: Int,
    view_only: Int,
    phase_id: String?,
    status: String,
    round: Int,
    group_num: Int,
    playoffs_game_type: String?,
  ) -> T): Query<T> = Query(-84919014, arrayOf("games"), driver, "Game.sq", "getAllViewOnlyGames",
      """
      |SELECT game_id, game, date, id, game_hash, backed_up, view_only, phase_id, status, round, group_num, playoffs_game_type
      |FROM games
      |WHERE view_only = '1'
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      gamesAdapter.backed_upAdapter.decode(cursor.getLong(5)!!),
      gamesAdapter.view_onlyAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8)!!,
      gamesAdapter.roundAdapter.decode(cursor.getLong(9)!!),
      gamesAdapter.group_numAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)
    )
  }

  /**
   * Default form of the view-only read that builds Games rows.
   */
  public fun getAllViewOnlyGames(): Query<Games> = getAllViewOnlyGames { game_id, game, date, id,
      game_hash, backed_up, view_only, phase_id, status, round, group_num, playoffs_game_type ->
    Games(
      game_id,
      game,
      date,
      id,
      game_hash,
      backed_up,
      view_only,
      phase_id,
      status,
      round,
      group_num,
      playoffs_game_type
    )
  }

  /**
   * Games in one phase. Passing null selects rows whose phase_id is NULL, because
   * GetPhaseGamesQuery switches the operator to IS in that case.
   */
  public fun <T : Any> getPhaseGames(phase_id: String?, mapper: (
    game_id: String,
    game: String,
    date: Long,
    id: String,
    game_hash: String,
    backed_up: Int,
    view_only: Int,
    phase_id: String?,
    status: String,
    round: Int,
    group_num: Int,
    playoffs_game_type: String?,
  ) -> T): Query<T> = GetPhaseGamesQuery(phase_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      gamesAdapter.backed_upAdapter.decode(cursor.getLong(5)!!),
      gamesAdapter.view_onlyAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8)!!,
      gamesAdapter.roundAdapter.decode(cursor.getLong(9)!!),
      gamesAdapter.group_numAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)
    )
  }

  /**
   * phase_id_ carries the row's value so it does not shadow this method's phase_id parameter.
   */
  public fun getPhaseGames(phase_id: String?): Query<Games> = getPhaseGames(phase_id) { game_id,
      game, date, id, game_hash, backed_up, view_only, phase_id_, status, round, group_num,
      playoffs_game_type ->
    Games(
      game_id,
      game,
      date,
      id,
      game_hash,
      backed_up,
      view_only,
      phase_id_,
      status,
      round,
      group_num,
      playoffs_game_type
    )
  }

  /**
   * Looks up games by exact game_id through GetGameQuery. The result is empty when the id is not
   * stored, so callers reading a single value must handle that case.
   */
  public fun <T : Any> getGame(game_id: String, mapper: (
    game_id: String,
    game: String,
    date: Long,
    id: String,
    game_hash: String,
    backed_up: Int,
    view_only: Int,
    phase_id: String?,
    status: String,
    round: Int,
    group_num: Int,
    playoffs_game_type: String?,
  ) -> T): Query<T> = GetGameQuery(game_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      gamesAdapter.backed_upAdapter.decode(cursor.getLong(5)!!),
      gamesAdapter.view_onlyAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8)!!,
      gamesAdapter.roundAdapter.decode(cursor.getLong(9)!!),
      gamesAdapter.group_numAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)
    )
  }

  /**
   * Default form of getGame producing Games.
   */
  public fun getGame(game_id: String): Query<Games> = getGame(game_id) {
      // game_id_ is the column value, renamed so it is not confused with the method parameter of
      // the same name.
      game_id_, game, date, id, game_hash, backed_up, view_only, phase_id, status, round, group_num,
      playoffs_game_type ->
    Games(
      game_id_,
      game,
      date,
      id,
      game_hash,
      backed_up,
      view_only,
      phase_id,
      status,
      round,
      group_num,
      playoffs_game_type
    )
  }

  /**
   * Latest game with status 'FIN': rows are sorted newest first by the negated date and LIMIT 1
   * keeps the first, so the result has zero or one row. If two such games share the highest date,
   * the SQL does not fix which one is returned.
   */
  public fun <T : Any> getLastGame(mapper: (
    game_id: String,
    game: String,
    date: Long,
    id: String,
    game_hash: String,
    backed_up: Int,
    view_only: Int,
    phase_id: String?,
    status: String,
    round: Int,
    group_num: Int,
    playoffs_game_type: String?,
  ) -> T): Query<T> = Query(-1906692461, arrayOf("games"), driver, "Game.sq", "getLastGame", """
      |SELECT game_id, game, date, id, game_hash, backed_up, view_only, phase_id, status, round, group_num, playoffs_game_type
      |FROM games
      |WHERE status = 'FIN'
      |ORDER BY -date LIMIT 1
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      gamesAdapter.backed_upAdapter.decode(cursor.getLong(5)!!),
      gamesAdapter.view_onlyAdapter.decode(cursor.getLong(6)!!),
      cursor.getString(7),
      cursor.getString(8)!!,
      gamesAdapter.roundAdapter.decode(cursor.getLong(9)!!),
      gamesAdapter.group_numAdapter.decode(cursor.getLong(10)!!),
      cursor.getString(11)
    )
  }

  /**
   * Default form of getLastGame producing Games.
   */
  public fun getLastGame(): Query<Games> = getLastGame { game_id, game, date, id, game_hash,
      backed_up, view_only, phase_id, status, round, group_num, playoffs_game_type ->
    Games(
      game_id,
      game,
      date,
      id,
      game_hash,
      backed_up,
      view_only,
      phase_id,
      status,
      round,
      group_num,
      playoffs_game_type
    )
  }

  /**
   * Reads every mvps row with no filter or ordering. The four Int statistics are stored as Long
   * and decoded through mvpsAdapter, and the six text columns are read as non-null. Listeners
   * attach only to mvps, so writes to games do not re-run this query.
   */
  public fun <T : Any> getAllMvps(mapper: (
    game_id: String,
    game_result: String,
    player_points: String,
    player_rebounds: String,
    player_assists: String,
    player_efficiency: String,
    points: Int,
    rebounds: Int,
    assists: Int,
    efficiency: Int,
  ) -> T): Query<T> = Query(874343010, arrayOf("mvps"), driver, "Game.sq", "getAllMvps", """
      |SELECT mvps.game_id, mvps.game_result, mvps.player_points, mvps.player_rebounds, mvps.player_assists, mvps.player_efficiency, mvps.points, mvps.rebounds, mvps.assists, mvps.efficiency FROM mvps
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      mvpsAdapter.pointsAdapter.decode(cursor.getLong(6)!!),
      mvpsAdapter.reboundsAdapter.decode(cursor.getLong(7)!!),
      mvpsAdapter.assistsAdapter.decode(cursor.getLong(8)!!),
      mvpsAdapter.efficiencyAdapter.decode(cursor.getLong(9)!!)
    )
  }

  /**
   * Default form that builds Mvps rows in column order.
   */
  public fun getAllMvps(): Query<Mvps> = getAllMvps { game_id, game_result, player_points,
      player_rebounds, player_assists, player_efficiency, points, rebounds, assists, efficiency ->
    Mvps(
      game_id,
      game_result,
      player_points,
      player_rebounds,
      player_assists,
      player_efficiency,
      points,
      rebounds,
      assists,
      efficiency
    )
  }

  /**
   * Play actions recorded for one game_prod_id. The offensive and defensive columns are read
   * without !!, so either side may be missing and the mapper then gets null. id, action_id,
   * game_prod_id and backed_up must be present. backed_up comes back as a raw Long, unlike the
   * adapted Int in games.
   */
  public fun <T : Any> getPostGamePlayActions(game_prod_id: String, mapper: (
    id: Long,
    action_id: Long,
    game_prod_id: String,
    offensive_play_id: Long?,
    offensive_play_abbr: String?,
    offensive_play_name: String?,
    defensive_play_id: Long?,
    defensive_play_abbr: String?,
    defensive_play_name: String?,
    backed_up: Long,
  ) -> T): Query<T> = GetPostGamePlayActionsQuery(game_prod_id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!
    )
  }

  /**
   * Default form that builds GetPostGamePlayActions rows. game_prod_id_ is the column value, named
   * apart from the parameter.
   */
  public fun getPostGamePlayActions(game_prod_id: String): Query<GetPostGamePlayActions> =
      getPostGamePlayActions(game_prod_id) { id, action_id, game_prod_id_, offensive_play_id,
      offensive_play_abbr, offensive_play_name, defensive_play_id, defensive_play_abbr,
      defensive_play_name, backed_up ->
    GetPostGamePlayActions(
      id,
      action_id,
      game_prod_id_,
      offensive_play_id,
      offensive_play_abbr,
      offensive_play_name,
      defensive_play_id,
      defensive_play_abbr,
      defensive_play_name,
      backed_up
    )
  }

  /**
   * Lists the game_prod_id of every play-action row whose backed_up is 0. There is no DISTINCT, so
   * a game with three pending rows appears three times. Callers acting once per game need to
   * de-duplicate before calling getPostGamePlayActions and setGamePostGamePlayActionsAsBackedUp.
   */
  public fun getGameIdsWithPostGamePlayActionsToBackUp(): Query<String> = Query(1884527411,
      arrayOf("post_game_play_actions"), driver, "Game.sq",
      "getGameIdsWithPostGamePlayActionsToBackUp",
      """
      |SELECT game_prod_id
      |FROM post_game_play_actions
      |WHERE backed_up = '0'
      """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Shot types for one game_prod_id. All five columns are read with !!, so a NULL in any of them
   * throws during mapping.
   */
  public fun <T : Any> getPostGameShotTypes(game_prod_id: String, mapper: (
    id: Long,
    game_prod_id: String,
    action_id: Long,
    shot_type: String,
    backed_up: Long,
  ) -> T): Query<T> = GetPostGameShotTypesQuery(game_prod_id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!
    )
  }

  /**
   * Default form that builds Post_game_shot_types rows. game_prod_id_ keeps the column value apart
   * from the parameter.
   */
  public fun getPostGameShotTypes(game_prod_id: String): Query<Post_game_shot_types> =
      getPostGameShotTypes(game_prod_id) { id, game_prod_id_, action_id, shot_type, backed_up ->
    Post_game_shot_types(
      id,
      game_prod_id_,
      action_id,
      shot_type,
      backed_up
    )
  }

  /**
   * The same pending-backup scan as for play actions, applied to post_game_shot_types. An id
   * repeats once for each pending row.
   */
  public fun getGameIdsWithPostGameShotTypesToBackUp(): Query<String> = Query(1279283945,
      arrayOf("post_game_shot_types"), driver, "Game.sq",
      "getGameIdsWithPostGameShotTypesToBackUp",
      """
      |SELECT game_prod_id
      |FROM post_game_shot_types
      |WHERE backed_up = '0'
      """.trimMargin()) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Removes only the games row. The mvps, play-action and shot-type rows of that game stay in
   * place, and only games listeners are notified.
   */
  public fun deleteGame(game_id: String) {
    // The 1 is the parameter count, and the lambda binds game_id to index 0.
    driver.execute(-1780933592, """DELETE FROM games WHERE game_id = ?""", 1) {
          bindString(0, game_id)
        }
    // Notifying after the delete makes listening games queries re-run and see the removal. The
    // identifier matches the one given to execute.
    notifyQueries(-1780933592) { emit ->
      emit("games")
    }
  }

  public fun deleteAllGames() {
    // Deletes every games row; the statement takes no parameters, and other tables are untouched.
    driver.execute(1636723414, """DELETE FROM games""", 0)
    notifyQueries(1636723414) { emit ->
      emit("games")
    }
  }

  /**
   * Writes a full games row. INSERT OR REPLACE turns a clash on a unique or primary key into a
   * replacement of the old row, so the new values overwrite every column, backed_up included.
   */
  public fun insertGame(
    game_id: String,
    game: String,
    date: Long,
    id: String,
    game_hash: String,
    backed_up: Int,
    view_only: Int,
    phase_id: String?,
    status: String,
    round: Int,
    group_num: Int,
    playoffs_game_type: String?,
  ) {
    // The twelve placeholders follow the column list, and the bind indexes below must keep that
    // order. Otherwise values land in the wrong columns.
    driver.execute(1715610166, """
        |INSERT OR REPLACE INTO games(
        |    game_id, game, date, id, game_hash, backed_up, view_only, phase_id, status, round, group_num, playoffs_game_type
        |) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 12) {
          bindString(0, game_id)
          bindString(1, game)
          bindLong(2, date)
          bindString(3, id)
          bindString(4, game_hash)
          // The Int fields go through the encode side of the same adapters whose decode side the
          // reads use.
          bindLong(5, gamesAdapter.backed_upAdapter.encode(backed_up))
          bindLong(6, gamesAdapter.view_onlyAdapter.encode(view_only))
          // phase_id may be null, which stores SQL NULL; getPhaseGames(null) then finds the row
          // through IS.
          bindString(7, phase_id)
          bindString(8, status)
          bindLong(9, gamesAdapter.roundAdapter.encode(round))
          bindLong(10, gamesAdapter.group_numAdapter.encode(group_num))
          // playoffs_game_type is nullable and is read back without !!.
          bindString(11, playoffs_game_type)
        }
    // Emitting games re-runs every query registered on that table, including the custom Query
    // classes below.
    notifyQueries(1715610166) { emit ->
      emit("games")
    }
  }

  public fun deleteMvps(game_id: String) {
    // Deletes every mvps row for the game_id and notifies only mvps listeners; games is not
    // touched.
    driver.execute(-1780734558, """DELETE FROM mvps WHERE game_id = ?""", 1) {
          bindString(0, game_id)
        }
    notifyQueries(-1780734558) { emit ->
      emit("mvps")
    }
  }

  public fun deleteAllMvps() {
    // Empties mvps without parameters; games rows remain.
    driver.execute(-778287433, """DELETE FROM mvps""", 0)
    notifyQueries(-778287433) { emit ->
      emit("mvps")
    }
  }

  /**
   * Stores the mvps line for a game. INSERT OR REPLACE replaces a row that clashes on a unique or
   * primary key instead of failing.
   */
  public fun insertGameMvps(
    game_id: String,
    game_result: String,
    player_points: String,
    player_rebounds: String,
    player_assists: String,
    player_efficiency: String,
    points: Int,
    rebounds: Int,
    assists: Int,
    efficiency: Int,
  ) {
    // Ten placeholders, bound below in column order.
    driver.execute(1467932866, """
        |INSERT OR REPLACE INTO mvps(game_id, game_result, player_points, player_rebounds, player_assists, player_efficiency, points, rebounds, assists, efficiency) VALUES(?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 10) {
          bindString(0, game_id)
          bindString(1, game_result)
          bindString(2, player_points)
          bindString(3, player_rebounds)
          bindString(4, player_assists)
          bindString(5, player_efficiency)
          // The four counts are encoded through mvpsAdapter, mirroring the decode in getAllMvps.
          bindLong(6, mvpsAdapter.pointsAdapter.encode(points))
          bindLong(7, mvpsAdapter.reboundsAdapter.encode(rebounds))
          bindLong(8, mvpsAdapter.assistsAdapter.encode(assists))
          bindLong(9, mvpsAdapter.efficiencyAdapter.encode(efficiency))
        }
    notifyQueries(1467932866) { emit ->
      emit("mvps")
    }
  }

  /**
   * Removes the single play action identified by both game_prod_id and action_id; the game's other
   * actions stay.
   */
  public fun deletePostGamePlayAction(game_prod_id: String, action_id: Long) {
    driver.execute(-1908201838,
        """DELETE FROM post_game_play_actions WHERE game_prod_id = ? AND action_id = ?""", 2) {
          bindString(0, game_prod_id)
          bindLong(1, action_id)
        }
    notifyQueries(-1908201838) { emit ->
      emit("post_game_play_actions")
    }
  }

  /**
   * Adds or replaces one play action. The id column is not in the insert list, so its value comes
   * from the table definition. backed_up is written as given: a caller passing 0 makes the game
   * appear in getGameIdsWithPostGamePlayActionsToBackUp.
   */
  public fun insertPostGamePlayAction(
    action_id: Long,
    game_prod_id: String,
    offensive_play_id: Long?,
    offensive_play_abbr: String?,
    offensive_play_name: String?,
    defensive_play_id: Long?,
    defensive_play_abbr: String?,
    defensive_play_name: String?,
    backed_up: Long,
  ) {
    driver.execute(23690272, """
        |INSERT OR REPLACE INTO post_game_play_actions(
        |    action_id, game_prod_id, offensive_play_id, offensive_play_abbr, offensive_play_name,
        |    defensive_play_id, defensive_play_abbr, defensive_play_name, backed_up
        |) VALUES(?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 9) {
          // The bind order here is action_id, then game_prod_id, the reverse of the parameter
          // order in deletePostGamePlayAction.
          bindLong(0, action_id)
          bindString(1, game_prod_id)
          // The nullable play ids and names bind as SQL NULL when absent, which
          // getPostGamePlayActions reads back as null.
          bindLong(2, offensive_play_id)
          bindString(3, offensive_play_abbr)
          bindString(4, offensive_play_name)
          bindLong(5, defensive_play_id)
          bindString(6, defensive_play_abbr)
          bindString(7, defensive_play_name)
          bindLong(8, backed_up)
        }
    // Listeners on post_game_play_actions, such as GetPostGamePlayActionsQuery, re-run after this
    // insert.
    notifyQueries(23690272) { emit ->
      emit("post_game_play_actions")
    }
  }

  /**
   * Sets backed_up to 1 on every play action of the game in one statement. This covers all rows
   * present when the update runs, not just the rows the caller read earlier.
   */
  public fun setGamePostGamePlayActionsAsBackedUp(game_prod_id: String) {
    driver.execute(815823585, """
        |UPDATE post_game_play_actions
        |SET backed_up = '1'
        |WHERE game_prod_id = ?
        """.trimMargin(), 1) {
          // game_prod_id is the only parameter, so the update cannot target a single action.
          bindString(0, game_prod_id)
        }
    // After this notification the game drops out of the pending-backup id list once all its rows
    // are marked.
    notifyQueries(815823585) { emit ->
      emit("post_game_play_actions")
    }
  }

  public fun deletePostGameShotType(game_prod_id: String, action_id: Long) {
    // Deletes one shot type, matched on both game_prod_id and action_id.
    driver.execute(1295555420,
        """DELETE FROM post_game_shot_types WHERE game_prod_id = ? AND action_id = ?""", 2) {
          bindString(0, game_prod_id)
          bindLong(1, action_id)
        }
    notifyQueries(1295555420) { emit ->
      emit("post_game_shot_types")
    }
  }

  /**
   * Adds or replaces one shot type. As with play actions, id is left to the table definition and a
   * backed_up of 0 marks the row as pending.
   */
  public fun insertPostGameShotType(
    game_prod_id: String,
    action_id: Long,
    shot_type: String,
    backed_up: Long,
  ) {
    // Four placeholders, bound below in the listed column order.
    driver.execute(-445449110, """
        |INSERT OR REPLACE INTO post_game_shot_types(
        |    game_prod_id, action_id, shot_type, backed_up
        |) VALUES(?,?,?,?)
        """.trimMargin(), 4) {
          bindString(0, game_prod_id)
          bindLong(1, action_id)
          bindString(2, shot_type)
          bindLong(3, backed_up)
        }
    // Re-runs GetPostGameShotTypesQuery and the pending shot-type id scan.
    notifyQueries(-445449110) { emit ->
      emit("post_game_shot_types")
    }
  }

  /**
   * Marks every shot type of the game as backed up, covering all rows present when the update
   * runs.
   */
  public fun setGamePostGameShotTypesAsBackedUp(game_prod_id: String) {
    driver.execute(-250559721, """
        |UPDATE post_game_shot_types
        |SET backed_up = '1'
        |WHERE game_prod_id = ?
        """.trimMargin(), 1) {
          bindString(0, game_prod_id)
        }
    // After this notification the game no longer appears in
    // getGameIdsWithPostGameShotTypesToBackUp, unless a later insert adds a pending row.
    notifyQueries(-250559721) { emit ->
      emit("post_game_shot_types")
    }
  }

  /**
   * Query behind countOwnGames. It keeps the excluded game_id and binds it on every execute, so
   * each re-run uses the value given at creation.
   */
  private inner class CountOwnGamesQuery<out T : Any>(
    public val game_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering on games means any notifyQueries that emits games, such as insertGame or
     * deleteGame, re-runs this count.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("games", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("games", listener = listener)
    }

    /**
     * The != comparison drops exactly the bound id; every other row with view_only 0 is counted.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1061739839,
        """SELECT COUNT(*) FROM games WHERE view_only = 0 AND game_id != ?""", mapper, 1) {
      bindString(0, game_id)
    }

    /**
     * Label in the form file:query, used when the query is printed.
     */
    override fun toString(): String = "Game.sq:countOwnGames"
  }

  /**
   * Query behind getAllTeamGames. It holds the search text and watches games.
   */
  private inner class GetAllTeamGamesQuery<out T : Any>(
    public val teamName: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("games", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("games", listener = listener)
    }

    /**
     * The pattern is built in SQL by wrapping the bound value in %: teamName Lions gives %Lions%
     * and matches any game_id containing it. SQLite LIKE ignores ASCII case by default, so lions
     * matches too.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1731626798, """
        |SELECT game_id, game, date, id, game_hash, backed_up, view_only, phase_id, status, round, group_num, playoffs_game_type
        |FROM games
        |WHERE game_id LIKE ('%' || ? || '%')
        |ORDER BY -date
        """.trimMargin(), mapper, 1) {
      // The value is bound as a parameter, so quotes in teamName do not change the statement.
      bindString(0, teamName)
    }

    override fun toString(): String = "Game.sq:getAllTeamGames"
  }

  /**
   * Query behind getPhaseGames. It holds a nullable phase_id and rebuilds its SQL text on every
   * execute.
   */
  private inner class GetPhaseGamesQuery<out T : Any>(
    public val phase_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("games", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("games", listener = listener)
    }

    /**
     * The operator is chosen at execute time: null gives WHERE phase_id IS ?, a value gives WHERE
     * phase_id = ?, because = NULL matches no rows in SQL. The statement text differs between the
     * two cases, so the identifier passed is null, not a fixed number.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT game_id, game, date, id, game_hash, backed_up, view_only, phase_id, status, round, group_num, playoffs_game_type
    |FROM games
    |WHERE phase_id ${ if (phase_id == null) "IS" else "=" } ?
    """.trimMargin(), mapper, 1) {
      // Binds null or the value; with IS and a null binding, only rows whose phase_id is NULL
      // match.
      bindString(0, phase_id)
    }

    override fun toString(): String = "Game.sq:getPhaseGames"
  }

  /**
   * Query behind getGame, holding the looked-up game_id and watching games.
   */
  private inner class GetGameQuery<out T : Any>(
    public val game_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("games", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("games", listener = listener)
    }

    /**
     * Exact match on game_id, with no ordering or limit.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-152334243, """
        |SELECT game_id, game, date, id, game_hash, backed_up, view_only, phase_id, status, round, group_num, playoffs_game_type
        |FROM games
        |WHERE game_id = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, game_id)
    }

    override fun toString(): String = "Game.sq:getGame"
  }

  /**
   * Query behind getPostGamePlayActions. It listens on post_game_play_actions, so writes to games
   * do not re-run it.
   */
  private inner class GetPostGamePlayActionsQuery<out T : Any>(
    public val game_prod_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("post_game_play_actions", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("post_game_play_actions", listener = listener)
    }

    /**
     * The column order here fixes the cursor indexes 0 to 9 read by the mapper in
     * getPostGamePlayActions.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(512468812, """
        |SELECT id, action_id, game_prod_id, offensive_play_id, offensive_play_abbr, offensive_play_name,
        |       defensive_play_id, defensive_play_abbr, defensive_play_name, backed_up
        |FROM post_game_play_actions
        |WHERE game_prod_id = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, game_prod_id)
    }

    override fun toString(): String = "Game.sq:getPostGamePlayActions"
  }

  /**
   * Query behind getPostGameShotTypes, listening only on post_game_shot_types.
   */
  private inner class GetPostGameShotTypesQuery<out T : Any>(
    public val game_prod_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("post_game_shot_types", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("post_game_shot_types", listener = listener)
    }

    /**
     * The selected columns map to cursor indexes 0 to 4, in the order the mapper in
     * getPostGameShotTypes reads them.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(139434626, """
        |SELECT id, game_prod_id, action_id, shot_type, backed_up
        |FROM post_game_shot_types
        |WHERE game_prod_id = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, game_prod_id)
    }

    override fun toString(): String = "Game.sq:getPostGameShotTypes"
  }
}
