/*
 * Registers domain interactors with Koin, one Module extension per interactor, each binding a
 * singleton whose constructor arguments come from the same container. Calling a function only adds
 * a definition inside a module block, and Koin builds the instance when it is first requested.
 * Every repository or local source fetched by get() must be declared in some module loaded into
 * the same Koin application. Otherwise the first request for the dependent interactor fails at
 * resolution time, not when the app starts.
 */
package com.bravilin.core.di

import com.bravilin.core.domain.interactors.BackupGamesInteractor
import com.bravilin.core.domain.interactors.BackupPlayersInteractor
import com.bravilin.core.domain.interactors.BackupTeamsInteractor
import com.bravilin.core.domain.interactors.DeleteAllGamesInteractor
import com.bravilin.core.domain.interactors.DeleteAllTeamsInteractor
import com.bravilin.core.domain.interactors.DeleteGameInteractor
import com.bravilin.core.domain.interactors.DeletePlayerStatsFromGameInteractor
import com.bravilin.core.domain.interactors.DeleteTeamInteractor
import com.bravilin.core.domain.interactors.FetchAllFollowedTeamsInteractor
import com.bravilin.core.domain.interactors.FetchAllGameIdsInteractor
import com.bravilin.core.domain.interactors.FetchAndCatchAllGamesInteractor
import com.bravilin.core.domain.interactors.FetchCompleteUserInfoInteractor
import com.bravilin.core.domain.interactors.FetchFollowedTeamInteractor
import com.bravilin.core.domain.interactors.FetchFollowedTeamsInfoInteractor
import com.bravilin.core.domain.interactors.FetchGamesInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.FetchTeamsInteractor
import com.bravilin.core.domain.interactors.FetchTeamsToSelectForGameInteractor
import com.bravilin.core.domain.interactors.FollowTeamByIdInteractor
import com.bravilin.core.domain.interactors.FollowTeamInteractor
import com.bravilin.core.domain.interactors.GetAllMvpsInteractor
import com.bravilin.core.domain.interactors.GetAllPlayerPicsToUpload
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetAllTeamLogoPathsInteractor
import com.bravilin.core.domain.interactors.GetAllTeamLogosToUpload
import com.bravilin.core.domain.interactors.GetFollowedAdminTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetFollowedTeamsInteractor
import com.bravilin.core.domain.interactors.GetGameInteractor
import com.bravilin.core.domain.interactors.GetGamesCountInteractor
import com.bravilin.core.domain.interactors.GetLastGameInteractor
import com.bravilin.core.domain.interactors.GetTeamCountInteractor
import com.bravilin.core.domain.interactors.StoreFollowedTeamInfoInteractor
import com.bravilin.core.domain.interactors.StoreFollowedTeamsInfoInteractor
import com.bravilin.core.domain.interactors.StoreTeamsAndPlayersInteractor
import com.bravilin.core.domain.interactors.StoreTeamInteractor
import com.bravilin.core.domain.interactors.StoreUserLatestInfoInteractor
import com.bravilin.core.domain.interactors.UploadPlayerPictureInteractor
import com.bravilin.core.domain.interactors.UploadTeamLogoInteractor
import com.bravilin.core.domain.repositories.StripeRepository
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * The teams repository it receives is whatever definition the container holds when this singleton
 * is first built, so a test module that replaces that repository also changes this interactor.
 */
