/*
 * Builds six feature ViewModels by taking each constructor dependency out of a Koin scope. Every
 * factory has the same shape: it takes the Scope and ParametersHolder that Koin gives a definition
 * and returns a fully wired ViewModel. Dependencies are found by type alone, so each requested
 * type must be registered where this scope can reach it. Otherwise the lookup throws when the
 * ViewModel is requested, not when the module loads.
 */
package com.bravilin.core.di

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.BackupGamesInteractor
import com.bravilin.core.domain.interactors.BackupPlayersInteractor
import com.bravilin.core.domain.interactors.BackupPostGamePlaysInteractor
import com.bravilin.core.domain.interactors.BackupPostGameShotTypeActionsInteractor
import com.bravilin.core.domain.interactors.BackupTeamsInteractor
import com.bravilin.core.domain.interactors.DeleteAllCompetitionsInfoInteractor
import com.bravilin.core.domain.interactors.DeleteAllGamesInteractor
import com.bravilin.core.domain.interactors.DeleteAllTeamsInteractor
import com.bravilin.core.domain.interactors.DeleteUserInteractor
import com.bravilin.core.domain.interactors.DesktopSignInInteractor
import com.bravilin.core.domain.interactors.FetchAllFollowedTeamsInteractor
import com.bravilin.core.domain.interactors.FetchAllPostGameActionsInteractor
import com.bravilin.core.domain.interactors.FetchAllPostGameShotTypeActionsInteractor
import com.bravilin.core.domain.interactors.FetchAndCatchAllGamesInteractor
import com.bravilin.core.domain.interactors.FetchCompleteUserInfoInteractor
import com.bravilin.core.domain.interactors.FetchFollowedCategories
import com.bravilin.core.domain.interactors.FetchUserGamesInteractor
import com.bravilin.core.domain.interactors.FollowTeamInteractor
import com.bravilin.core.domain.interactors.GetPlayerBoxScoreInfoInteractor
import com.bravilin.core.domain.interactors.GetPlayerFoulsTurnoversTypeStatsInteractor
import com.bravilin.core.domain.interactors.GetPlayerInteractor
import com.bravilin.core.domain.interactors.GetPlayerResultsBoxScoreInteractor
import com.bravilin.core.domain.interactors.GetPlayerShotChartInteractor
import com.bravilin.core.domain.interactors.GetPlayerTeamSeasonOverallResultsInteractor
import com.bravilin.core.domain.interactors.GetTeamFoulsTurnoversTypeStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.LoginInteractor
import com.bravilin.core.domain.interactors.RegisterInteractor
import com.bravilin.core.domain.interactors.SaveLinkMobileIdentifierInteractor
import com.bravilin.core.domain.interactors.StoreFollowedTeamsInfoInteractor
import com.bravilin.core.domain.interactors.StoreGamesInteractor
import com.bravilin.core.domain.interactors.StoreTeamsAndPlayersInteractor
import com.bravilin.core.domain.interactors.SyncInstallAttributionInteractor
import com.bravilin.core.domain.interactors.UpdateNotificationInteractor
import com.bravilin.core.domain.interactors.ValidatePromoCodeInteractor
import com.bravilin.core.domain.repositories.CompetitionManagerRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.domain.repositories.preferences.TeamPrefsRepository
import com.bravilin.core.presentation.features.player_fouls_turnovers_type_stats.PlayerFoulsTurnoversTypeStatsViewModel
import com.bravilin.core.presentation.features.player_season_report.PlayerSeasonReportViewModel
import com.bravilin.core.presentation.features.player_shot_chart.PlayerShotChartViewModel
import com.bravilin.core.presentation.features.profile.ProfileViewModel
import com.bravilin.core.presentation.features.redeem_promo_code.RedeemPromoCodeViewModel
import com.bravilin.core.presentation.features.team_fouls_turnovers_type_stats.TeamFoulsTurnoversTypeStatsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Wires the season report screen from seven dependencies. It is the only factory here that takes
 * GamePrefsRepository instead of AuthPrefsRepository.
 */
private fun createPlayerSeasonReportViewModel(scope: Scope, params: ParametersHolder): PlayerSeasonReportViewModel {
    // Arguments are positional and must follow the constructor's parameter order. All seven types
    // differ, so putting two in the wrong order fails to compile rather than passing the wrong
    // object.
    return PlayerSeasonReportViewModel(
        scope.get<GamePrefsRepository>(),
        scope.get<GetPlayerInteractor>(),
        scope.get<GetTeamInteractor>(),
        scope.get<GetPlayerResultsBoxScoreInteractor>(),
        scope.get<GetPlayerBoxScoreInfoInteractor>(),
        scope.get<GetPlayerTeamSeasonOverallResultsInteractor>(),
        scope.get<GetPlayerShotChartInteractor>(),
    )
}

