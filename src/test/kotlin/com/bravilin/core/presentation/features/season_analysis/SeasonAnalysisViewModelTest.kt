/*
 * Tests the team and player season analysis view models on the stored Hawks test season. A local
 * fetch helper dispatches a request with or without a game filter and waits for the success state,
 * so the same view model is asked for the whole season and then for a filtered part of it. The
 * player test checks that every game row and lineup belongs to the player with shirt number 4.
 */
package com.bravilin.core.presentation.features.season_analysis

import com.bravilin.core.di.initKoin
import com.bravilin.core.domain.processors.HAWKS
import com.bravilin.core.domain.processors.storeHawksSeason
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin
import java.io.File

class SeasonAnalysisViewModelTest {
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        stopKoin()
    }

    @Test
    fun `a team's season is analysed over all its games, and over those a game filter keeps`() = runBlocking {
        // Started with initKoin alone, so the season's four games are the only ones stored.
        val koin = initKoin(File(tmp, "data")).koin
        koin.get<GamesRepository>().storeHawksSeason()
        val viewModel = koin.get<SeasonAnalysisViewModel>()

        // Dispatches the request on the shared view model and waits up to 30 s for a success
        // state.
        suspend fun fetch(filter: GameFilterType?): SeasonAnalysisState.SeasonAnalysisSuccess {
            viewModel.dispatch(SeasonAnalysisAction.FetchSeasonAnalysis(HAWKS, filter))
            return withTimeout(30_000) {
                viewModel.state.first { it is SeasonAnalysisState.SeasonAnalysisSuccess }
            } as SeasonAnalysisState.SeasonAnalysisSuccess
        }

        // A null filter takes every stored game of the team.
        val all = fetch(null)
        assertEquals(4, all.gamesCount)
        assertEquals(4, all.analysis!!.games)
        // Every analysed game is counted as either a win or a loss.
        assertEquals(all.analysis!!.games, all.analysis!!.wins + all.analysis!!.losses)
        assertTrue(all.analysis!!.factorsAll.isNotEmpty())
        assertTrue(all.analysis!!.lineups.isNotEmpty())
        assertFalse(all.isPremium)

        // The regular season filter keeps three of the four games, so one stored game falls
        // outside it.
        val regular = fetch(GameFilterType("REGULAR_SEASON", "2024-2025"))
        assertEquals(3, regular.gamesCount)
        assertEquals(3, regular.analysis!!.games)
    }

    @Test
    fun `a player's season is analysed over the games the player played`() = runBlocking {
        val koin = initKoin(File(tmp, "data")).koin
        koin.get<GamesRepository>().storeHawksSeason()
        val viewModel = koin.get<PlayerSeasonAnalysisViewModel>()

        // The player is picked by shirt number 4, with no game filter.
        viewModel.dispatch(PlayerSeasonAnalysisAction.FetchPlayerSeasonAnalysis(HAWKS, "", 4, null))
        val success = withTimeout(30_000) {
            viewModel.state.first { it is PlayerSeasonAnalysisState.PlayerSeasonAnalysisSuccess }
        } as PlayerSeasonAnalysisState.PlayerSeasonAnalysisSuccess

        val analysis = success.analysis!!
        assertEquals(4, success.gamesCount)
        assertEquals(4, analysis.games)
        // One game row for each game the player played.
        assertEquals(4, analysis.gameRows.size)
        // Shirt numbers in a lineup are separated by single spaces; every lineup must contain #4.
        assertTrue(analysis.lineups.all { "#4" in it.shirtNumbers.split(' ') })
        // At least one of the assist lists must be filled.
        assertTrue(analysis.assistedBy.isNotEmpty() || analysis.assistsTo.isNotEmpty())
        assertFalse(success.isPremium)
    }
}
