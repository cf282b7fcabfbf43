/*
 * Builds each screen's view model by pulling its constructor arguments out of a Koin Scope with
 * get, keyed by the type named in angle brackets. Every function has the same two-parameter shape,
 * which matches Koin's definition lambda Scope.(ParametersHolder) -> T, so each one can stand as a
 * definition body. None of them reads its ParametersHolder, so any runtime parameters passed when
 * a view model is requested are ignored. If a requested type has no definition in the scope, Koin
 * throws at that get and the view model is not built.
 */
package com.bravilin.core.di

import com.bravilin.core.data.shared_prefs.AuthPrefsRepositoryImpl
import com.bravilin.core.domain.interactors.FetchCategoryLiveGamesInteractor
import com.bravilin.core.domain.interactors.FetchFollowedTeamInteractor
import com.bravilin.core.domain.interactors.FetchPostGamePlayActionsInteractor
import com.bravilin.core.domain.interactors.FollowTeamByIdInteractor
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetTeamIdByNameInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamOnOffStatsInteractor
import com.bravilin.core.domain.interactors.StoreFollowedTeamInfoInteractor
import com.bravilin.core.domain.repositories.CompetitionManagerRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.features.competition_manager.category_teams.CategoryTeamsManagementViewModel
import com.bravilin.core.presentation.features.competition_manager.phase_games.PhaseGamesManagementViewModel
import com.bravilin.core.presentation.features.competition_manager.phase_management.PhaseManagementViewModel
import com.bravilin.core.presentation.features.competition_manager.standings.StandingsViewModel
import com.bravilin.core.presentation.features.follow_competitions.PhaseStatsInfoViewModel
import com.bravilin.core.presentation.features.follow_competitions.followed.FollowedCompetitionsViewModel
import com.bravilin.core.presentation.features.follow_competitions.game_ready_info.PhaseGameReadyToTrackViewModel
import com.bravilin.core.presentation.features.follow_competitions.games_to_track.PhaseGamesToTrackViewModel
import com.bravilin.core.presentation.features.follow_competitions.leaders.PhaseLeadersViewModel
import com.bravilin.core.presentation.features.follow_competitions.rounds.PhaseRoundsViewModel
import com.bravilin.core.presentation.features.follow_competitions.search.SearchCompetitionsViewModel
import com.bravilin.core.presentation.features.follow_competitions.standings.PhaseStandingsViewModel
import com.bravilin.core.presentation.features.follow_competitions.stats.FollowedCompetitionStatsViewModel
import com.bravilin.core.presentation.features.follow_competitions.teams.PhaseTeamsViewModel
import com.bravilin.core.presentation.features.game_lineups.GameLineupsStatsViewModel
import com.bravilin.core.presentation.features.game_on_off_data.GameOnOffDataViewModel
import com.bravilin.core.presentation.features.opponent_systems.OpponentSystemsViewModel
import com.bravilin.core.presentation.features.systems.GameSystemsViewModel
import com.bravilin.core.presentation.features.team_on_off_data.TeamOnOffStatsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Factory functions that build the competition manager, follow competitions, game and
// team statistics view models, each resolving its dependencies from the Koin scope.
private fun createPhaseManagementViewModel(scope: Scope, params: ParametersHolder) = PhaseManagementViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<CompetitionManagerRepository>()
)

/**
 * Arguments are passed by position, so their order must follow the constructor's parameter order;
 * here auth preferences come before the competition manager repository.
 */
private fun createPhaseGamesManagementViewModel(scope: Scope, params: ParametersHolder) = PhaseGamesManagementViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<CompetitionManagerRepository>()
)

/**
 * Needs only the competition manager repository, so no auth preferences are resolved for this
 * screen.
 */
private fun createCategoryTeamsManagementViewModel(scope: Scope, params: ParametersHolder) = CategoryTeamsManagementViewModel(
    scope.get<CompetitionManagerRepository>()
)

/**
 * Whether this gets a shared or a fresh repository depends on how that type is defined in the
 * scope, not on this function.
 */
private fun createStandingsViewModel(scope: Scope, params: ParametersHolder) = StandingsViewModel(
    scope.get<CompetitionManagerRepository>()
)

/**
 * Same dependency pair and order as the phase and followed-competition builders.
 */
private fun createSearchCompetitionsViewModel(scope: Scope, params: ParametersHolder) = SearchCompetitionsViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<CompetitionManagerRepository>()
)

