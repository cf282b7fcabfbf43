/*
 * Registers domain interactors with Koin, one Module extension per interactor, each binding a
 * singleton whose constructor arguments come from the same container. Calling a function only adds
 * a definition inside a module block, and Koin builds the instance when it is first requested.
 * Every repository or local source fetched by get() must be declared in some module loaded into
 * the same Koin application. Otherwise the first request for the dependent interactor fails at
 * resolution time, not when the app starts.
 */
package com.bravilin.core.di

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
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetAllTeamLogoPathsInteractor
import com.bravilin.core.domain.interactors.GetFollowedAdminTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetFollowedTeamsInteractor
import com.bravilin.core.domain.interactors.GetGameInteractor
import com.bravilin.core.domain.interactors.GetGamesCountInteractor
import com.bravilin.core.domain.interactors.GetLastGameInteractor
import com.bravilin.core.domain.interactors.GetTeamCountInteractor
import com.bravilin.core.domain.interactors.StoreFollowedTeamInfoInteractor
import com.bravilin.core.domain.interactors.StoreFollowedTeamsInfoInteractor
import com.bravilin.core.domain.interactors.StoreTeamsAndPlayersInteractor
import com.bravilin.core.domain.interactors.StoreUserLatestInfoInteractor
import org.koin.core.module.Module

/**
 * Private, so only code in this file can add this definition, and the interactor depends on the
 * teams repository alone.
 */
private fun Module.provideGetAllTeamLogoPathsInteractor() {
    // single binds exactly the type in angle brackets, so callers must ask for
    // GetAllTeamLogoPathsInteractor itself, not a supertype, to get this shared instance.
    single<GetAllTeamLogoPathsInteractor> {
        // get() takes the wanted type from the named constructor parameter, so changing that
        // parameter's type changes which definition Koin looks up.
        GetAllTeamLogoPathsInteractor(
            teamsRepository = get()
        )
    }
}


/**
 * Same pattern as above: one instance per Koin application, built on first request from the teams
 * repository.
 */
private fun Module.provideGetAllPremiumTeamNamesInteractor() {
    single<GetAllPremiumTeamNamesInteractor> {
        GetAllPremiumTeamNamesInteractor(
            teamsRepository = get()
        )
    }
}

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
 * Depends on the game details repository, a distinct type from the games repository, which needs
 * its own definition in the container.
 */
private fun Module.provideFetchAndCatchAllGamesInteractor() {
    single<FetchAndCatchAllGamesInteractor> {
        FetchAndCatchAllGamesInteractor(
            gameDetailsRepository = get()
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
 * Games repository only, with one shared instance.
 */
private fun Module.provideFetchAllGameIdsInteractor() {
    single<FetchAllGameIdsInteractor> {
        FetchAllGameIdsInteractor(
            gamesRepository = get()
        )
    }
}

/**
 * Games repository only, separate from the general games fetch above.
 */
private fun Module.provideFetchTeamGamesInteractor() {
    single<FetchTeamGamesInteractor> {
        FetchTeamGamesInteractor(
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
 * Teams repository only.
 */
private fun Module.provideFetchTeamsInteractor() {
    single<FetchTeamsInteractor> {
        FetchTeamsInteractor(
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
 * Games repository only.
 */
private fun Module.provideGetAllMvpsInteractor() {
    single<GetAllMvpsInteractor> {
        GetAllMvpsInteractor(
            gamesRepository = get()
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
 * Games repository only.
 */
private fun Module.provideGetGameInteractor() {
    single<GetGameInteractor> {
        GetGameInteractor(
            gamesRepository = get()
        )
    }
}

/**
 * Games repository only, a separate singleton from the single-game lookup above.
 */
private fun Module.provideGetLastGameInteractor() {
    single<GetLastGameInteractor> {
        GetLastGameInteractor(
            gamesRepository = get()
        )
    }
}
