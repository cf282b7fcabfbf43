/*
 * Registers four view models with Koin, each built by resolving every constructor argument from
 * the container with get(). Declared as single, each is created once on first request, and that
 * same instance is returned afterwards, so any state it holds is shared by every consumer. Every
 * interactor, repository and cache named here must be defined in a module loaded into the same
 * Koin application, or resolution fails when the view model is first requested.
 */
package com.bravilin.core.di

import com.bravilin.core.presentation.features.add_game_notes.AddGameNotesViewModel
import com.bravilin.core.presentation.features.add_game_video.AddGameVideoViewModel
import com.bravilin.core.presentation.features.dashboard.DashboardViewModel
import com.bravilin.core.presentation.features.dashboard.desktop.DesktopDashboardViewModel
import org.koin.dsl.module

/**
 * Takes effect only once it is loaded into Koin together with the modules that provide the
 * dependencies below.
 */
val viewModelsModule = module {
    // get() takes the type to resolve from the editGameDataInteractor parameter's declared type.
    single {
        AddGameVideoViewModel(
            editGameDataInteractor = get(),
        )
    }

    single {
        AddGameNotesViewModel(
            editGameDataInteractor = get(),
        )
    }

    // The whole argument list is resolved on first request, so a single missing definition stops
    // the view model from being created.
    single {
        DashboardViewModel(
            authPrefsRepository = get(),
            fetchTeamsInteractor = get(),
            fetchAllGameIdsInteractor = get(),
            fetchTeamGamesInteractor = get(),
            getTeamIdByNameInteractor = get(),
            getTeamInteractor = get(),
            getTeamPlayersInteractor = get(),
            getTeamStatsInteractor = get(),
            getGameInteractor = get(),
            fetchLastGameInteractor = get(),
            fetchAllMvpsInteractor = get(),
            getAllTeamLogoPathsInteractor = get(),
            repository = get(),
            getAllPremiumTeamNamesInteractor = get(),
            fetchLiveGamesInteractor = get(),
            getTeamLastGameType = get(),
            getAllNonFinishedGamesIdsInteractor = get(),
            gamesInfoCache = get()
        )
    }

    // Many of these dependencies match DashboardViewModel's, so where those are singletons, both
    // view models receive the same instances, including gamesInfoCache.
    single {
        DesktopDashboardViewModel(
            authPrefsRepository = get(),
            fetchGamesInteractor = get(),
            getAllPremiumTeamNamesInteractor = get(),
            fetchTeamsInteractor = get(),
            fetchAllGameIdsInteractor = get(),
            fetchTeamGamesInteractor = get(),
            getTeamIdByNameInteractor = get(),
            getTeamInteractor = get(),
            getTeamPlayersInteractor = get(),
            getTeamStatsInteractor = get(),
            fetchLastGameInteractor = get(),
            getAllTeamLogoPathsInteractor = get(),
            repository = get(),
            fetchLiveGamesInteractor = get(),
            getTeamLastGameType = get(),
            getPlayersGlobalStatsInteractor = get(),
            fetchFollowedTeamsInfoInteractor = get(),
            fetchAllFollowedTeamsInteractor = get(),
            storeFollowedTeamsInfoInteractor = get(),
            fetchUserLatestInfoInteractor = get(),
            storeUserLatestInfoInteractor = get(),
            gamesInfoCache = get()
        )
    }
}
