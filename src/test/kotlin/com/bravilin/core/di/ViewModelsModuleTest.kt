/*
 * The view-model module as the started core joins it: every screen's view model resolves, the
 * screens' as one shared instance and the analysis ones anew on each request.
 */
package com.bravilin.core.di

import com.bravilin.core.onboarding.OnboardingViewModel
import com.bravilin.core.presentation.features.call_up_players.SelectCalledPlayersViewModel
import com.bravilin.core.presentation.features.dashboard.DashboardViewModel
import com.bravilin.core.presentation.features.game_analysis.GameAnalysisViewModel
import com.bravilin.core.presentation.features.home.HomeViewModel
import com.bravilin.core.presentation.features.in_game_insights.QuarterInsightsViewModel
import com.bravilin.core.presentation.features.player_profile.PlayerProfileViewModel
import com.bravilin.core.presentation.features.season_analysis.PlayerSeasonAnalysisViewModel
import com.bravilin.core.presentation.features.season_analysis.SeasonAnalysisViewModel
import com.bravilin.core.presentation.features.settle
import com.bravilin.core.presentation.features.splash.SplashViewModel
import com.bravilin.core.presentation.features.team_profile.TeamProfileViewModel
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin
import java.io.File

class ViewModelsModuleTest {
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        stopKoin()
    }

    @Test
    fun `every view model resolves from the started core, the analysis ones anew on each request`() = runBlocking<Unit> {
        // initKoin returns the started application, and its koin serves every lookup below.
        val koin = initKoin(tmp).koin
        // SplashViewModel is resolved and settled before any screen view model is requested.
        koin.get<SplashViewModel>().settle()
        // Each entry is a lambda, so every call performs a fresh lookup instead of reusing one
        // instance.
        val screens = listOf(
            { koin.get<HomeViewModel>() }, { koin.get<OnboardingViewModel>() }, { koin.get<DashboardViewModel>() },
            { koin.get<PlayerProfileViewModel>() }, { koin.get<TeamProfileViewModel>() }, { koin.get<SelectCalledPlayersViewModel>() },
        )
        // Two lookups of a screen view model must give the very same object.
        screens.forEach { assertSame(it(), it()) }
        val analyses = listOf(
            { koin.get<GameAnalysisViewModel>() }, { koin.get<QuarterInsightsViewModel>() },
            { koin.get<SeasonAnalysisViewModel>() }, { koin.get<PlayerSeasonAnalysisViewModel>() },
        )
        // Two lookups of an analysis view model must give two different objects.
        analyses.forEach { assertNotSame(it(), it()) }
    }
}
