/*
 * Registers the screens' view models with Koin, each built by resolving every constructor argument
 * from the container with get(), either inline or through a builder of the (Scope,
 * ParametersHolder) shape at the end of this file. Declared as single, each is created once on
 * first request, and that same instance is returned afterwards, so any state it holds is shared by
 * every consumer; the analysis view models are factories, built anew on each request. Every
 * interactor, repository and cache named here must be defined in a module loaded into the same
 * Koin application, or resolution fails when the view model is first requested.
 */
package com.bravilin.core.di

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.FetchAndCatchAllGamesInteractor
import com.bravilin.core.domain.interactors.FetchFollowedCategoryRolesInteractor
import com.bravilin.core.domain.interactors.FetchMyFollowedTeamRolesInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetGameTypesInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamLastGameTypeInteractor
import com.bravilin.core.domain.interactors.GetTeamResultsAverageInteractor
import com.bravilin.core.domain.repositories.AuthenticationRepository
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AdvertsPrefsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.onboarding.OnboardingViewModel
import com.bravilin.core.presentation.features.call_up_players.SelectCalledPlayersViewModel
import com.bravilin.core.presentation.features.dashboard.DashboardViewModel
import com.bravilin.core.presentation.features.game_analysis.GameAnalysisViewModel
import com.bravilin.core.presentation.features.home.HomeViewModel
import com.bravilin.core.presentation.features.in_game_insights.QuarterInsightsViewModel
import com.bravilin.core.presentation.features.player_profile.PlayerProfileViewModel
import com.bravilin.core.presentation.features.season_analysis.PlayerSeasonAnalysisViewModel
import com.bravilin.core.presentation.features.season_analysis.SeasonAnalysisViewModel
import com.bravilin.core.presentation.features.splash.SplashViewModel
import com.bravilin.core.presentation.features.team_profile.TeamProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Takes effect only once it is loaded into Koin together with the modules that provide the
 * dependencies below.
 */
val viewModelsModule = module {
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
            getLastGameInteractor = get(),
            getAllMvpsInteractor = get(),
            getAllTeamLogoPathsInteractor = get(),
            gameDetailsRepository = get(),
            getAllPremiumTeamNamesInteractor = get(),
            fetchLiveGamesInteractor = get(),
            getTeamLastGameTypeInteractor = get(),
            getAllNonFinishedGamesIdsInteractor = get(),
            gamesInfoCache = get()
        )
    }

    single { createSplashViewModel(this, it) }

    single {
        HomeViewModel(
            authPrefsRepository = get(),
            gamesRepository = get(),
            setUserTypeInteractor = get(),
            syncInstallAttributionInteractor = get()
        )
    }

    single {
        OnboardingViewModel(
            gamePrefs = get(),
            authPrefs = get(),
            gamesRepository = get(),
            teamsRepository = get()
        )
    }

    // All nine dependencies must resolve before this instance is built, so one missing binding
    // makes PlayerProfileViewModel fail on its first injection.
    single {
        PlayerProfileViewModel(
            authPrefsRepository = get(),
            getPlayerInteractor = get(),
            getTeamInteractor = get(),
            getGameTypesInteractor = get(),
            getTeamLastGameTypeInteractor = get(),
            getTeamResultsAverageInteractor = get(),
            fetchTeamGamesInteractor = get(),
            getPlayerStatsInteractor = get(),
            getTeamPlayerLocalIdInteractor = get(),
        )
    }

    single { createTeamProfileViewModel(this, it) }

    single { SelectCalledPlayersViewModel(get(),get()) }

    factory { gameAnalysisViewModel(this, it) }
    factory { quarterInsightsViewModel(this, it) }
    factory { seasonAnalysisViewModel(this, it) }
    factory { playerSeasonAnalysisViewModel(this, it) }
}

/**
 * Resolves ten dependencies eagerly, so a missing registration for any of them, GamesInfoCache
 * included, makes the splash view model's creation throw. Whether these repositories are the same
 * instances held by other view models depends on how each type is registered, not on this call.
 */
internal fun createSplashViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): SplashViewModel =
  SplashViewModel(
    scope.get<AuthenticationRepository>(),
    scope.get<GamePrefsRepository>(),
    scope.get<AuthPrefsRepository>(),
    scope.get<AdvertsPrefsRepository>(),
    scope.get<TeamsRepository>(),
    scope.get<GamesRepository>(),
    scope.get<FetchMyFollowedTeamRolesInteractor>(),
    scope.get<FetchFollowedCategoryRolesInteractor>(),
    scope.get<FetchAndCatchAllGamesInteractor>(),
    scope.get<GamesInfoCache>(),
  )

/**
 * AuthPrefsRepository comes last here, unlike most creators, because arguments must follow this
 * constructor's order. Putting it elsewhere would only compile if the types still lined up with
 * the constructor's parameters.
 */
internal fun createTeamProfileViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): TeamProfileViewModel =
  TeamProfileViewModel(
    scope.get<GetTeamInteractor>(),
    scope.get<GetTeamLastGameTypeInteractor>(),
    scope.get<GetGameTypesInteractor>(),
    scope.get<GetTeamResultsAverageInteractor>(),
    scope.get<FetchTeamGamesInteractor>(),
    scope.get<AuthPrefsRepository>(),
  )

/**
 * Resolves auth prefs, premium team names, the team games fetcher and the games cache, in that
 * order, which this constructor expects.
 */
private fun gameAnalysisViewModel(scope: Scope, params: ParametersHolder): GameAnalysisViewModel = GameAnalysisViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetAllPremiumTeamNamesInteractor>(),
    scope.get<FetchTeamGamesInteractor>(),
    scope.get<GamesInfoCache>(),
)

/**
 * Uses the same four dependencies in the same order as the game analysis factory. Both receive one
 * shared cache object only if GamesInfoCache is declared as a single in the scope.
 */
private fun quarterInsightsViewModel(scope: Scope, params: ParametersHolder): QuarterInsightsViewModel = QuarterInsightsViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetAllPremiumTeamNamesInteractor>(),
    scope.get<FetchTeamGamesInteractor>(),
    scope.get<GamesInfoCache>(),
)

/**
 * Has the same dependency list and order as the two factories above, so any constructor change
 * must be made in each factory separately.
 */
private fun seasonAnalysisViewModel(scope: Scope, params: ParametersHolder): SeasonAnalysisViewModel = SeasonAnalysisViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetAllPremiumTeamNamesInteractor>(),
    scope.get<FetchTeamGamesInteractor>(),
    scope.get<GamesInfoCache>(),
)

/**
 * The player-level season analysis gets exactly the same four dependencies as the team-level
 * season analysis factory.
 */
private fun playerSeasonAnalysisViewModel(scope: Scope, params: ParametersHolder): PlayerSeasonAnalysisViewModel = PlayerSeasonAnalysisViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetAllPremiumTeamNamesInteractor>(),
    scope.get<FetchTeamGamesInteractor>(),
    scope.get<GamesInfoCache>(),
)
