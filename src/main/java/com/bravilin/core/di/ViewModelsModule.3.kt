/*
 * Builds each presentation-layer view model by pulling its interactors, preference repositories
 * and caches out of a Koin scope and passing them in order to the constructor. Every factory has
 * the same shape: it takes the scope and a parameter holder, the two values Koin supplies when it
 * builds an instance. Each dependency is resolved by type at call time, so a type with no
 * registered definition fails when that view model is created. Whether two view models share one
 * repository or cache instance depends on how that type is declared in the scope, not on these
 * functions.
 */
package com.bravilin.core.di

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.DeleteGameInteractor
import com.bravilin.core.domain.interactors.EditGameDataInteractor
import com.bravilin.core.domain.interactors.FetchAllFollowedTeamsInteractor
import com.bravilin.core.domain.interactors.FetchFollowedTeamInteractor
import com.bravilin.core.domain.interactors.FetchFollowedTeamsInfoInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.FetchUserLatestInfoInteractor
import com.bravilin.core.domain.interactors.FollowTeamByIdInteractor
import com.bravilin.core.domain.interactors.FollowTeamInteractor
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetGameInteractor
import com.bravilin.core.domain.interactors.StoreFollowedTeamInfoInteractor
import com.bravilin.core.domain.interactors.StoreFollowedTeamsInfoInteractor
import com.bravilin.core.domain.interactors.StoreUserLatestInfoInteractor
import com.bravilin.core.domain.repositories.CompetitionManagerRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.ConfigPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.domain.repositories.preferences.TeamPrefsRepository
import com.bravilin.core.presentation.features.edit_team_names.EditTeamNamesCoreViewModel
import com.bravilin.core.presentation.features.follow_team.FollowTeamViewModel
import com.bravilin.core.presentation.features.followed_teams_fetcher.FetcherViewModel
import com.bravilin.core.presentation.features.game_advanced_stats.GameAdvancedStatsViewModel
import com.bravilin.core.presentation.features.game_box_score.BoxScoreViewModel
import com.bravilin.core.presentation.features.game_report.GameReportViewModel
import com.bravilin.core.presentation.features.game_stats.GameStatsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// View model factories: one private function per view model, each resolving its
// dependencies from the Koin scope and building the view model.
private fun editTeamNamesViewModel(scope: Scope, params: ParametersHolder): EditTeamNamesCoreViewModel = EditTeamNamesCoreViewModel(
    scope.get<EditGameDataInteractor>(),
    scope.get<DeleteGameInteractor>(),
)

/**
 * Arguments are positional, so their order must follow the constructor's parameter order. Each
 * scope.get names its type explicitly, so the resolved type comes from the type argument and is
 * not inferred from the constructor.
 */
private fun followTeamViewModel(scope: Scope, params: ParametersHolder): FollowTeamViewModel = FollowTeamViewModel(
    scope.get<FollowTeamInteractor>(),
    scope.get<FollowTeamByIdInteractor>(),
    scope.get<FetchFollowedTeamInteractor>(),
    scope.get<StoreFollowedTeamInfoInteractor>(),
    scope.get<TeamPrefsRepository>(),
)

/**
 * Builds the fetcher with both the fetch and the store interactors for followed teams and for user
 * info, plus auth prefs and the competition manager. All seven are resolved one after another
 * before construction, so any single missing definition aborts creation of the whole view model.
 */
private fun fetcherViewModel(scope: Scope, params: ParametersHolder): FetcherViewModel = FetcherViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<FetchFollowedTeamsInfoInteractor>(),
    scope.get<FetchAllFollowedTeamsInteractor>(),
    scope.get<StoreFollowedTeamsInfoInteractor>(),
    scope.get<FetchUserLatestInfoInteractor>(),
    scope.get<StoreUserLatestInfoInteractor>(),
    scope.get<CompetitionManagerRepository>(),
)

/**
 * The box score view model needs only the auth preferences, so this factory resolves just that one
 * dependency.
 */
private fun boxScoreViewModel(scope: Scope, params: ParametersHolder): BoxScoreViewModel = BoxScoreViewModel(
    scope.get<AuthPrefsRepository>(),
)

/**
 * Unlike most factories here, this one passes ConfigPrefsRepository rather than
 * AuthPrefsRepository. GamesInfoCache comes last, after the competition manager.
 */
private fun gameReportViewModel(scope: Scope, params: ParametersHolder): GameReportViewModel = GameReportViewModel(
    scope.get<ConfigPrefsRepository>(),
    scope.get<GetGameInteractor>(),
    scope.get<GetAllPremiumTeamNamesInteractor>(),
    scope.get<GamePrefsRepository>(),
    scope.get<CompetitionManagerRepository>(),
    scope.get<GamesInfoCache>(),
)

/**
 * Resolves the same set as the game report factory, except that AuthPrefsRepository replaces
 * ConfigPrefsRepository. The game prefs and premium-names arguments come in the opposite order,
 * following this constructor.
 */
private fun gameStatsViewModel(scope: Scope, params: ParametersHolder): GameStatsViewModel = GameStatsViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetGameInteractor>(),
    scope.get<GamePrefsRepository>(),
    scope.get<GetAllPremiumTeamNamesInteractor>(),
    scope.get<CompetitionManagerRepository>(),
    scope.get<GamesInfoCache>(),
)

/**
 * Resolves only auth prefs and premium team names; no game lookup, fetcher or cache is requested.
 */
private fun gameAdvancedStatsViewModel(scope: Scope, params: ParametersHolder): GameAdvancedStatsViewModel = GameAdvancedStatsViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetAllPremiumTeamNamesInteractor>(),
)
