/*
 * Reads and writes the stored games, their MVPs and their post-game shot types through the
 * SQLDelight queries of the games database built on the given driver. Games come back as GameDao
 * records, newest first where the query orders them. Storing a game drops its entry from the
 * shared games cache, so the next read parses the stored data again.
 */
package com.bravilin.core.data.database

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlDriver
import com.bravilin.core.GamesDatabase
import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.data.database.entities.PlayerMvpInfo
import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.games.GameQueries
import com.bravilin.core.games.Games
import com.bravilin.core.games.Mvps
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.games.entities.PostGameShotTypeAction
import java.util.UUID

class GamesLocalSource(private val cache: GamesInfoCache, private val driver: SqlDriver) {
    private val db: GameQueries by lazy {
        GamesDatabase(
            driver,
            Games.Adapter(
                backed_upAdapter = IntColumnAdapter,
                view_onlyAdapter = IntColumnAdapter,
                roundAdapter = IntColumnAdapter,
                group_numAdapter = IntColumnAdapter
            ),
            Mvps.Adapter(
                pointsAdapter = IntColumnAdapter,
                reboundsAdapter = IntColumnAdapter,
                assistsAdapter = IntColumnAdapter,
                efficiencyAdapter = IntColumnAdapter
            )
        ).gameQueries
    }

    /** The user's own (not view-only) games, leaving out the game with [excludedGameId]. */
    fun countOwnGames(excludedGameId: String): Long = db.countOwnGames(excludedGameId).executeAsOne()

    fun getAllGameIds(): List<String> = db.getAllGameIds().executeAsList()

    fun getOwnGameIds(): List<String> = db.getOwnGameIds().executeAsList()

    fun getAllNonFinishedGamesIds(): List<String> = db.getAllNonFinishedGamesIds().executeAsList()

    fun getGame(gameId: String): GameDao? = db.getGame(gameId).executeAsOneOrNull()?.toGameDao()

    /** The latest finished game. */
    fun getLastGame(): GameDao? = db.getLastGame().executeAsOneOrNull()?.toGameDao()

    /** The games whose id holds the team name, newest first. */
    fun getAllTeamGames(teamName: String): List<GameDao> =
        db.getAllTeamGames(teamName).executeAsList().map { it.toGameDao() }

    fun getAllMvps(): List<PlayerMvpInfo> = db.getAllMvps().executeAsList().map {
        PlayerMvpInfo(
            it.game_id, it.game_result, it.player_points, it.player_rebounds, it.player_assists,
            it.player_efficiency, it.points, it.rebounds, it.assists, it.efficiency
        )
    }

    fun getPostGameShotTypes(gameProdId: String): List<PostGameShotTypeAction> =
        db.getPostGameShotTypes(gameProdId).executeAsList().map { row ->
            PostGameShotTypeAction(row.action_id, PlayerMove.entries.firstOrNull { it.name == row.shot_type })
        }

    /**
     * An own game, not backed up yet; until the server gives it an id, its server id is its game
     * id, so its post-game tags have a key of their own.
     */
    fun storeGame(gameId: String, gameData: String, gamePlayed: Long, status: GameStatus, phaseId: String?) {
        db.insertGame(
            gameId, gameData, gamePlayed, gameId, UUID.randomUUID().toString(), 0, 0, phaseId,
            status.dbValue, 0, 0, null
        )
        cache.removeGame(gameId)
    }

    fun storeGameMvps(mvps: PlayerMvpInfo) {
        db.insertGameMvps(
            mvps.gameId, mvps.gameResult, mvps.playerPoints, mvps.playerRebounds, mvps.playerAssists,
            mvps.playerEfficiency, mvps.points, mvps.rebounds, mvps.assists, mvps.efficiency
        )
    }

    private fun Games.toGameDao() = GameDao(
        gameId = game_id,
        gameData = game,
        gamePlayed = date.toString(),
        prodId = id,
        status = GameStatus.fromDbValue(status)
    )
}
