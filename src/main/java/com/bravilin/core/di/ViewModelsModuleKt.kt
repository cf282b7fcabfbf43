/*
 * Builds each screen's view model by resolving its constructor dependencies from a Koin Scope,
 * with one top-level function per view model. Each function takes a Scope and a ParametersHolder
 * and returns the built instance, which matches the shape of a Koin definition, so a module can
 * call it where a view model is declared. Every dependency is fetched with scope.get when the view
 * model is created, so each repository and interactor must already be registered in the Koin graph
 * or creation throws. The functions share no state, need no call order and are internal to the
 * module.
 */
package com.bravilin.core.di

import com.bravilin.core.domain.interactors.GetTeamBoxScoreInteractor
import com.bravilin.core.domain.interactors.GetTeamIndividualSeasonHighsInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamLineupsTotalStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonOverallResultsInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonSummaryHighsInteractor
import com.bravilin.core.domain.interactors.GetTeamShotsInteractor
import com.bravilin.core.domain.interactors.ResumeGameInteractor
import com.bravilin.core.domain.interactors.SetUserStatusInteractor
import com.bravilin.core.domain.interactors.SetUserTypeInteractor
import com.bravilin.core.domain.interactors.ValidateIosReceiptInteractor
import com.bravilin.core.domain.repositories.GameDetailsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.ConfigPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.UserStatusViewModel
import com.bravilin.core.presentation.features.resume_game.ResumeGameViewModel
import com.bravilin.core.presentation.features.team_avg_stats.TeamAvgStatsViewModel
import com.bravilin.core.presentation.features.team_box_score.TeamBoxScoreViewModel
import com.bravilin.core.presentation.features.team_lineup_stats.TeamLineupsSummaryViewModel
import com.bravilin.core.presentation.features.team_lineups_season_report.TeamSeasonLineupsViewModel
import com.bravilin.core.presentation.features.team_season_report.TeamSeasonReportViewModel
import com.bravilin.core.presentation.features.team_shot_chart.TeamShotChartViewModel
import com.bravilin.core.presentation.features.unknown_shot_points.UnknownShotPointsViewModel
import com.bravilin.core.presentation.features.update_notif_token.UpdateNotificationTokenViewModel
import com.bravilin.core.presentation.features.user_type_survey.UserTypeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Arguments are passed by position, so their order must follow the ResumeGameViewModel
 * constructor, and the explicit type argument on each scope.get picks which registered definition
 * is resolved.
 */
internal fun createResumeGameViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): ResumeGameViewModel =
  ResumeGameViewModel(
    scope.get<ResumeGameInteractor>(),
    scope.get<ConfigPrefsRepository>(),
  )

/**
 * Pairs the auth preferences with the season stats interactor, which the season report creator
 * also requests.
 */
internal fun createTeamAvgStatsViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): TeamAvgStatsViewModel =
  TeamAvgStatsViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetTeamSeasonStatsInteractor>(),
  )

/**
 * GetTeamInteractor, GetTeamPlayersInteractor and GetTeamBoxScoreInteractor are also requested by
 * other creators here. Each call returns a new or a shared instance according to that type's
 * registration.
 */
internal fun createTeamBoxScoreViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): TeamBoxScoreViewModel =
  TeamBoxScoreViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetTeamInteractor>(),
    scope.get<GetTeamPlayersInteractor>(),
    scope.get<GetTeamBoxScoreInteractor>(),
  )

/**
 * Requests the same two types as createTeamSeasonLineupsViewModel, so both lineup screens read
 * from the same kind of interactor.
 */
internal fun createTeamLineupsSummaryViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): TeamLineupsSummaryViewModel =
  TeamLineupsSummaryViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetTeamLineupsTotalStatsInteractor>(),
  )

/**
 * Has the same argument order as the lineups summary creator, with auth preferences first and the
 * lineup totals interactor second.
 */
internal fun createTeamSeasonLineupsViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): TeamSeasonLineupsViewModel =
  TeamSeasonLineupsViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetTeamLineupsTotalStatsInteractor>(),
  )

/**
 * Takes GamePrefsRepository instead of AuthPrefsRepository and resolves seven dependencies. That
 * is the most of any creator except the splash one, so this creation fails if any of the season,
 * box score or shot interactors is unregistered.
 */
internal fun createTeamSeasonReportViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): TeamSeasonReportViewModel =
  TeamSeasonReportViewModel(
    scope.get<GamePrefsRepository>(),
    scope.get<GetTeamSeasonStatsInteractor>(),
    scope.get<GetTeamSeasonSummaryHighsInteractor>(),
    scope.get<GetTeamIndividualSeasonHighsInteractor>(),
    scope.get<GetTeamSeasonOverallResultsInteractor>(),
    scope.get<GetTeamBoxScoreInteractor>(),
    scope.get<GetTeamShotsInteractor>(),
  )

/**
 * Shares GetTeamShotsInteractor with the season report creator.
 */
internal fun createTeamShotChartViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): TeamShotChartViewModel =
  TeamShotChartViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<GetTeamShotsInteractor>(),
  )

/**
 * Depends only on GameDetailsRepository, so it is the only creator here that touches that
 * repository.
 */
internal fun createUnknownShotPointsViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): UnknownShotPointsViewModel =
  UnknownShotPointsViewModel(scope.get<GameDetailsRepository>())

/**
 * Resolves nothing from the scope, so this view model can be created no matter which definitions
 * are registered.
 */
internal fun createUpdateNotificationTokenViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): UpdateNotificationTokenViewModel =
  UpdateNotificationTokenViewModel()

/**
 * Auth preferences come first and the user type interactor second, matching the constructor.
 */
internal fun createUserTypeViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): UserTypeViewModel =
  UserTypeViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<SetUserTypeInteractor>(),
  )

/**
 * Resolves the auth preferences, receipt validation and user status interactors in constructor
 * order. A missing definition for any of them throws when the view model is requested.
 */
internal fun createUserStatusViewModel(
  scope: Scope,
  parameters: ParametersHolder,
): UserStatusViewModel =
  UserStatusViewModel(
    scope.get<AuthPrefsRepository>(),
    scope.get<ValidateIosReceiptInteractor>(),
    scope.get<SetUserStatusInteractor>(),
  )
