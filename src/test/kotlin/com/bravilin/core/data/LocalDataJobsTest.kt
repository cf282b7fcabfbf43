/*
 * The local data jobs through the started core: teams, players and games stored and read back
 * through the repositories and interactors that Koin hands out, a stored game's players'
 * statistics rebuilt from it, the game details that fill the games cache, and the preferences
 * read back after a restart on the same data folder.
 */
package com.bravilin.core.data

import com.bravilin.core.data.database.entities.GameDao
import com.bravilin.core.di.initKoin
import com.bravilin.core.domain.entities.GameDomainInfo
import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.domain.interactors.FetchAndCatchAllGamesInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.GetAllMvpsInteractor
import com.bravilin.core.domain.interactors.GetGameInteractor
import com.bravilin.core.domain.interactors.GetGameTypesInteractor
import com.bravilin.core.domain.interactors.GetPlayerInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamLastGameTypeInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.domain.interactors.GetTeamResultsAverageInteractor
import com.bravilin.core.domain.interactors.GetTeamStatsInteractor
import com.bravilin.core.domain.repositories.GameDetailsRepository
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AdvertsPrefsRepository
import com.bravilin.core.domain.repositories.preferences.ConfigPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.features.basketball_court.entities.GameConfig
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.teams.TeamCoreInfo
import com.bravilin.core.utils.getGameDataToSave
import com.bravilin.core.utils.parseGameInfoData
import com.bravilin.core.utils.smallGame
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import java.io.File

/**
 * Every test but the server-games one starts its own core; that test calls serverGamesToStore
 * directly and starts none.
 */
