/*
 * Registers the app's presentation view models with Koin, so screens get them from the container
 * instead of building them. Every entry is a single definition. Koin creates each view model
 * lazily on first request and gives the same instance to every later caller for the life of the
 * Koin context. Any state a view model holds therefore carries across screens. The repositories
 * and interactors they take must be defined in modules loaded into the same context, or resolution
 * fails when the view model is first requested.
 */
package com.bravilin.core.di

import com.bravilin.core.presentation.features.game_team_shots.TeamShotsCoreViewModel
import com.bravilin.core.presentation.features.interactive_plays.PlayToPlayCoreViewModel
import com.bravilin.core.presentation.features.live_game_lifecycle.FollowLiveGameViewModel
import com.bravilin.core.presentation.features.live_game_lifecycle.LiveGameLifecycleViewModel
import com.bravilin.core.presentation.features.manage_followers.ManageFollowersViewModel
import com.bravilin.core.presentation.features.new_game.GameSettingsViewModel
import com.bravilin.core.presentation.features.player_advanced_stats.PlayerAdvancedStatsViewModel
import com.bravilin.core.presentation.features.player_average_stats.PlayerAverageStatsViewModel
import com.bravilin.core.presentation.features.player_game_stats.PlayerGameStatsViewModel
import org.koin.dsl.module

// Each definition resolves its dependencies from the Koin scope and builds one view model.
val viewModelsModule = module {

    // Each positional get() takes its type from the matching constructor parameter. The call still
    // compiles if the parameters are reordered, as long as every parameter type has a Koin
    // definition.
    single {
        TeamShotsCoreViewModel(get(), get(), get())
    }

    // Named arguments bind each dependency by parameter name, so the order here need not match the
    // constructor. The trailing comma is legal Kotlin and changes nothing.
    single {
        PlayToPlayCoreViewModel(
            gamePrefsRepository = get(),
            getTeamIdByNameInteractor = get(),
            getTeamInteractor = get(),
            getTeamPlayersInteractor = get(),
            insertPostGamePlayActionInteractor = get(),
            fetchPostGamePlayActionsInteractor = get(),
            insertPostGameShotTypeActionInteractor = get(),
            fetchPostGameShotTypeActionsInteractor = get(),
        )
    }

    // Because this is a single, every screen that injects it gets the same instance, so creating
    // and finishing a live game go through one shared object.
    single {
        LiveGameLifecycleViewModel(
            createLiveGameInteractor = get(),
            finishLiveGameInteractor = get(),
        )
    }

    single {
        FollowLiveGameViewModel(
            authPrefsRepository = get(),
            getLiveGameInfoInteractor = get(),
        )
    }

    single {
        ManageFollowersViewModel(
            getTeamInteractor = get(),
            fetchTeamFollowersInteractor = get(),
            updateTeamFollowerRoleInteractor = get(),
            deleteFollowerInteractor = get()
        )
    }

    single {
        GameSettingsViewModel(
            gamePrefsRepository = get(),
            configPrefsRepository = get(),
        )
    }

    single {
        PlayerAdvancedStatsViewModel(
            authPrefsRepository = get(),
            getPlayerAdvancedStatsInteractor = get(),
        )
    }

    single {
        PlayerAverageStatsViewModel(
            authPrefsRepository = get(),
            getPlayerBoxScoreInfoInteractor = get(),
            getPlayerStatsInteractor = get(),
        )
    }

    single {
        PlayerGameStatsViewModel(
            getPlayerGameStatsInteractor = get(),
        )
    }


}
