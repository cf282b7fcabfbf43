/*
 * GamesRepository on the games and game details databases: the stored games, their MVPs and
 * post-game shot types. Storing a game writes its data and MVPs, keeps its details for the games
 * cache and rebuilds its players' statistics. The bundled sample game is read from the classpath
 * and stored as played now, under an id of its teams and date ("Home vs Away (yyyy-MM-dd HH:mm)").
 */
package com.bravilin.core.data

import com.bravilin.core.data.database.GameDetailsLocalSource
import com.bravilin.core.data.database.GamesLocalSource
import com.bravilin.core.data.database.StatsLocalSource
import com.bravilin.core.data.database.TeamsLocalSource
import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.data.database.entities.PlayerMvpInfo
import com.bravilin.core.data.remote.BsaClientApi
import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.PostGameShotTypeAction
import com.bravilin.core.utils.getGameDataToSave
import com.bravilin.core.utils.parseGameInfoData
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The leading slash makes getResource resolve this path from the classpath root, not from this
 * class's package.
 */
private const val SAMPLE_GAME = "/sample/sample_game.json"

class GamesRepositoryImpl(
    private val gamesLocalSource: GamesLocalSource,
    private val gameDetailsLocalSource: GameDetailsLocalSource,
    private val statsLocalSource: StatsLocalSource,
    private val teamsLocalSource: TeamsLocalSource,
    private val authPrefsRepository: AuthPrefsRepository,
    private val teamsRepository: TeamsRepository,
    private val api: BsaClientApi,
    private val playerStatsHelper: PlayerStatsHelper,
    private val gamesInfoCache: GamesInfoCache,
    private val gamePrefsRepository: GamePrefsRepository,
) : GamesRepository {

    /**
     * The stored sample game id is handed to the count. When no id is recorded, orEmpty passes an
     * empty string in its place.
     */
    override suspend fun getOwnGamesCount(): Long =
        gamesLocalSource.countOwnGames(gamePrefsRepository.getSampleGameId().orEmpty())

    override suspend fun fetchAllGameIds(): List<String> = gamesLocalSource.getAllGameIds()

    override suspend fun fetchOwnGameIds(): List<String> = gamesLocalSource.getOwnGameIds()

    override suspend fun getGame(gameId: String): GameDao? = gamesLocalSource.getGame(gameId)

    override suspend fun getLastGame(): GameDao? = gamesLocalSource.getLastGame()

    override suspend fun fetchTeamGames(teamName: String): List<GameDao> = gamesLocalSource.getAllTeamGames(teamName)

    override suspend fun getAllNonFinishedGamesIds(): List<String> = gamesLocalSource.getAllNonFinishedGamesIds()

    override suspend fun getAllMvps(): List<PlayerMvpInfo> = gamesLocalSource.getAllMvps()

    override suspend fun fetchPostGameShotTypeActions(gameProdId: String): List<PostGameShotTypeAction> =
        gamesLocalSource.getPostGameShotTypes(gameProdId)

    /**
     * The four steps run in this order with no transaction around them. A throw partway keeps the
     * earlier writes, so games, mvps, game_details and player stats can disagree.
     */
    override suspend fun storeGame(gameId: String, gameInfoData: GameInfoData, gamePlayed: Long, status: GameStatus) {
        // Serialized once, so the games row and the game_details row hold the identical string.
        val gameData = gameInfoData.getGameDataToSave()
        // Both a missing config and an empty phase id become null, which lands as NULL in the
        // nullable phase_id column.
        gamesLocalSource.storeGame(gameId, gameData, gamePlayed, status, gameInfoData.gameStateConfig?.phaseId?.ifEmpty { null })
        gamesLocalSource.storeGameMvps(gameInfoData.toPlayerMvpInfo(gameId))
        gameDetailsLocalSource.storeGameDetails(gameId, gameData)
        // Statistics are built from the in-memory gameInfoData, not re-read from the string just
        // stored.
        playerStatsHelper.generatePlayerStatsFromGame(gameId, gameInfoData, teamsRepository, statsLocalSource)
    }

    override suspend fun addPrepopulatedGame() {
        // A missing resource makes !! throw. Data that does not parse returns silently and stores
        // nothing.
        val gameInfoData = javaClass.getResource(SAMPLE_GAME)!!.readText().parseGameInfoData() ?: return
        // One timestamp serves as both the played time and the date in the id, so the two always
        // agree.
        val gamePlayed = System.currentTimeMillis()
        // An Instant can only be formatted once a zone is set. The system default zone makes the
        // id show local time. At minute precision, two sample games added within the same minute
        // get the same id.
        val date = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault())
            .format(Instant.ofEpochMilli(gamePlayed))
        val gameId = "${gameInfoData.homeTeamStats.teamName} vs ${gameInfoData.awayTeamStats.teamName} ($date)"
        // The sample is always stored as FINISHED.
        storeGame(gameId, gameInfoData, gamePlayed, GameStatus.FINISHED)
    }

    /** The game's leaders in points, rebounds, assists and efficiency, over both teams' players. */
    private fun GameInfoData.toPlayerMvpInfo(gameId: String): PlayerMvpInfo {
        // Home players come first, and maxByOrNull keeps the first of equal maxima. If a home and
        // an away player both have 20 points, the home player is named.
        val players = homePlayers + awayPlayers
        val points = players.maxByOrNull { it.points }
        val rebounds = players.maxByOrNull { it.rebounds }
        val assists = players.maxByOrNull { it.assists }
        // calculateEfficiency runs here for the comparison and again for the stored value.
        val efficiency = players.maxByOrNull { it.calculateEfficiency() }
        // With no players at all, every name is empty and every number is 0. The result reads home
        // points first, as "78 - 65".
        return PlayerMvpInfo(
            gameId = gameId,
            gameResult = "${homeTeamStats.teamPoints} - ${awayTeamStats.teamPoints}",
            playerPoints = points?.playerName.orEmpty(),
            playerRebounds = rebounds?.playerName.orEmpty(),
            playerAssists = assists?.playerName.orEmpty(),
            playerEfficiency = efficiency?.playerName.orEmpty(),
            points = points?.points ?: 0,
            rebounds = rebounds?.rebounds ?: 0,
            assists = assists?.assists ?: 0,
            efficiency = efficiency?.calculateEfficiency() ?: 0,
        )
    }
}