private fun Module.provideGetFollowedAdminTeamNamesInteractor() {
    single<GetFollowedAdminTeamNamesInteractor> {
        GetFollowedAdminTeamNamesInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * Built from the games repository, and as a singleton, any state it keeps is shared by every
 * caller.
 */
private fun Module.provideDeleteGameInteractor() {
    single<DeleteGameInteractor> {
        DeleteGameInteractor(
            gamesRepository = get()
        )
    }
}

/**
 * Koin builds each definition on demand and on its own, so nothing here orders it against
 * DeleteGameInteractor.
 */
private fun Module.provideDeleteAllGamesInteractor() {
    single<DeleteAllGamesInteractor> {
        DeleteAllGamesInteractor(
            gamesRepository = get()
        )
    }
}

/**
 * Takes only the teams repository, the same dependency most interactors in this file resolve.
 */
private fun Module.provideDeleteTeamInteractor() {
    single<DeleteTeamInteractor> {
        DeleteTeamInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * Uses the same teams repository definition as the single-team delete above.
 */
private fun Module.provideDeleteAllTeamsInteractor() {
    single<DeleteAllTeamsInteractor> {
        DeleteAllTeamsInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * The only definition here that needs the player stats repository, so that type must be registered
 * as well.
 */
private fun Module.provideDeletePlayerStatsFromGameInteractor() {
    single<DeletePlayerStatsFromGameInteractor> {
        DeletePlayerStatsFromGameInteractor(
            playerStatsRepository = get()
        )
    }
}

/**
 * Resolves the teams repository like the other followed-team definitions below.
 */
private fun Module.provideFetchFollowedTeamsInfoInteractor() {
    single<FetchFollowedTeamsInfoInteractor> {
        FetchFollowedTeamsInfoInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * Separate from the plural variant above, so each gets its own singleton even though both take the
 * same repository type.
 */
private fun Module.provideFetchFollowedTeamInteractor() {
    single<FetchFollowedTeamInteractor> {
        FetchFollowedTeamInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * Registered under its own type, so requesting it never returns the followed-team interactors
 * defined above.
 */
private fun Module.provideFetchAllFollowedTeamsInteractor() {
    single<FetchAllFollowedTeamsInteractor> {
        FetchAllFollowedTeamsInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * Teams repository only, with one shared instance per application.
 */
private fun Module.provideStoreFollowedTeamInfoInteractor() {
    single<StoreFollowedTeamInfoInteractor> {
        StoreFollowedTeamInfoInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * Same dependency as the single-team store above, but a separate singleton.
 */
private fun Module.provideStoreFollowedTeamsInfoInteractor() {
    single<StoreFollowedTeamsInfoInteractor> {
        StoreFollowedTeamsInfoInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * The widest definition here: it pulls together the teams and competition manager repositories
 * plus four local sources. Resolving it throws if any one of the six has no definition.
 */
private fun Module.provideStoreUserLatestInfoInteractor() {
    single<StoreUserLatestInfoInteractor> {
        // Named arguments tie each resolved value to its parameter, so reordering the constructor
        // cannot swap the dependencies.
        StoreUserLatestInfoInteractor(
            teamsRepository = get(),
            teamsLocalSource = get(),
            gamesLocalSource = get(),
            statsLocalSource = get(),
            gameDetailsLocalSource = get(),
            competitionManagerRepository = get()
        )
    }
}

/**
 * Takes only the games repository, like the other game queries below.
 */
private fun Module.provideFetchGamesInteractor() {
    single<FetchGamesInteractor> {
        FetchGamesInteractor(
            gamesRepository = get()
        )
    }
}

/**
 * Games repository only.
 */
private fun Module.provideGetGamesCountInteractor() {
    single<GetGamesCountInteractor> {
        GetGamesCountInteractor(
            gamesRepository = get()
        )
    }
}

/**
 * Teams repository only.
 */
private fun Module.provideFetchCompleteUserInfoInteractor() {
    single<FetchCompleteUserInfoInteractor> {
        FetchCompleteUserInfoInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * Teams repository only, one instance per application.
 */
private fun Module.provideStoreTeamsAndPlayersInteractor() {
    single<StoreTeamsAndPlayersInteractor> {
        StoreTeamsAndPlayersInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * Teams repository only.
 */
private fun Module.provideGetTeamCountInteractor() {
    single<GetTeamCountInteractor> {
        GetTeamCountInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * Teams repository only, registered under its own type apart from the plain teams fetch.
 */
private fun Module.provideFetchTeamsToSelectForGameInteractor() {
    single<FetchTeamsToSelectForGameInteractor> {
        FetchTeamsToSelectForGameInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * Teams repository only.
 */
private fun Module.provideFollowTeamInteractor() {
    single<FollowTeamInteractor> {
        FollowTeamInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * A separate singleton from FollowTeamInteractor, so the two never share an instance.
 */
private fun Module.provideFollowTeamByIdInteractor() {
    single<FollowTeamByIdInteractor> {
        FollowTeamByIdInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * Teams repository only.
 */
private fun Module.provideGetFollowedTeamsInteractor() {
    single<GetFollowedTeamsInteractor> {
        GetFollowedTeamsInteractor(
            teamsRepository = get()
        )
    }
}

/**
 * Moved from DataModule.kt: registrations of classes that exist nowhere in the core, which no job
 * needs (the Stripe client, team storing, backups and uploads).
 */
val dataModuleLeftOut = module {
    singleOf(::StripeApi) { bind<StripeRepository>() }

    single { StoreTeamInteractor(teamsRepository = get()) }
    // Each interactor gets its repository through the interface bound above, so it reaches the
    // same API singleton as every other consumer. Changing a bind target changes what every
    // interactor uses.
    single { BackupGamesInteractor(gamesRepository = get()) }
    single { BackupPlayersInteractor(playersRepository = get()) }
    single { UploadPlayerPictureInteractor(playersRepository = get()) }
    single { GetAllPlayerPicsToUpload(playersRepository = get()) }
    single { BackupTeamsInteractor(teamsRepository = get()) }
    single { UploadTeamLogoInteractor(teamsRepository = get()) }
    single { GetAllTeamLogosToUpload(teamsRepository = get()) }
}