class LocalDataJobsTest {
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        stopKoin()
    }

    /**
     * Always the same subfolder of the test's fresh tmp, so a second start() in one test reopens
     * what the first one wrote.
     */
    private fun start(): Koin = initKoin(File(tmp, "data")).koin

    /**
     * Player ids are the local id plus the shirt number, so owls-4 is Ann and owls-6 is Cat.
     * localId can be given to store the same roster under another id.
     */
    private fun owls(localId: String = "owls") = TeamCoreInfo(
        "Harbor Owls", "BLUE", 8, listOf("Ann", "Bea", "Cat", "Dee", "Eve", "Fay", "Gil", "Hal"),
        listOf(4, 5, 6, 7, 8, 9, 10, 11), "2024-2025", (4..11).map { "$localId-$it" }, localId = localId
    )

    /**
     * fox-12 is Ivy, the only away scorer.
     */
    private fun foxes() = TeamCoreInfo(
        "Valley Foxes", "RED", 7, listOf("Ivy", "Jo", "Kim", "Lu", "Max", "Ned", "Oz"),
        listOf(12, 13, 14, 15, 16, 17, 18), "2024-2025", (12..18).map { "fox-$it" }, localId = "foxes"
    )

    /** Home 6 (Ann 2 + 1, Cat 3), away 2 (Ivy), as the small tracked game. */
    private fun game(): GameInfoData = smallGame().getGameDataToSave().parseGameInfoData()!!

    /**
     * Follows the "Home vs Away (date)" form that hasTeamPlayedGame splits into the two team
     * names.
     */
    private val gameId = "Harbor Owls vs Valley Foxes (2024-11-02 18:00)"

    @Test
    fun `a stored team, its players and a game read back, with the game's player statistics rebuilt`() = runBlocking<Unit> {
        val koin = start()
        koin.get<TeamsRepository>().run { storeTeam(owls()); storeTeam(foxes()) }
        val game = game()
        // The millisecond timestamp comes back as its decimal text, as the GameDao compared below
        // expects.
        koin.get<GamesRepository>().storeGame(gameId, game, 1_730_570_400_000L, GameStatus.FINISHED)

        assertEquals("Harbor Owls", koin.get<GetTeamInteractor>()("owls")?.teamName)
        assertEquals(owls().teamNames.sorted(), koin.get<GetTeamPlayersInteractor>()("owls").map { it.playerName }.sorted())
        assertEquals("Cat", koin.get<GetPlayerInteractor>()("owls-6")?.playerName)
        // The number comes back as text, since the players table stores player_number as a String.
        assertEquals("6", koin.get<GetPlayerInteractor>()("owls-6")?.playerNumber)
        // What is stored is the game's saved form from getGameDataToSave, and the id is expected
        // in both the first and the fourth field.
        assertEquals(
            GameDao(gameId, game.getGameDataToSave(), "1730570400000", gameId, GameStatus.FINISHED),
            koin.get<GetGameInteractor>()(gameId)
        )
        // The game is found by the away team's name as well.
        assertEquals(listOf(gameId), koin.get<FetchTeamGamesInteractor>()("Valley Foxes").map { it.gameId })

        // Every roster player gets a row, scorer or not, so only rows with points are compared:
        // Ann's 2 + 1 give owls-4 3 points, and Cat's 3 give owls-6 3.
        val owlsPoints = koin.get<GetTeamStatsInteractor>()("owls").filter { it.points > 0 }
            .associate { it.playerId to it.points }
        assertEquals(mapOf("owls-4" to 3, "owls-6" to 3), owlsPoints)
        assertEquals(listOf("fox-12" to 2), koin.get<GetTeamStatsInteractor>()("foxes").filter { it.points > 0 }
            .map { it.playerId to it.points })

        // single() requires exactly one MVP across all stored games. Ann and Cat tie at 3 points,
        // and the expected pick is Ann, with the result read as home 6 to away 2.
        val mvps = koin.get<GetAllMvpsInteractor>()().single()
        assertEquals(listOf(gameId, "6 - 2", "Ann", "3"), listOf(mvps.gameId, mvps.gameResult, mvps.playerPoints, mvps.points.toString()))
    }

    @Test
    fun `stored games, their details and the preferences read back after a restart on the same folder`() = runBlocking<Unit> {
        // Writes through one core, stops it and starts a second on the same folder, so every value
        // asserted afterwards must have been read back from disk.
        var koin = start()
        koin.get<TeamsRepository>().storeTeam(owls())
        koin.get<GamesRepository>().storeGame(gameId, game(), 1_730_570_400_000L, GameStatus.FINISHED)
        koin.get<GamePrefsRepository>().run {
            setSampleGameId("sample")
            setFirstStepsEligible(true)
            setFirstStepsDone("FIRST_GAME")
            setFirstStepsDismissed(true)
            setLastPreset("QUICK")
            setGuideSeen()
        }
        // Counted twice on a fresh folder, so 2 is expected after the restart.
        koin.get<AdvertsPrefsRepository>().run { incrementLaunchesCount(); incrementLaunchesCount() }
        koin.get<ConfigPrefsRepository>().saveGameConfigToPrefs(GameConfig().apply { numQuarters = 2 })
        stopKoin()

        koin = start()
        assertEquals("Harbor Owls", koin.get<GetTeamInteractor>()("owls")?.teamName)
        assertEquals(listOf(gameId), koin.get<GamesRepository>().fetchAllGameIds())
        // Storing the game also saved one game details entry, and that entry survives the restart.
        assertEquals(1L, koin.get<GameDetailsRepository>().getNumGameDetailsSaved())
        // The cache is filled by this fetch, so its count is read only afterwards.
        koin.get<FetchAndCatchAllGamesInteractor>()()
        assertEquals(1, koin.get<GamesInfoCache>().numGamesCached())
        koin.get<GamePrefsRepository>().run {
            // The expected values follow the order of the getters in the second list.
            assertEquals(listOf("sample", true, "FIRST_GAME", true, "QUICK", true),
                listOf(getSampleGameId(), getFirstStepsEligible(), getFirstStepsDone(), isFirstStepsDismissed(), getLastPreset(), isGuideSeen()))
        }
        assertEquals(2, koin.get<AdvertsPrefsRepository>().getLaunchesCount())
        assertEquals(2, koin.get<ConfigPrefsRepository>().getGameConfig().numQuarters)
    }

    @Test
    fun `a game whose team name two stored teams share gives its statistics to the team whose roster it matches`() = runBlocking<Unit> {
        val koin = start()
        val teams = koin.get<TeamsRepository>()
        // An older team with the same name but another roster (o1 and o2, numbered 40 and 41),
        // none of whom played the game.
        teams.storeTeam(
            TeamCoreInfo("Harbor Owls", teamNames = listOf("Zed", "Yan"), teamNumbers = listOf(40, 41), teamPlayerLocalIds = listOf("o1", "o2"), localId = "old-owls")
        )
        teams.storeTeam(owls())
        koin.get<GamesRepository>().storeGame(gameId, game(), 1L, GameStatus.FINISHED)
        // The statistics go to owls alone: none to old-owls, and one row for each of owls' 8
        // roster players.
        assertEquals(emptyList<Any>(), koin.get<GetTeamStatsInteractor>()("old-owls"))
        assertEquals(8, koin.get<GetTeamStatsInteractor>()("owls").size)
    }

    @Test
    fun `fetched server games are stored but for those whose local row still waits for upload`() {
        // The predicate marks the ids whose local row still waits for upload. "b" is marked, so
        // only a and c are stored, in their order.
        val serverGames = listOf(GameDomainInfo("a"), GameDomainInfo("b"), GameDomainInfo("c"))
        assertEquals(listOf("a", "c"), serverGamesToStore(serverGames) { it == "b" }.map { it.gameId })
    }

    @Test
    fun `the own games count leaves out the sample game, and a game stored anew is read anew from the cache`() = runBlocking<Unit> {
        val koin = start()
        val games = koin.get<GamesRepository>()
        // Two games are stored and one is marked as the sample, so the own count is 1.
        games.storeGame("sample", game(), 1L, GameStatus.FINISHED)
        games.storeGame(gameId, game(), 2L, GameStatus.FINISHED)
        koin.get<GamePrefsRepository>().setSampleGameId("sample")
        assertEquals(1L, games.getOwnGamesCount())

        val cache = koin.get<GamesInfoCache>()
        assertEquals(6, games.getGame(gameId)!!.let { cache.fetchGame(it.gameId, it.gameData) }!!.homeTeamStats.teamPoints)
        val changed = game().apply { homeTeamStats.teamPoints = 9 }
        // Stored again under the same id with home 9. Reading 9 afterwards shows the cache does
        // not return its earlier parse of this id.
        games.storeGame(gameId, changed, 2L, GameStatus.FINISHED)
        assertEquals(9, games.getGame(gameId)!!.let { cache.fetchGame(it.gameId, it.gameData) }!!.homeTeamStats.teamPoints)
    }

    @Test
    fun `a team's game types, last game type and results average come from its games of each type`() = runBlocking<Unit> {
        val koin = start()
        koin.get<TeamsRepository>().storeTeam(owls())
        val games = koin.get<GamesRepository>()
        // Each call starts from a fresh game(), so setting the type, season and home points of one
        // never changes another. The away score stays 2.
        fun typed(type: String, season: String, homePoints: Int) =
            game().apply { gameStateConfig!!.gameType = type; gameStateConfig!!.gameSeason = season; homeTeamStats.teamPoints = homePoints }
        // Game 1 is from another season and game 4 is still in progress. The ids keep the "Home vs
        // Away (x)" form.
        games.storeGame("Harbor Owls vs Valley Foxes (1)", typed("REGULAR_SEASON", "2023-2024", 70), 1L, GameStatus.FINISHED)
        games.storeGame("Harbor Owls vs Valley Foxes (2)", typed("REGULAR_SEASON", "2024-2025", 60), 2L, GameStatus.FINISHED)
        games.storeGame("Harbor Owls vs Valley Foxes (3)", typed("REGULAR_SEASON", "2024-2025", 81), 3L, GameStatus.FINISHED)
        games.storeGame("Harbor Owls vs Valley Foxes (4)", typed("REGULAR_SEASON", "2024-2025", 99), 4L, GameStatus.IN_PROGRESS)
        val teamGames = koin.get<FetchTeamGamesInteractor>()("Harbor Owls")

        val current = GameFilterType("REGULAR_SEASON", "2024-2025")
        // Both game types the team played, with the 2024-2025 type listed first.
        assertEquals(listOf(current, GameFilterType("REGULAR_SEASON", "2023-2024")), koin.get<GetGameTypesInteractor>()("owls", teamGames))
        // The 2024-2025 type, that of the latest games, 2 to 4.
        assertEquals(current, koin.get<GetTeamLastGameTypeInteractor>()("owls", teamGames))
        // Only games 2 and 3 count: (60 + 81) / 2 = 70.5, shown as 71, against the away team's 2
        // in each. Game 4's 99 would have raised the average, and game 1 belongs to another
        // season.
        assertEquals("71 - 2", koin.get<GetTeamResultsAverageInteractor>()("owls", current, teamGames))
        // A game type the team never played gives an empty string, not "0 - 0".
        assertEquals("", koin.get<GetTeamResultsAverageInteractor>()("owls", GameFilterType("PLAYOFFS", "2024-2025"), teamGames))
    }
}
