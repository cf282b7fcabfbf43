/*
 * Builds the app's feature view models for the Koin container by pulling repositories, interactors
 * and the API client from definitions registered elsewhere, so this module only resolves when
 * loaded alongside those. Because every entry uses single, one instance of each view model lives
 * for the life of the Koin context, and any state it holds carries over between every screen that
 * requests it.
 */
package com.bravilin.core.di

import com.bravilin.core.data.remote.BsaClientApi
import com.bravilin.core.data.shared_prefs.AuthPrefsRepositoryImpl
import com.bravilin.core.domain.interactors.FetchPostGamePlayActionsInteractor
import com.bravilin.core.domain.interactors.GetPlayerCompositionsStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamIdByNameInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonSpecificSystemStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonSystemStatsInteractor
import com.bravilin.core.domain.repositories.CompetitionManagerRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.features.competition_info_manager.CompetitionInfoManagerViewModel
import com.bravilin.core.presentation.features.competition_manager.admin_standings.AdminPhaseStandingsViewModel
import com.bravilin.core.presentation.features.follow_competitions.info.CompetitionInfoViewModel
import com.bravilin.core.presentation.features.systems.GameSystemsViewModel
import com.bravilin.core.presentation.features.team_season_player_composition_stats.TeamPlayerCompositionStatsViewModel
import com.bravilin.core.presentation.features.team_season_system_stats.TeamSeasonSystemStatsViewModel
import com.bravilin.core.utils.analytics.MetricsTrackerViewModel
import org.koin.dsl.module

// Registers the view models as singletons whose dependencies are resolved
// from the Koin scope.
val viewModelsModule = module {
    // Koin builds this on first request. The get calls fill constructor parameters by position, so
    // their order must match the constructor's.
    single {
        // Only this definition asks for AuthPrefsRepositoryImpl by its concrete class, while the
        // others ask for AuthPrefsRepository. Koin matches the requested type, so that class must
        // itself be resolvable.
        GameSystemsViewModel(
            get<GamePrefsRepository>(),
            get<AuthPrefsRepositoryImpl>(),
            get<GetTeamIdByNameInteractor>(),
            get<GetTeamInteractor>(),
            get<FetchPostGamePlayActionsInteractor>()
        )
    }
    // This view model takes BsaClientApi directly rather than going through an interactor.
    single {
        MetricsTrackerViewModel(
            get<BsaClientApi>(),
            get<AuthPrefsRepository>()
        )
    }
    single {
        TeamSeasonSystemStatsViewModel(
            get<AuthPrefsRepository>(),
            get<GamePrefsRepository>(),
            get<GetTeamInteractor>(),
            get<GetTeamSeasonSystemStatsInteractor>(),
            get<GetTeamSeasonSpecificSystemStatsInteractor>()
        )
    }
    single {
        TeamPlayerCompositionStatsViewModel(
            get<AuthPrefsRepository>(),
            get<GetTeamPlayersInteractor>(),
            get<GetTeamInteractor>(),
            get<GetPlayerCompositionsStatsInteractor>()
        )
    }
    single {
        CompetitionInfoViewModel(
            get<AuthPrefsRepository>(),
            get<CompetitionManagerRepository>()
        )
    }
    // This takes the same two dependencies as CompetitionInfoViewModel, but it is a separate
    // definition, so each view model is its own instance.
    single {
        CompetitionInfoManagerViewModel(
            get<AuthPrefsRepository>(),
            get<CompetitionManagerRepository>()
        )
    }
    // Unlike the other competition view models, this one needs no auth preferences, only the
    // competition repository.
    single {
        AdminPhaseStandingsViewModel(get<CompetitionManagerRepository>())
    }
}