/**
 * Kotlin evaluates the get calls left to right, so auth preferences are resolved before the
 * repository.
 */
private fun createFollowedCompetitionsViewModel(scope: Scope, params: ParametersHolder) = FollowedCompetitionsViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<CompetitionManagerRepository>()
)

/**
 * Adds a live-games interactor as a third argument. Because arguments are evaluated in order, a
 * missing interactor fails only after both repositories were already resolved.
 */
private fun createFollowedCompetitionStatsViewModel(scope: Scope, params: ParametersHolder) = FollowedCompetitionStatsViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<CompetitionManagerRepository>(),
    scope.get<FetchCategoryLiveGamesInteractor>()
)

/**
 * Only auth preferences are injected; the competition repository is not passed to this screen.
 */
private fun createPhaseRoundsViewModel(scope: Scope, params: ParametersHolder) = PhaseRoundsViewModel(
    scope.get<AuthPrefsRepository>()
)

/**
 * Takes no dependencies, so both scope and params go unused. It keeps the common signature so it fits
 * alongside the other builders.
 */
private fun createPhaseStandingsViewModel(scope: Scope, params: ParametersHolder) = PhaseStandingsViewModel()

/**
 * Mirrors the rounds builder with a single auth preferences argument.
 */
private fun createPhaseLeadersViewModel(scope: Scope, params: ParametersHolder) = PhaseLeadersViewModel(
    scope.get<AuthPrefsRepository>()
)

/**
 * Uses the same two-repository pair as the other follow-competition screens.
 */
private fun createPhaseStatsInfoViewModel(scope: Scope, params: ParametersHolder) = PhaseStatsInfoViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<CompetitionManagerRepository>()
)

/**
 * Pairs auth preferences with the premium team names interactor. The lineups builder below uses
 * the identical pair.
 */
private fun createGameOnOffDataViewModel(scope: Scope, params: ParametersHolder) = GameOnOffDataViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetAllPremiumTeamNamesInteractor>()
)

/**
 * Single auth preferences dependency, like the rounds and leaders builders.
 */
private fun createPhaseGamesToTrackViewModel(scope: Scope, params: ParametersHolder) = PhaseGamesToTrackViewModel(
    scope.get<AuthPrefsRepository>()
)

/**
 * Resolves auth preferences, then the competition manager repository.
 */
private fun createPhaseGameReadyToTrackViewModel(scope: Scope, params: ParametersHolder) = PhaseGameReadyToTrackViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<CompetitionManagerRepository>()
)

/**
 * Takes the teams repository instead of the competition repository, plus three follow-team
 * interactors. All five must be defined in the scope for construction to succeed.
 */
private fun createPhaseTeamsViewModel(scope: Scope, params: ParametersHolder) = PhaseTeamsViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<TeamsRepository>(),
    scope.get<FollowTeamByIdInteractor>(),
    scope.get<FetchFollowedTeamInteractor>(),
    scope.get<StoreFollowedTeamInfoInteractor>()
)

/**
 * On/off stats come through an interactor rather than straight from a repository.
 */
private fun createTeamOnOffStatsViewModel(scope: Scope, params: ParametersHolder) = TeamOnOffStatsViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetTeamOnOffStatsInteractor>()
)

/**
 * Identical dependency set to the game on/off data builder.
 */
private fun createGameLineupsStatsViewModel(scope: Scope, params: ParametersHolder) = GameLineupsStatsViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetAllPremiumTeamNamesInteractor>()
)

/**
 * The second lookup asks for the concrete AuthPrefsRepositoryImpl, not the AuthPrefsRepository
 * interface. Koin matches by declared or bound type, so the scope must expose the implementation
 * class itself.
 */
private fun createOpponentSystemsViewModel(scope: Scope, params: ParametersHolder) = OpponentSystemsViewModel(
    scope.get<GamePrefsRepository>(),
    scope.get<AuthPrefsRepositoryImpl>()
)

/**
 * Extends the opponent systems dependencies with three interactors for team lookup and post-game
 * play actions. It also resolves the concrete preferences implementation.
 */
private fun createGameSystemsViewModel(scope: Scope, params: ParametersHolder) = GameSystemsViewModel(
    scope.get<GamePrefsRepository>(),
    scope.get<AuthPrefsRepositoryImpl>(),
    scope.get<GetTeamIdByNameInteractor>(),
    scope.get<GetTeamInteractor>(),
    scope.get<FetchPostGamePlayActionsInteractor>()
)
