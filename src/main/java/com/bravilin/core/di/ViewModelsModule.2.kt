/*
 * Wires the core layer's object graph for Koin: every cache, helper, use case, interactor and view
 * model here is declared with single, so the container builds at most one instance of each, on
 * first request, and hands that same instance to every consumer. Each get() is resolved by the
 * type of the constructor parameter it fills, so declarations may appear in any order. The
 * grouping only runs loosely from caches and helpers through use cases and interactors up to view
 * models. A type asked for by get() but declared in no loaded module fails only when the first
 * object needing it is created, not when the module loads.
 */
package com.bravilin.core.di

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.BackupGamesInteractor
import com.bravilin.core.domain.interactors.BackupPlayersInteractor
import com.bravilin.core.domain.interactors.BackupPostGamePlaysInteractor
import com.bravilin.core.domain.interactors.BackupPostGameShotTypeActionsInteractor
import com.bravilin.core.domain.interactors.BackupTeamsInteractor
import com.bravilin.core.domain.interactors.DeleteGameInteractor
import com.bravilin.core.domain.interactors.DeletePlayerStatsFromGameInteractor
import com.bravilin.core.domain.interactors.DeleteTeamInteractor
import com.bravilin.core.domain.interactors.EditGameDataInteractor
import com.bravilin.core.domain.interactors.FetchGamesInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.FetchTeamsInteractor
import com.bravilin.core.domain.interactors.FetchTeamsToSelectForGameInteractor
import com.bravilin.core.domain.interactors.GetAllPlayerPicsToUpload
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetAllTeamLogoPathsInteractor
import com.bravilin.core.domain.interactors.GetAllTeamLogosToUpload
import com.bravilin.core.domain.interactors.GetFollowedAdminTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetFollowedCategoryNamesInteractor
import com.bravilin.core.domain.interactors.GetFollowedTeamsInteractor
import com.bravilin.core.domain.interactors.GetGameInteractor
import com.bravilin.core.domain.interactors.GetGamesCountInteractor
import com.bravilin.core.domain.interactors.GetTeamCountInteractor
import com.bravilin.core.domain.interactors.GetTeamInfoInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.domain.interactors.StoreTeamInteractor
import com.bravilin.core.domain.interactors.UnfollowTeamInteractor
import com.bravilin.core.domain.interactors.UpdateGameInteractor
import com.bravilin.core.domain.interactors.UploadPlayerPictureInteractor
import com.bravilin.core.domain.interactors.UploadTeamLogoInteractor
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.features.add_game_notes.AddGameNotesViewModel
import com.bravilin.core.presentation.features.add_game_video.AddGameVideoViewModel
import com.bravilin.core.presentation.features.backup.BackUpViewModel
import com.bravilin.core.presentation.features.dashboard.desktop.DesktopDashboardViewModel
import com.bravilin.core.presentation.features.edit_player_game.EditPlayersAfterGameCoreViewModel
import com.bravilin.core.presentation.features.edit_player_minutes.EditPlayerMinutesCoreViewModel
import com.bravilin.core.presentation.features.games.GamesViewModel
import com.bravilin.core.presentation.features.manage_teams.ManageTeamsCoreViewModel
import com.bravilin.core.presentation.features.player_global_stats.GetPlayersGlobalStatsInteractor
import com.bravilin.core.presentation.features.player_global_stats.PlayersGlobalStatsViewModel
import com.bravilin.core.presentation.features.team_global_stats.TeamsGlobalStatsViewModel
import com.bravilin.core.presentation.features.teams.TeamsViewModel
import org.koin.dsl.module

/**
 * Dependency Injection: Core layer
 */
