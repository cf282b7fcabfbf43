/*
 * Tests the game analysis view model on a stored game of the Hawks test season, once for each
 * side. The expected four factors are computed with the same fourFactors function from the game's
 * own team stats, so the test checks that the view model passes the team and the rival in the
 * right order. The other parts of the analysis are only checked for being present, with the season
 * average depending on whether the chosen side has other stored games.
 */
package com.bravilin.core.presentation.features.game_analysis

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.entities.GameChartCoreViewEntity
import com.bravilin.core.di.initKoin
import com.bravilin.core.domain.interactors.GetGameInteractor
import com.bravilin.core.domain.processors.fourFactors
import com.bravilin.core.domain.processors.storeHawksSeason
import com.bravilin.core.domain.repositories.GamesRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin
import java.io.File

class GameAnalysisViewModelTest {
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        stopKoin()
    }

    @Test
    fun `a stored game is analysed for the home and the away side, against the team's other games`() = runBlocking {
        // Started with initKoin alone, without the splash launch that startCore runs, so the games
        // come from storeHawksSeason only.
        val koin = initKoin(File(tmp, "data")).koin
        // storeHawksSeason returns the ids of the games it stored; the second one is analysed
        // here.
        val gameId = koin.get<GamesRepository>().storeHawksSeason()[1]
        val dao = koin.get<GetGameInteractor>()(gameId)!!
        // The stored row is parsed into a game through the cache; the !! fails the test if it
        // cannot be read.
        val game = koin.get<GamesInfoCache>().fetchGame(dao.gameId, dao.gameData)!!
        val entity = GameChartCoreViewEntity(
            gameId, game.homeTeamStats, game.homePlayers, game.awayTeamStats, game.awayPlayers, game.gameStateConfig!!,
        )

        for (isHome in listOf(true, false)) {
            // A view model is taken from Koin for each side, so the two runs do not share a state
            // flow.
            val viewModel = koin.get<GameAnalysisViewModel>()
            viewModel.dispatch(GameAnalysisAction.FetchGameAnalysis(entity, isHome))
            val success = withTimeout(30_000) {
                viewModel.state.first { it is GameAnalysisState.GameAnalysisSuccess }
            } as GameAnalysisState.GameAnalysisSuccess

            // The chosen side is the team and the other side its rival; fourFactors takes the team
            // first and the rival second.
            val (team, rival) = if (isHome) game.homeTeamStats to game.awayTeamStats else game.awayTeamStats to game.homeTeamStats
            assertEquals(fourFactors(team, rival), success.analysis.team)
            assertEquals(fourFactors(rival, team), success.analysis.rival)
            assertTrue(success.analysis.keys.isNotEmpty())
            assertTrue(success.analysis.plusMinus.isNotEmpty())
            assertTrue(success.analysis.lineups.isNotEmpty())
            // The Hawks (away here) have three other games of the season, the Owls none.
            if (isHome) assertEquals(null, success.analysis.seasonAverage) else assertNotNull(success.analysis.seasonAverage)
            // No premium user is set up here, so the analysis comes back as not premium and the
            // rival can still be picked.
            assertFalse(success.isPremium)
            assertTrue(success.canSelectRival)
        }
    }
}
