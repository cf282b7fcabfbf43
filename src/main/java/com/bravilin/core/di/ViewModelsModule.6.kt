/*
 * Wires the application's screen view models into a Koin module so that screens ask the container
 * for them instead of building them. Each definition pulls its constructor arguments from the
 * container by type with get, so every interactor, repository, preferences store and cache named
 * here must itself be defined in a module loaded alongside this one. Koin runs each lambda lazily,
 * on the first request for that view model, and then hands the same instance to every later
 * caller, so any state a view model holds outlives the screen that first used it.
 */
package com.bravilin.core.di

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.ChangePlayerActionInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.GetAllTeamLogoPathsInteractor
import com.bravilin.core.domain.interactors.GetPlayerInteractor
import com.bravilin.core.domain.interactors.GetPlayerResultsBoxScoreInteractor
import com.bravilin.core.domain.interactors.GetPlayerStatsInteractor
import com.bravilin.core.domain.interactors.GetSortedTeamStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamBoxScoreInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamPerGameAvgStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonOverallResultsInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamShotsInteractor
import com.bravilin.core.domain.interactors.GetTeamStatsPerMinuteInteractor
import com.bravilin.core.domain.interactors.LogPhaseGameInteractor
import com.bravilin.core.domain.interactors.StoreNewGameInteractor
import com.bravilin.core.domain.interactors.TrackActionInteractor
import com.bravilin.core.domain.interactors.TrackAlreadyCreatedActionInteractor
import com.bravilin.core.domain.interactors.TrackOnlyTeamActionInteractor
import com.bravilin.core.domain.interactors.TrackSubstitutionInteractor
import com.bravilin.core.domain.interactors.TrackTeamActionInteractor
import com.bravilin.core.domain.repositories.AuthenticationRepository
import com.bravilin.core.domain.repositories.CompetitionManagerRepository
import com.bravilin.core.domain.repositories.StripeRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.features.competition_manager.CompetitionManagerViewModel
import com.bravilin.core.presentation.features.competition_manager.admins_management.CompetitionAdminsViewModel
import com.bravilin.core.presentation.features.competition_manager.category_management.CategoryManagementViewModel
import com.bravilin.core.presentation.features.competition_manager.competition_management.CompetitionManagementViewModel
import com.bravilin.core.presentation.features.competition_manager.statistician_management.CategoryStatisticiansViewModel
import com.bravilin.core.presentation.features.desktop_upgrade.DesktopUpgradeViewModel
import com.bravilin.core.presentation.features.player_boxscore.PlayerBoxScoreViewModel
import com.bravilin.core.presentation.features.player_global_stats.GetPlayersGlobalStatsInteractor
import com.bravilin.core.presentation.features.player_global_stats.RosterViewModel
import com.bravilin.core.presentation.features.team_game_selection.TeamGamesSelectionViewModel
import com.bravilin.core.presentation.features.team_season_adv_report.TeamSeasonAdvancedReportViewModel
import com.bravilin.core.presentation.features.team_sorted_stats.TeamSortedStatsViewModel
import com.bravilin.core.presentation.features.team_stats_per_minutes.TeamStatsPerMinuteViewModel
import com.bravilin.core.presentation.features.tracking_court.TrackingCourtViewModel
import org.koin.dsl.module

// View models are registered as singletons, each built from dependencies resolved out of the Koin scope.
val viewModelsModule = module {
    // The tracking court view model takes the largest set of collaborators: the tracking
    // interactors, game storage, phase logging and game preferences. Arguments are passed by
    // position, so their order here must follow the constructor's parameter order, and the
    // explicit type on each get keeps resolution from depending on inference.
    single {
        TrackingCourtViewModel(
            get<ChangePlayerActionInteractor>(),
            get<TrackActionInteractor>(),
            get<TrackAlreadyCreatedActionInteractor>(),
            get<TrackTeamActionInteractor>(),
            get<TrackOnlyTeamActionInteractor>(),
            get<TrackSubstitutionInteractor>(),
            get<StoreNewGameInteractor>(),
            get<LogPhaseGameInteractor>(),
            get<GamePrefsRepository>()
        )
    }
    // One interactor is enough here, and because the definition is a single, the roster view model
    // is created once and reused on every later request.
    single { RosterViewModel(get<GetPlayersGlobalStatsInteractor>()) }
    // The sorted-stats and per-minute view models share one shape: the auth preferences repository
    // first, then the screen's own interactor.
    single { TeamSortedStatsViewModel(get<AuthPrefsRepository>(), get<GetSortedTeamStatsInteractor>()) }
    single { TeamStatsPerMinuteViewModel(get<AuthPrefsRepository>(), get<GetTeamStatsPerMinuteInteractor>()) }
    single {
        // Besides its interactors, this view model receives the games info cache from the
        // container rather than creating its own, so it uses whatever definition is registered for
        // GamesInfoCache.
        TeamGamesSelectionViewModel(
            get<GetPlayerInteractor>(),
            get<GetTeamInteractor>(),
            get<GetAllTeamLogoPathsInteractor>(),
            get<GetPlayerStatsInteractor>(),
            get<FetchTeamGamesInteractor>(),
            get<GamesInfoCache>()
        )
    }
    single {
        // The season report combines five sources (season totals, per-game averages, overall
        // results, box score and shots) with auth preferences, all resolved when the view model is
        // first requested.
        TeamSeasonAdvancedReportViewModel(
            get<AuthPrefsRepository>(),
            get<GetTeamSeasonStatsInteractor>(),
            get<GetTeamPerGameAvgStatsInteractor>(),
            get<GetTeamSeasonOverallResultsInteractor>(),
            get<GetTeamBoxScoreInteractor>(),
            get<GetTeamShotsInteractor>()
        )
    }
    single {
        // Needs only auth preferences and the player results box score interactor.
        PlayerBoxScoreViewModel(
            get<AuthPrefsRepository>(),
            get<GetPlayerResultsBoxScoreInteractor>()
        )
    }
    // The upgrade view model is the only one here that receives the authentication and Stripe
    // repositories, alongside auth preferences.
    single { DesktopUpgradeViewModel(get<AuthPrefsRepository>(), get<AuthenticationRepository>(), get<StripeRepository>()) }
    // The five competition manager view models all take the same two dependencies in the same
    // order, auth preferences then the competition manager repository; if either has no
    // definition, creating any of them fails at runtime on its first request.
    single { CompetitionManagerViewModel(get<AuthPrefsRepository>(), get<CompetitionManagerRepository>()) }
    single { CompetitionManagementViewModel(get<AuthPrefsRepository>(), get<CompetitionManagerRepository>()) }
    single { CompetitionAdminsViewModel(get<AuthPrefsRepository>(), get<CompetitionManagerRepository>()) }
    single { CategoryStatisticiansViewModel(get<AuthPrefsRepository>(), get<CompetitionManagerRepository>()) }
    single { CategoryManagementViewModel(get<AuthPrefsRepository>(), get<CompetitionManagerRepository>()) }
}
