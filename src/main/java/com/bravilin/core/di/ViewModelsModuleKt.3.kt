/*
 * Builds the Koin module that tells the container how to construct each view model, with every
 * constructor argument looked up by type through get(). Building the module value creates no view
 * model; each lambda runs only when something first asks Koin for that class. That means the
 * module only works if other loaded modules define injectedBy, the transformers, rosterHandler,
 * adaptiveAppUtil, metricsTracker, permissionHandler, analytics and the other arguments. Single
 * entries are cached for the life of the Koin context, so every screen that resolves one shares
 * its state, while factory entries hand out a fresh object on each request. The JvmName annotation
 * fixes the class through which Java code reaches viewModelsModule as a static getter.
 */
@file:JvmName("ViewModelsModuleKt")

package com.bravilin.core.di

import com.bravilin.core.onboarding.OnboardingViewModel
import com.bravilin.core.presentation.UserStatusViewModel
import com.bravilin.core.presentation.features.add_game_notes.AddGameNotesViewModel
import com.bravilin.core.presentation.features.add_game_video.AddGameVideoViewModel
import com.bravilin.core.presentation.features.backup.BackUpViewModel
import com.bravilin.core.presentation.features.call_up_players.SelectCalledPlayersViewModel
import com.bravilin.core.presentation.features.competition_info_manager.CompetitionInfoManagerViewModel
import com.bravilin.core.presentation.features.competition_manager.CompetitionManagerViewModel
import com.bravilin.core.presentation.features.competition_manager.admin_standings.AdminPhaseStandingsViewModel
import com.bravilin.core.presentation.features.competition_manager.admins_management.CompetitionAdminsViewModel
import com.bravilin.core.presentation.features.competition_manager.category_management.CategoryManagementViewModel
import com.bravilin.core.presentation.features.competition_manager.category_teams.CategoryTeamsManagementViewModel
import com.bravilin.core.presentation.features.competition_manager.competition_management.CompetitionManagementViewModel
import com.bravilin.core.presentation.features.competition_manager.phase_games.PhaseGamesManagementViewModel
import com.bravilin.core.presentation.features.competition_manager.phase_management.PhaseManagementViewModel
import com.bravilin.core.presentation.features.competition_manager.standings.StandingsViewModel
import com.bravilin.core.presentation.features.competition_manager.statistician_management.CategoryStatisticiansViewModel
import com.bravilin.core.presentation.features.dashboard.DashboardViewModel
import com.bravilin.core.presentation.features.dashboard.desktop.DesktopDashboardViewModel
import com.bravilin.core.presentation.features.desktop_upgrade.DesktopUpgradeViewModel
import com.bravilin.core.presentation.features.edit_player_game.EditPlayersAfterGameCoreViewModel
import com.bravilin.core.presentation.features.edit_player_minutes.EditPlayerMinutesCoreViewModel
import com.bravilin.core.presentation.features.edit_team_names.EditTeamNamesCoreViewModel
import com.bravilin.core.presentation.features.follow_competitions.PhaseStatsInfoViewModel
import com.bravilin.core.presentation.features.follow_competitions.followed.FollowedCompetitionsViewModel
import com.bravilin.core.presentation.features.follow_competitions.game_ready_info.PhaseGameReadyToTrackViewModel
import com.bravilin.core.presentation.features.follow_competitions.games_to_track.PhaseGamesToTrackViewModel
import com.bravilin.core.presentation.features.follow_competitions.info.CompetitionInfoViewModel
import com.bravilin.core.presentation.features.follow_competitions.leaders.PhaseLeadersViewModel
import com.bravilin.core.presentation.features.follow_competitions.rounds.PhaseRoundsViewModel
import com.bravilin.core.presentation.features.follow_competitions.search.SearchCompetitionsViewModel
import com.bravilin.core.presentation.features.follow_competitions.standings.PhaseStandingsViewModel
import com.bravilin.core.presentation.features.follow_competitions.stats.FollowedCompetitionStatsViewModel
import com.bravilin.core.presentation.features.follow_competitions.teams.PhaseTeamsViewModel
import com.bravilin.core.presentation.features.follow_team.FollowTeamViewModel
import com.bravilin.core.presentation.features.followed_teams_fetcher.FetcherViewModel
import com.bravilin.core.presentation.features.game_advanced_stats.GameAdvancedStatsViewModel
import com.bravilin.core.presentation.features.game_analysis.GameAnalysisViewModel
import com.bravilin.core.presentation.features.game_box_score.BoxScoreViewModel
import com.bravilin.core.presentation.features.game_lineups.GameLineupsStatsViewModel
import com.bravilin.core.presentation.features.game_on_off_data.GameOnOffDataViewModel
import com.bravilin.core.presentation.features.game_report.GameReportViewModel
import com.bravilin.core.presentation.features.game_stats.GameStatsViewModel
import com.bravilin.core.presentation.features.game_team_shots.TeamShotsCoreViewModel
import com.bravilin.core.presentation.features.games.GamesViewModel
import com.bravilin.core.presentation.features.home.HomeViewModel
import com.bravilin.core.presentation.features.in_game_insights.QuarterInsightsViewModel
import com.bravilin.core.presentation.features.interactive_plays.PlayToPlayCoreViewModel
import com.bravilin.core.presentation.features.live_game_lifecycle.FollowLiveGameViewModel
import com.bravilin.core.presentation.features.live_game_lifecycle.LiveGameLifecycleViewModel
import com.bravilin.core.presentation.features.manage_followers.ManageFollowersViewModel
import com.bravilin.core.presentation.features.manage_teams.ManageTeamsCoreViewModel
import com.bravilin.core.presentation.features.new_game.GameSettingsViewModel
import com.bravilin.core.presentation.features.opponent_systems.OpponentSystemsViewModel
import com.bravilin.core.presentation.features.player_advanced_stats.PlayerAdvancedStatsViewModel
import com.bravilin.core.presentation.features.player_average_stats.PlayerAverageStatsViewModel
import com.bravilin.core.presentation.features.player_boxscore.PlayerBoxScoreViewModel
import com.bravilin.core.presentation.features.player_fouls_turnovers_type_stats.PlayerFoulsTurnoversTypeStatsViewModel
import com.bravilin.core.presentation.features.player_game_stats.PlayerGameStatsViewModel
import com.bravilin.core.presentation.features.player_global_stats.PlayersGlobalStatsViewModel
import com.bravilin.core.presentation.features.player_global_stats.RosterViewModel
import com.bravilin.core.presentation.features.player_profile.PlayerProfileViewModel
import com.bravilin.core.presentation.features.player_season_report.PlayerSeasonReportViewModel
import com.bravilin.core.presentation.features.player_shot_chart.PlayerShotChartViewModel
import com.bravilin.core.presentation.features.profile.ProfileViewModel
import com.bravilin.core.presentation.features.redeem_promo_code.RedeemPromoCodeViewModel
import com.bravilin.core.presentation.features.resume_game.ResumeGameViewModel
import com.bravilin.core.presentation.features.season_analysis.PlayerSeasonAnalysisViewModel
import com.bravilin.core.presentation.features.season_analysis.SeasonAnalysisViewModel
import com.bravilin.core.presentation.features.splash.SplashViewModel
import com.bravilin.core.presentation.features.systems.GameSystemsViewModel
import com.bravilin.core.presentation.features.team_avg_stats.TeamAvgStatsViewModel
import com.bravilin.core.presentation.features.team_box_score.TeamBoxScoreViewModel
import com.bravilin.core.presentation.features.team_fouls_turnovers_type_stats.TeamFoulsTurnoversTypeStatsViewModel
import com.bravilin.core.presentation.features.team_game_selection.TeamGamesSelectionViewModel
import com.bravilin.core.presentation.features.team_global_stats.TeamsGlobalStatsViewModel
import com.bravilin.core.presentation.features.team_lineup_stats.TeamLineupsSummaryViewModel
import com.bravilin.core.presentation.features.team_lineups_season_report.TeamSeasonLineupsViewModel
import com.bravilin.core.presentation.features.team_on_off_data.TeamOnOffStatsViewModel
import com.bravilin.core.presentation.features.team_profile.TeamProfileViewModel
import com.bravilin.core.presentation.features.team_season_adv_report.TeamSeasonAdvancedReportViewModel
import com.bravilin.core.presentation.features.team_season_player_composition_stats.TeamPlayerCompositionStatsViewModel
import com.bravilin.core.presentation.features.team_season_report.TeamSeasonReportViewModel
import com.bravilin.core.presentation.features.team_season_system_stats.TeamSeasonSystemStatsViewModel
import com.bravilin.core.presentation.features.team_shot_chart.TeamShotChartViewModel
import com.bravilin.core.presentation.features.team_sorted_stats.TeamSortedStatsViewModel
import com.bravilin.core.presentation.features.team_stats_per_minutes.TeamStatsPerMinuteViewModel
import com.bravilin.core.presentation.features.teams.TeamsViewModel
import com.bravilin.core.presentation.features.tracking_court.TrackingCourtViewModel
import com.bravilin.core.presentation.features.unknown_shot_points.UnknownShotPointsViewModel
import com.bravilin.core.presentation.features.update_notif_token.UpdateNotificationTokenViewModel
import com.bravilin.core.presentation.features.user_type_survey.UserTypeViewModel
import com.bravilin.core.utils.analytics.MetricsTrackerViewModel
import org.koin.dsl.module