/**
 * Builds the shot chart ViewModel from the auth preferences and the shot chart interactor. The
 * season report factory also requests that same interactor type.
 */
private fun createPlayerShotChartViewModel(scope: Scope, params: ParametersHolder): PlayerShotChartViewModel {
    // Each scope.get call resolves when this function runs, so every new ViewModel receives
    // whatever the registered definitions return at that moment.
    return PlayerShotChartViewModel(
        scope.get<AuthPrefsRepository>(),
        scope.get<GetPlayerShotChartInteractor>(),
    )
}

/**
 * Builds the per-player fouls and turnovers breakdown. It takes the same two-dependency shape as
 * the shot chart and promo code factories.
 */
private fun createPlayerFoulsTurnoversTypeStatsViewModel(
    scope: Scope,
    params: ParametersHolder,
): PlayerFoulsTurnoversTypeStatsViewModel {
    // Arguments go in constructor order: first the auth preferences, then the interactor that
    // supplies the player's foul and turnover type stats.
    return PlayerFoulsTurnoversTypeStatsViewModel(
        scope.get<AuthPrefsRepository>(),
        scope.get<GetPlayerFoulsTurnoversTypeStatsInteractor>(),
    )
}

/**
 * Builds the team counterpart of the player fouls and turnovers screen. It pairs the team-level
 * stats interactor with the same auth preferences.
 */
private fun createTeamFoulsTurnoversTypeStatsViewModel(
    scope: Scope,
    params: ParametersHolder,
): TeamFoulsTurnoversTypeStatsViewModel {
    // The arguments follow the player version's order. Only the interactor type differs, so a
    // mistaken swap between the two interactor types would not compile.
    return TeamFoulsTurnoversTypeStatsViewModel(
        scope.get<AuthPrefsRepository>(),
        scope.get<GetTeamFoulsTurnoversTypeStatsInteractor>(),
    )
}

/**
 * Builds the profile ViewModel, the largest consumer in this module. It takes thirty dependencies
 * covering sign-in, account deletion, followed teams, games, post-game actions, bulk deletes,
 * backups and install attribution.
 */
private fun createProfileViewModel(scope: Scope, params: ParametersHolder): ProfileViewModel {
    // A missing registration for any one of the thirty types throws here and stops the whole
    // profile screen from being created. Adding a constructor parameter means adding one get call
    // at the matching position, as in this list: GamesInfoCache is nineteenth and
    // SyncInstallAttributionInteractor is thirtieth.
    return ProfileViewModel(
        scope.get<LoginInteractor>(),
        scope.get<RegisterInteractor>(),
        scope.get<DesktopSignInInteractor>(),
        scope.get<SaveLinkMobileIdentifierInteractor>(),
        scope.get<DeleteUserInteractor>(),
        scope.get<FetchCompleteUserInfoInteractor>(),
        scope.get<StoreTeamsAndPlayersInteractor>(),
        scope.get<FetchUserGamesInteractor>(),
        scope.get<StoreGamesInteractor>(),
        scope.get<UpdateNotificationInteractor>(),
        scope.get<AuthPrefsRepository>(),
        scope.get<TeamPrefsRepository>(),
        scope.get<FollowTeamInteractor>(),
        scope.get<FetchAllFollowedTeamsInteractor>(),
        scope.get<StoreFollowedTeamsInfoInteractor>(),
        scope.get<DeleteAllGamesInteractor>(),
        scope.get<DeleteAllTeamsInteractor>(),
        scope.get<DeleteAllCompetitionsInfoInteractor>(),
        scope.get<GamesInfoCache>(),
        scope.get<FetchAndCatchAllGamesInteractor>(),
        scope.get<FetchAllPostGameActionsInteractor>(),
        scope.get<FetchAllPostGameShotTypeActionsInteractor>(),
        scope.get<FetchFollowedCategories>(),
        scope.get<CompetitionManagerRepository>(),
        scope.get<BackupTeamsInteractor>(),
        scope.get<BackupPlayersInteractor>(),
        scope.get<BackupGamesInteractor>(),
        scope.get<BackupPostGamePlaysInteractor>(),
        scope.get<BackupPostGameShotTypeActionsInteractor>(),
        scope.get<SyncInstallAttributionInteractor>(),
    )
}

/**
 * Builds the promo code redemption ViewModel from the auth preferences and the promo code
 * validation interactor.
 */
private fun createRedeemPromoCodeViewModel(scope: Scope, params: ParametersHolder): RedeemPromoCodeViewModel {
    // Arguments follow the constructor's order, with the auth preferences first and the validation
    // interactor second.
    return RedeemPromoCodeViewModel(
        scope.get<AuthPrefsRepository>(),
        scope.get<ValidatePromoCodeInteractor>(),
    )
}