val viewModelsModule = module {

    // Being a single, this one GamesInfoCache is shared by everything that requests it, including
    // GamesViewModel below. The named arguments only pair each DAO with its parameter; each is
    // still resolved by that parameter's type.
    single {
        GamesInfoCache(
            gamePathDao = get(),
            gameDao = get(),
            playersGamePlaysDao = get(),
            playerActionsDao = get(),
        )
    }

    // Positional get() calls fill constructor parameters left to right, so their count must equal
    // the constructor's parameter count. Adding a parameter to the class means adding a get()
    // here, or this line stops compiling.
    single { FetchGamesHelper(get(), get(), get(), get(), get()) }

    // Each helper is created once, lazily, and the same instance is passed to every interactor or
    // view model whose constructor declares its type.
    single { GetGamePlayerStatsHelper(get()) }
    single { GetGameResultHelper(get(), get()) }
    single { CanSaveGameHelper(get(), get(), get()) }
    single { SaveGameHelper(get(), get()) }
    single { GetPostGameStatsHelper(get(), get()) }
    single { SavePlayerStatsHelper(get(), get(), get(), get()) }
    single { GetPlayerSummaryHelper(get(), get(), get(), get()) }
    single { GetPlayerStatsForGameHelper(get(), get(), get()) }

    // Game clock helpers, one per time event. Their position in the module does not matter: an
    // instance is only built when something that depends on it is first resolved.
    single { GetGameScoreHelper(get(), get()) }
    single { GetMinutesToPlayHelper(get(), get()) }
    single { CalculateGameTimeHelper(get()) }
    single { OnTimeStartedHelper(get(), get()) }
    single { OnStartQuarterHelper(get(), get()) }
    single { OnGoingToHalfHelper(get(), get()) }
    single { OnStartBonusHelper(get(), get()) }
    single { OnTimeFinishedHelper(get(), get()) }

    // Backup use cases, each built from two resolved dependencies. They are created only when a
    // consumer of their type is first resolved, not when the module is loaded.
    single { BackupTeamsUseCase(get(), get()) }
    single { BackupPlayersUseCase(get(), get()) }
    single { BackupGamesUseCase(get(), get()) }
    single { BackupPostGamePlaysUseCase(get(), get()) }
    single { BackupPostGameShotTypeActionsUseCase(get(), get()) }

    // Download and upload of pictures and logos are separate singles. Any state a use case keeps
    // lives for the container's whole lifetime.
    single { DownloadPlayersPicsUseCase(get(), get(), get(), get()) }
    single { BackupPlayerPictureUseCase(get(), get(), get()) }
    single { GetAllPlayerPicsToUpload(get(), get()) }

    single { DownloadTeamLogosUseCase(get(), get(), get(), get()) }
    single { BackupTeamLogoUseCase(get(), get(), get()) }
    single { GetAllTeamLogosToUpload(get(), get()) }

    // Resolved by type like the rest, so any interactor asking for DownloadUserMetaDataUseCase
    // receives this same instance.
    single { DownloadUserMetaDataUseCase(get(), get()) }

    single { GetFollowedTeamsUseCase(get()) }
    single { StoreFollowedTeamsUseCase(get()) }

    // Interactors
    single { CreateUserInteractor(get(), get(), get(), get(), get(), get()) }
    // The sign-in, sign-up and create-user interactors each take six dependencies. Since every
    // declaration is a single, they all receive the very same collaborator instances rather than
    // private copies.
    single { SignInInteractor(get(), get(), get(), get(), get(), get()) }
    single { SignUpInteractor(get(), get(), get(), get(), get(), get()) }
    single { LogoutInteractor(get(), get(), get(), get(), get()) }
    single { StoreUserIdInteractor(get(), get()) }
    single { StoreTeamIdInteractor(get(), get()) }
    single { StoreTeamInteractor(get(), get()) }
    single { FetchTeamsInteractor(get(), get()) }
    single { FetchTeamsToSelectForGameInteractor(get(), get()) }
    single { GetTeamInteractor(get(), get()) }
    single { GetTeamInfoInteractor(get(), get()) }

    // A single get() resolves the one constructor parameter by its declared type.
    single { GetPlayersForGameInteractor(get()) }
    single { GetPostGameActionsForPlayerInteractor(get()) }
    single { SavePostGameStatsInteractor(get(), get(), get(), get(), get()) }
    single { GetGamePlayerStatsInteractor(get(), get(), get(), get()) }
    single { GetGameResultInteractor(get(), get(), get()) }
    single { CanSaveGameInteractor(get()) }
    single { SaveGameInteractor(get()) }
    single { GetPostGameStatsInteractor(get(), get()) }
    single { CreateTeamInteractor(get(), get(), get()) }

    // The named arguments must match the constructor's parameter names exactly. Renaming a
    // parameter breaks this call at compile time, while reordering parameters does not.
    single {
        WarmUpTeamsAndGameStatsInteractor(
            repository = get(),
            helperFetchGames = get(),
            helperGetPostGameStats = get(),
        )
    }

    single { UploadPlayerPictureInteractor(get(), get()) }
    single { UploadTeamLogoInteractor(get(), get()) }
    single { GetAllTeamLogoPathsInteractor(get()) }
    single { UnfollowTeamInteractor(get()) }
    single { GetPlayerStatsForGameInteractor(get()) }
    single { SavePlayerStatsForGameInteractor(get(), get()) }
    single { GetTeamPlayersInteractor(get()) }
    single { AddPlayerToTeamInteractor(get()) }
    single { UpdatePlayerInteractor(get()) }
    single { DeletePlayerFromTeamInteractor(get()) }
    single { GetGamesCountInteractor(get()) }
    single { GetTeamCountInteractor(get()) }
    single { GetScoreBeforeEventInteractor(get()) }
    single { GetMinutesToPlayInteractor(get()) }
    single { OnTimeStartedInteractor(get()) }
    single { OnStartQuarterInteractor(get()) }
    single { OnGoingToHalfInteractor(get()) }
    single { OnStartBonusInteractor(get()) }
    single { OnTimeFinishedInteractor(get()) }
    single { DeletePlayerStatsFromGameInteractor(get()) }
    single { EditGameDataInteractor(get(), get(), get(), get()) }


    // This use case needs eight get() calls, each resolved on its own by parameter type. Two
    // parameters of the same type therefore receive the same single instance.
    single { GetPlayersGlobalStatsUseCase(get(), get(), get(), get(), get(), get(), get(), get()) }
    single { GetTeamGlobalStatsUseCase(get(), get(), get(), get(), get(), get()) }
    single { GetPlayersGlobalStatsInteractor(get()) }
    single { GetTeamsGlobalStatsInteractor(get()) }
    single { GetTeamGamesUseCase(get(), get()) }
    single { GetPlayedGamesUseCase(get(), get()) }
    single { FetchTeamGamesInteractor(get()) }

    // Each backup interactor is built from whatever its constructor declares, resolved by type.
    // BackupGamesInteractor needs three dependencies, where the others need one.
    single { BackupTeamsInteractor(get()) }
    single { BackupPlayersInteractor(get()) }
    single { BackupGamesInteractor(get(), get(), get()) }
    single { BackupPostGamePlaysInteractor(get()) }
    single { BackupPostGameShotTypeActionsInteractor(get()) }

    single { DownloadUserMetaDataInteractor(get()) }

    single { GetFollowedTeamsInteractor(get()) }
    // These constructors take no arguments, so nothing is injected, yet as singles they are still
    // created once and shared.
    single { StoreFollowedTeamsInteractor() }
    single { SignOutUserInteractor() }
    single { GetAllPremiumTeamNamesInteractor(get(), get(), get()) }
    single { GetFollowedAdminTeamNamesInteractor() }
    single { GetFollowedCategoryNamesInteractor(get(), get()) }

    // The fetch, get, update and delete interactors for games each resolve their dependencies
    // independently. Several of them may therefore share instances of any type they have in
    // common.
    single { FetchGamesInteractor(get(), get(), get()) }
    single { GetGameInteractor(get(), get()) }
    single { UpdateGameInteractor(get(), get(), get(), get(), get(), get(), get()) }
    single { DeleteGameInteractor(get(), get(), get(), get(), get()) }

    single { DeleteTeamInteractor(get(), get()) }

    // View models, registered as singletons
    single { GamesViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get<GamesInfoCache>()) }
    // View models here are Koin singles, not scoped per screen. One instance lives as long as the
    // container, and every caller that resolves TeamsViewModel gets the same instance and whatever
    // state it holds.
    single { TeamsViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    single { PlayersGlobalStatsViewModel(get()) }
    single { TeamsGlobalStatsViewModel(get(), get(), get(), get()) }
    // Resolving this view model also builds every dependency it needs that does not exist yet,
    // through the whole chain, so the first request can be the costliest. A type missing anywhere
    // in that chain surfaces as a failure at this point.
    single { BackUpViewModel(get(),get(),get(), get(),get(),get(),get(),get(),get(),get()) }
    // The trailing comma inside the argument list is valid Kotlin and does not add a parameter.
    single { ManageTeamsCoreViewModel(get(), get(), get(), get(), ) }
    single { EditPlayersAfterGameCoreViewModel(get(), get(), ) }
    // The single get() resolves by the type of the view model's one constructor parameter.
    single { EditPlayerMinutesCoreViewModel(get()) }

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