// Registers the app's view models, one definition per class: singletons, except the
// analysis view models, which are factories.
val viewModelsModule = module {
    // Named arguments tie each get() to a constructor parameter by name, so reordering that
    // constructor's parameters does not break this entry. Each get() looks up the parameter's
    // declared type. A missing definition surfaces as a resolution error the first time this view
    // model is requested, not when the module is loaded, because these singles are not created at
    // start.
    single {
        AddGameVideoViewModel(
            injectedBy = get(),
            gameTransformer = get()
        )
    }

    // The gameTransformer argument is resolved from the parameter's type, the same way as for the
    // video view model above. If both parameters have the same type and that type is registered as
    // a single, the two view models hold one shared transformer.
    single {
        AddGameNotesViewModel(
            injectedBy = get(),
            gameTransformer = get()
        )
    }

    // The dashboard and the desktop dashboard are separate classes, so each gets its own cached
    // instance, and the two share no view-model state through this module.
    single {
        DashboardViewModel(
            injectedBy = get()
        )
    }

    single {
        DesktopDashboardViewModel(
            injectedBy = get()
        )
    }

    // Cached once, so the games list state survives leaving and returning to a screen for as long
    // as the Koin context lives.
    single {
        GamesViewModel(
            injectedBy = get(),
            gameTransformer = get()
        )
    }

    // The widest constructor here. adaptiveAppUtil, metricsTracker and permissionHandler recur in
    // many entries below, so changing how any of them is defined changes what all those view
    // models receive.
    single {
        TeamsViewModel(
            injectedBy = get(),
            teamTransformer = get(),
            coachTransformer = get(),
            adaptiveAppUtil = get(),
            metricsTracker = get(),
            permissionHandler = get()
        )
    }

    // Only injectedBy is needed, which is the pattern most entries in this module follow.
    single {
        PlayersGlobalStatsViewModel(
            injectedBy = get()
        )
    }

    // The team-wide stats take permissionHandler while the player-wide stats above do not, so only
    // this one depends on that definition being loadable.
    single {
        TeamsGlobalStatsViewModel(
            injectedBy = get(),
            permissionHandler = get()
        )
    }

    // Several arguments are written on one line here. Named arguments still make placement and
    // order irrelevant.
    single {
        BackUpViewModel(
            injectedBy = get(), adaptiveAppUtil = get(), metricsTracker = get()
        )
    }

    // The trailing comma after rosterHandler is legal Kotlin and has no effect on resolution.
    single {
        SelectCalledPlayersViewModel(
            injectedBy = get(),
            calledPlayersTransformer = get(),
            rosterHandler = get(),
        )
    }

    // Resolved once and reused by every screen that injects it.
    single {
        ManageTeamsCoreViewModel(
            injectedBy = get()
        )
    }

    // This entry and the minutes editor below both request rosterHandler by type. Whether they see
    // the same roster object depends on how that type is defined elsewhere, not on this module.
    single {
        EditPlayersAfterGameCoreViewModel(
            injectedBy = get(),
            rosterHandler = get()
        )
    }

    single {
        EditPlayerMinutesCoreViewModel(
            injectedBy = get(),
            rosterHandler = get()
        )
    }

    // Resolved once and reused by every screen that injects it.
    single {
        EditTeamNamesCoreViewModel(
            injectedBy = get()
        )
    }

    single {
        FollowTeamViewModel(
            injectedBy = get()
        )
    }

    // resumeGameViewModel is resolved by its parameter's type. If that type is
    // ResumeGameViewModel, Koin hands over the single defined further down, so the fetcher and any
    // screen using that view model operate on the same object. This works even though the
    // definition comes later in the file, because Koin resolves lazily and the position of a
    // definition inside a module does not matter.
    single {
        FetcherViewModel(
            injectedBy = get(),
            resumeGameViewModel = get()
        )
    }

    // The box score, report, stats and advanced stats view models are all singles. Their last
    // loaded game data stays in memory until the next load or until the Koin context closes.
    single {
        BoxScoreViewModel(
            injectedBy = get()
        )
    }

    single {
        GameReportViewModel(
            injectedBy = get()
        )
    }

    single {
        GameStatsViewModel(
            injectedBy = get()
        )
    }

    single {
        GameAdvancedStatsViewModel(
            injectedBy = get()
        )
    }

    // A factory runs this lambda on every resolution. Each holder therefore gets an independent
    // analysis view model whose state disappears with that holder. Turning it into a single would
    // make results persist and be shared across screens.
    factory {
        GameAnalysisViewModel(
            injectedBy = get()
        )
    }

    // A factory, like the game analysis entry, so each request builds a new quarter insights
    // object with its own state.
    factory {
        QuarterInsightsViewModel(
            injectedBy = get()
        )
    }

    // A factory, so opening the season analysis twice yields two separate objects that do not see
    // each other's data.
    factory {
        SeasonAnalysisViewModel(
            injectedBy = get()
        )
    }

    // The view model is a factory, but that does not make its metricsTracker a factory. Each new
    // instance receives whatever the metricsTracker definition yields, which is one shared object
    // if that definition is a single.
    factory {
        PlayerSeasonAnalysisViewModel(
            injectedBy = get(),
            metricsTracker = get()
        )
    }

    // Resolved once and reused by every screen that injects it.
    single {
        TeamShotsCoreViewModel(
            injectedBy = get()
        )
    }

    // Resolved once, so the home screen keeps its state between visits.
    single {
        HomeViewModel(
            injectedBy = get(), metricsTracker = get()
        )
    }

    // Defined on a single line with the same single semantics as the multi-line entries.
    single {
        OnboardingViewModel(injectedBy = get())
    }

    single {
        PlayToPlayCoreViewModel(
            injectedBy = get()
        )
    }

    // This entry shares the calledPlayersTransformer parameter name with the call-up selection and
    // resume-game entries. Each resolves it independently by its own parameter type.
    single {
        LiveGameLifecycleViewModel(
            injectedBy = get(),
            calledPlayersTransformer = get()
        )
    }

    single {
        FollowLiveGameViewModel(
            injectedBy = get()
        )
    }

    // Resolved once and reused by every screen that injects it.
    single {
        ManageFollowersViewModel(
            injectedBy = get()
        )
    }

    // New game settings are a single, so values entered on the settings screen remain in the
    // cached instance until it changes them.
    single {
        GameSettingsViewModel(
            injectedBy = get(), adaptiveAppUtil = get(), metricsTracker = get()
        )
    }

    // The player stat views from here on each take only injectedBy, except where metricsTracker or
    // other arguments are listed.
    single {
        PlayerAdvancedStatsViewModel(
            injectedBy = get()
        )
    }

    single {
        PlayerAverageStatsViewModel(
            injectedBy = get()
        )
    }

    single {
        PlayerGameStatsViewModel(
            injectedBy = get()
        )
    }

    single {
        PlayerProfileViewModel(
            injectedBy = get()
        )
    }

    // Resolved once, and also needs metricsTracker.
    single {
        PlayerSeasonReportViewModel(
            injectedBy = get(),
            metricsTracker = get()
        )
    }

    single {
        PlayerShotChartViewModel(
            injectedBy = get()
        )
    }

    single {
        PlayerFoulsTurnoversTypeStatsViewModel(
            injectedBy = get()
        )
    }

    single {
        TeamFoulsTurnoversTypeStatsViewModel(
            injectedBy = get()
        )
    }

    // Resolved once, and also needs metricsTracker.
    single {
        ProfileViewModel(
            injectedBy = get(), metricsTracker = get()
        )
    }

    // Resolved once, and also needs adaptiveAppUtil.
    single {
        RedeemPromoCodeViewModel(
            injectedBy = get(), adaptiveAppUtil = get()
        )
    }

    // This single is the instance the fetcher can receive through its resumeGameViewModel
    // argument. Changing it to a factory would give the fetcher and the resume screen different
    // objects.
    single {
        ResumeGameViewModel(
            injectedBy = get(),
            calledPlayersTransformer = get()
        )
    }

    // Resolved once, so any state the splash view model keeps outlives the splash screen itself.
    single {
        SplashViewModel(
            injectedBy = get(), adaptiveAppUtil = get()
        )
    }

    // Besides injectedBy, this entry needs the same three shared helpers as the teams view model.
    single {
        TeamAvgStatsViewModel(
            injectedBy = get(),
            adaptiveAppUtil = get(),
            metricsTracker = get(),
            permissionHandler = get()
        )
    }

    // Resolved once and reused by every screen that injects it.
    single {
        TeamBoxScoreViewModel(
            injectedBy = get()
        )
    }

    single {
        TeamLineupsSummaryViewModel(
            injectedBy = get()
        )
    }

    single {
        TeamSeasonLineupsViewModel(
            injectedBy = get()
        )
    }

    // Resolved once and reused by every screen that injects it.
    single {
        TeamProfileViewModel(
            injectedBy = get()
        )
    }

    single {
        TeamSeasonReportViewModel(
            injectedBy = get(), metricsTracker = get()
        )
    }

    // Resolved once and reused by every screen that injects it.
    single {
        TeamShotChartViewModel(
            injectedBy = get()
        )
    }

    // A single with only injectedBy, written on one line. It behaves exactly like the multi-line
    // singles.
    single { UnknownShotPointsViewModel(injectedBy = get()) }


    // A single with only injectedBy. It is built on first request like every other entry here.
    single { UpdateNotificationTokenViewModel(injectedBy = get()) }

    // Resolved once, and also needs adaptiveAppUtil and metricsTracker.
    single {
        UserTypeViewModel(
            injectedBy = get(), adaptiveAppUtil = get(), metricsTracker = get()
        )
    }

    // Resolved once, so any screen that injects it shares the same user status object.
    single {
        UserStatusViewModel(
            injectedBy = get()
        )
    }

    // The tracking court is a single, so its in-memory state survives navigation away from the
    // court for as long as the Koin context exists.
    single {
        TrackingCourtViewModel(
            injectedBy = get(),
            adaptiveAppUtil = get(),
            metricsTracker = get()
        )
    }

    // Resolved once, and also needs adaptiveAppUtil.
    single {
        RosterViewModel(
            injectedBy = get(),
            adaptiveAppUtil = get()
        )
    }

    // Resolved once, and also needs adaptiveAppUtil and permissionHandler.
    single {
        TeamSortedStatsViewModel(
            injectedBy = get(),
            adaptiveAppUtil = get(),
            permissionHandler = get()
        )
    }

    // Resolved once, and also needs adaptiveAppUtil and metricsTracker.
    single {
        TeamStatsPerMinuteViewModel(
            injectedBy = get(), adaptiveAppUtil = get(), metricsTracker = get()
        )
    }

    single {
        TeamGamesSelectionViewModel(injectedBy = get())
    }

    // Besides injectedBy, this entry needs the same three shared helpers as the teams and team
    // average view models.
    single {
        TeamSeasonAdvancedReportViewModel(
            injectedBy = get(),
            adaptiveAppUtil = get(),
            metricsTracker = get(),
            permissionHandler = get()
        )
    }

    // Resolved once, and also needs adaptiveAppUtil and metricsTracker.
    single {
        PlayerBoxScoreViewModel(
            injectedBy = get(),
            adaptiveAppUtil = get(), metricsTracker = get()
        )
    }

    // The only entry that needs substitutionLoaderRegistry. That definition must be loaded before
    // this view model is first requested, or resolution fails at that point.
    single {
        DesktopUpgradeViewModel(
            substitutionLoaderRegistry = get(),
            injectedBy = get()
        )
    }

    // The competition management view models that follow are all singles taking injectedBy. Only
    // the category and phase entries add a transformer.
    single {
        CompetitionManagerViewModel(
            injectedBy = get()
        )
    }

    single {
        CompetitionManagementViewModel(
            injectedBy = get()
        )
    }

    single {
        CompetitionAdminsViewModel(
            injectedBy = get()
        )
    }

    single {
        CategoryStatisticiansViewModel(
            injectedBy = get()
        )
    }

    // gamesTransformer is a different parameter name from the gameTransformer used earlier. Koin
    // ignores names and matches by type, so what it receives depends only on that parameter's
    // declared type.
    single {
        CategoryManagementViewModel(
            injectedBy = get(),
            gamesTransformer = get()
        )
    }

    // phaseGamesTransformer is resolved by its parameter's type, like the other transformers.
    single {
        PhaseManagementViewModel(
            injectedBy = get(),
            phaseGamesTransformer = get()
        )
    }

    single {
        PhaseGamesManagementViewModel(
            injectedBy = get(),
            gamesTransformer = get()
        )
    }

    // Resolved once and reused by every screen that injects it.
    single {
        CategoryTeamsManagementViewModel(
            injectedBy = get()
        )
    }

    // Resolved once and reused by every screen that injects it.
    single {
        StandingsViewModel(injectedBy = get())
    }

    single {
        SearchCompetitionsViewModel(injectedBy = get())
    }

    // The followed-competition view models from here on are one-line singles that need only
    // injectedBy. Each is built on first request and then reused.
    single { FollowedCompetitionsViewModel(injectedBy = get()) }

    single { FollowedCompetitionStatsViewModel(injectedBy = get()) }

    single { PhaseRoundsViewModel(injectedBy = get()) }

    single { PhaseStandingsViewModel(injectedBy = get()) }

    single { PhaseLeadersViewModel(injectedBy = get()) }

    single { PhaseStatsInfoViewModel(injectedBy = get()) }

    // Resolved once and reused by every screen that injects it.
    single { GameOnOffDataViewModel(injectedBy = get()) }

    single { PhaseGamesToTrackViewModel(injectedBy = get()) }

    single { PhaseGameReadyToTrackViewModel(injectedBy = get()) }

    single { PhaseTeamsViewModel(injectedBy = get()) }

    // Resolved once and reused by every screen that injects it.
    single { TeamOnOffStatsViewModel(injectedBy = get()) }

    single { GameLineupsStatsViewModel(injectedBy = get()) }

    single { OpponentSystemsViewModel(injectedBy = get()) }

    single { GameSystemsViewModel(injectedBy = get()) }

    single { GameSystemsViewModel(injectedBy = get()) }

    // Besides injectedBy, it needs an analytics dependency that no other entry in this module asks
    // for. That definition must come from another loaded module.
    single { MetricsTrackerViewModel(injectedBy = get(), analytics = get()) }

    // Resolved once and reused by every screen that injects it.
    single { TeamSeasonSystemStatsViewModel(injectedBy = get()) }

    single { TeamPlayerCompositionStatsViewModel(injectedBy = get()) }

    // Resolved once and reused by every screen that injects it.
    single { CompetitionInfoViewModel(injectedBy = get()) }

    single { CompetitionInfoManagerViewModel(injectedBy = get()) }

    // The last entry. Like every single here, it is created only when first requested and then
    // cached.
    single { AdminPhaseStandingsViewModel(injectedBy = get()) }


}
