/*
 * Tests the in-game quarter insights on the first game of the Hawks test season, read after the
 * second quarter for the home side. Expected scores are summed from the game's own team actions
 * with the five-a-side point values, filtered by quarter, so the test checks that the view model
 * cuts the game at the asked quarter. For example, with the home team scoring 20 in the first
 * quarter and 15 in the second, the quarter points must be 15 and the points so far 35.
 */
package com.bravilin.core.presentation.features.in_game_insights

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.di.initKoin
import com.bravilin.core.domain.interactors.GetGameInteractor
import com.bravilin.core.domain.processors.storeHawksSeason
import com.bravilin.core.domain.repositories.GamesRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin
import java.io.File

class QuarterInsightsViewModelTest {
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        stopKoin()
    }

    @Test
    fun `after the second quarter the insights read the game as it stood then`() = runBlocking {
        // Started with initKoin alone, so the only stored games are the ones storeHawksSeason
        // adds.
        val koin = initKoin(File(tmp, "data")).koin
        val gameId = koin.get<GamesRepository>().storeHawksSeason()[0]
        val dao = koin.get<GetGameInteractor>()(gameId)!!
        val game = koin.get<GamesInfoCache>().fetchGame(dao.gameId, dao.gameData)!!
        val viewModel = koin.get<QuarterInsightsViewModel>()

        // The flag is taken as the home side: the team's expected points below are summed from the
        // home team's actions.
        viewModel.dispatch(QuarterInsightsAction.FetchQuarterInsights(gameId, game, true, 2))
        val success = withTimeout(30_000) {
            viewModel.state.first { it is QuarterInsightsState.QuarterInsightsSuccess }
        } as QuarterInsightsState.QuarterInsightsSuccess

        // Sums the points of the given actions whose quarter lies in the range, using the
        // five-a-side point value of each move.
        fun points(actions: List<com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction>, quarters: IntRange) =
            actions.filter { it.quarter in quarters }.sumOf {
                com.bravilin.core.presentation.helpers.getActionPoints(it.action, com.bravilin.core.presentation.features.games.entities.GameModeType.FIVE_VS_FIVE)
            }
        val insights = success.insights!!
        assertEquals(2, insights.quarter)
        // Points scored within the second quarter only.
        assertEquals(points(game.homeTeamStats.teamActions, 2..2), insights.teamQuarterPoints)
        assertEquals(points(game.awayTeamStats.teamActions, 2..2), insights.rivalQuarterPoints)
        // Points from the first two quarters together, the game as it stood after the second.
        assertEquals(points(game.homeTeamStats.teamActions, 1..2), insights.teamPoints)
        assertEquals(points(game.awayTeamStats.teamActions, 1..2), insights.rivalPoints)
        // At least one of the two insight lists must have content.
        assertFalse(insights.thisQuarter.isEmpty() && insights.gameSoFar.isEmpty())
        assertFalse(success.isPremium)
    }
}
