/*
 * The first-boot sample through the started core: on an empty data folder, started twice, the
 * launch's first-boot step stores the bundled sample teams (with their rosters) and the sample
 * game once; the sample game is found among the stored games and its players' statistics are
 * rebuilt from it.
 */
package com.bravilin.core.data

import com.bravilin.core.di.initKoin
import com.bravilin.core.domain.interactors.FetchTeamsInteractor
import com.bravilin.core.domain.interactors.GetTeamIdByNameInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.domain.interactors.GetTeamStatsInteractor
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.utils.findSampleGameId
import com.bravilin.core.utils.isSampleGame
import com.bravilin.core.utils.parseGameInfoData
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin
import java.io.File

class FirstBootSampleTest {
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        stopKoin()
    }

    @Test
    fun `started twice on an empty folder, the sample teams and game are stored once and the sample game is found`() = runBlocking<Unit> {
        repeat(2) {
            val koin = initKoin(tmp).koin
            // the launch's first-boot step, as the splash takes it
            val gamePrefs = koin.get<GamePrefsRepository>()
            if (gamePrefs.isFirstBoot() == null) {
                koin.get<TeamsRepository>().addPrepopulatedTeams()
                koin.get<GamesRepository>().addPrepopulatedGame()
                gamePrefs.setFirstBootDone()
            }
            stopKoin()
        }
        val koin = initKoin(tmp).koin
        assertEquals(listOf("Lakeside Hawks", "Riverside Rockets"), koin.get<FetchTeamsInteractor>()().map { it.teamInfo.teamName })

        val games = koin.get<GamesRepository>()
        val gameIds = games.fetchAllGameIds()
        val game = games.getGame(gameIds.single())!!.gameData.parseGameInfoData()!!
        assertEquals(gameIds.single(), findSampleGameId(gameIds) { game.isSampleGame(it) })

        val hawks = koin.get<GetTeamIdByNameInteractor>()("Lakeside Hawks")!!
        assertTrue(koin.get<GetTeamPlayersInteractor>()(hawks).map { it.localId }.containsAll(game.homePlayers.map { it.playerLocalUUID }))
        assertEquals(
            game.homePlayers.associate { it.playerLocalUUID to it.points }.filterValues { it > 0 },
            koin.get<GetTeamStatsInteractor>()(hawks).associate { it.playerId to it.points }.filterValues { it > 0 }
        )
    }
}
