/*
 * Registers the Koin definitions for the data layer: the repositories and preferences, each built
 * by its factory class and registered under its interface, the backend client, two helper
 * singletons, five SQLDelight drivers, the local sources built on them, and the interactors built
 * on the repositories (their builders are at the end of this file). Every definition is a
 * singleton, so all consumers of the same type or qualifier share one instance. Koin resolves
 * definitions when they are first requested, so their order in the block does not matter. A local
 * source pulls its driver by qualifier name, and an interactor pulls its repository by interface
 * type.
 */
package com.bravilin.core.di

import app.cash.sqldelight.db.SqlDriver
import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.PlayerStatsHelper
import com.bravilin.core.data.database.CompetitionsDatabaseDriver
import com.bravilin.core.data.database.CompetitionsLocalSource
import com.bravilin.core.data.database.GameDetailsDatabaseDriver
import com.bravilin.core.data.database.GameDetailsLocalSource
import com.bravilin.core.data.database.GamesDatabaseDriver
import com.bravilin.core.data.database.GamesLocalSource
import com.bravilin.core.data.database.StatsDatabaseDriver
import com.bravilin.core.data.database.StatsLocalSource
import com.bravilin.core.data.database.TeamsDatabaseDriver
import com.bravilin.core.data.database.TeamsLocalSource
import com.bravilin.core.data.remote.BsaClientApi
import com.bravilin.core.domain.interactors.FetchAllGameIdsInteractor
import com.bravilin.core.domain.interactors.FetchAndCatchAllGamesInteractor
import com.bravilin.core.domain.interactors.FetchFollowedCategoryRolesInteractor
import com.bravilin.core.domain.interactors.FetchLiveGamesInteractor
import com.bravilin.core.domain.interactors.FetchMyFollowedTeamRolesInteractor
import com.bravilin.core.domain.interactors.FetchPostGameShotTypeActionsInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.FetchTeamsInteractor
import com.bravilin.core.domain.interactors.GetAllMvpsInteractor
import com.bravilin.core.domain.interactors.GetAllNonFinishedGamesIdsInteractor
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetAllTeamLogoPathsInteractor
import com.bravilin.core.domain.interactors.GetGameInteractor
import com.bravilin.core.domain.interactors.GetGameTypesInteractor
import com.bravilin.core.domain.interactors.GetLastGameInteractor
import com.bravilin.core.domain.interactors.GetPlayerBoxScoreInfoInteractor
import com.bravilin.core.domain.interactors.GetPlayerFoulsTurnoversTypeStatsInteractor
import com.bravilin.core.domain.interactors.GetPlayerInteractor
import com.bravilin.core.domain.interactors.GetPlayerShotChartInteractor
import com.bravilin.core.domain.interactors.GetPlayerStatsByTeamAndNumberInteractor
import com.bravilin.core.domain.interactors.GetPlayerStatsInteractor
import com.bravilin.core.domain.interactors.GetPlayerTeamSeasonOverallResultsInteractor
import com.bravilin.core.domain.interactors.GetTeamIdByNameInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamLastGameTypeInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayerLocalIdInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.domain.interactors.GetTeamResultsAverageInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonOverallResultsInteractor
import com.bravilin.core.domain.interactors.GetTeamShotsInteractor
import com.bravilin.core.domain.interactors.GetTeamStatsInteractor
import com.bravilin.core.domain.interactors.SetUserTypeInteractor
import com.bravilin.core.domain.interactors.SyncInstallAttributionInteractor
import com.bravilin.core.domain.interactors.TrackSubstitutionInteractor
import com.bravilin.core.domain.repositories.AuthenticationRepository
import com.bravilin.core.domain.repositories.CompetitionManagerRepository
import com.bravilin.core.domain.repositories.GameDetailsRepository
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.LiveGamesRepository
import com.bravilin.core.domain.repositories.PlayerStatsRepository
import com.bravilin.core.domain.repositories.PlayersRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AdvertsPrefsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.ConfigPrefsRepository
import com.bravilin.core.domain.repositories.preferences.CourtPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.domain.repositories.preferences.TeamPrefsRepository
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Qualifier names that tell the five SqlDriver singletons apart. All five share the SqlDriver
 * type, so each local source must ask for its own name to get the driver for its database.
 */
private const val TEAMS_DB_DRIVER = "teams-db-driver"
private const val STATS_DB_DRIVER = "stats-db-driver"
private const val GAMES_DB_DRIVER = "games-db-driver"
private const val GAME_DETAILS_DB_DRIVER = "game-details-db-driver"
private const val COMPETITIONS_DB_DRIVER = "competitions-db-driver"

/**
 * Data module take care of preferences, repositories, local db and remote db dependency injection
 */
val dataModule = module {

    // Repositories
    single<AuthenticationRepository> { AuthenticationRepositoryFactory()(this, it) as AuthenticationRepository }
    // Each factory class builds the repository implementation and fills its constructor with
    // get(). The single is registered under the repository interface, so injecting the interface
    // returns one object.
    single<GameDetailsRepository> { GameDetailsRepositoryFactory()(this, it) as GameDetailsRepository }
    single<GamesRepository> { GamesRepositoryFactory()(this, it) as GamesRepository }
    single<PlayersRepository> { PlayersRepositoryFactory()(this, it) as PlayersRepository }
    single<PlayerStatsRepository> { PlayerStatsRepositoryFactory()(this, it) as PlayerStatsRepository }
    single<TeamsRepository> { TeamsRepositoryFactory()(this, it) }
    single<LiveGamesRepository> { LiveGamesRepositoryFactory()(this, it) }
    single<CompetitionManagerRepository> { CompetitionManagerRepositoryFactory()(this, it) }
    single { BsaClientApi(get()) }

    // Shared Preferences
    single<AdvertsPrefsRepository> { AdvertsPrefsRepositoryFactory()(this, it) as AdvertsPrefsRepository }
    // Preferences are registered the same way, so code that asks for a PrefsRepository interface
    // receives the one implementation singleton.
    single<AuthPrefsRepository> { AuthPrefsRepositoryFactory()(this, it) as AuthPrefsRepository }
    single<ConfigPrefsRepository> { ConfigPrefsRepositoryFactory()(this, it) as ConfigPrefsRepository }
    single<CourtPrefsRepository> { CourtPrefsRepositoryFactory()(this, it) as CourtPrefsRepository }
    single<GamePrefsRepository> { GamePrefsRepositoryFactory()(this, it) as GamePrefsRepository }
    single<TeamPrefsRepository> { TeamPrefsRepositoryFactory()(this, it) as TeamPrefsRepository }

    //Helpers
    single { GamesInfoCache() }
    // Plain singles with no-argument constructors; one instance of each is shared by everything
    // that resolves it by type.
    single { PlayerStatsHelper() }

    //SQLDelight
    single<SqlDriver>(qualifier = named(TEAMS_DB_DRIVER)) { TeamsDatabaseDriver().createDriver() }
    // Each lambda builds a driver factory and calls createDriver only once, because the single
    // keeps the returned driver for the life of the Koin application.
    single<SqlDriver>(qualifier = named(STATS_DB_DRIVER)) { StatsDatabaseDriver().createDriver() }
    single<SqlDriver>(qualifier = named(GAMES_DB_DRIVER)) { GamesDatabaseDriver().createDriver() }
    single<SqlDriver>(qualifier = named(GAME_DETAILS_DB_DRIVER)) { GameDetailsDatabaseDriver().createDriver() }
    single<SqlDriver>(qualifier = named(COMPETITIONS_DB_DRIVER)) { CompetitionsDatabaseDriver().createDriver() }

    //SQLDelight local sources
    single<TeamsLocalSource> { TeamsLocalSource(driver = get(qualifier = named(TEAMS_DB_DRIVER))) }
    single<StatsLocalSource> { StatsLocalSource(driver = get(qualifier = named(STATS_DB_DRIVER))) }
    // The games and game-details sources both resolve cache by type from the same single, so they
    // share one instance.
    single<GamesLocalSource> { GamesLocalSource(cache = get(), driver = get(qualifier = named(GAMES_DB_DRIVER))) }
    single<GameDetailsLocalSource> { GameDetailsLocalSource(cache = get(), driver = get(qualifier = named(GAME_DETAILS_DB_DRIVER))) }
    single<CompetitionsLocalSource> { CompetitionsLocalSource(driver = get(qualifier = named(COMPETITIONS_DB_DRIVER))) }

    //DIP
    // Each interactor gets its repository through the interface registered above, so it reaches
    // the same repository singleton as every other consumer.
    provideGetAllTeamLogoPathsInteractor()
    provideGetAllPremiumTeamNamesInteractor()
    provideFetchAndCatchAllGamesInteractor()
    provideFetchAllGameIdsInteractor()
    provideFetchTeamGamesInteractor()
    provideFetchTeamsInteractor()
    provideGetAllMvpsInteractor()
    provideGetGameInteractor()
    provideGetLastGameInteractor()
    single { createGetTeamIdByNameInteractor(this, it) }
    single { createGetTeamInteractor(this, it) }
    single { createGetTeamStatsInteractor(this, it) }
    single { createGetPlayerInteractor(this, it) }
    single { createGetTeamPlayerLocalIdInteractor(this, it) }
    single { createGetTeamPlayersInteractor(this, it) }
    single { createGetGameTypesInteractor(this, it) }
    single { createGetTeamLastGameTypeInteractor(this, it) }
    single { createGetTeamResultsAverageInteractor(this, it) }
    single { createGetAllNonFinishedGamesIdsInteractor(it) }
    single { createFetchFollowedCategoryRolesInteractor(it) }
    single { createFetchPostGameShotTypeActionsInteractor(it) }
    single { createFetchMyFollowedTeamRolesInteractor(it) }
    single { createSetUserTypeInteractor(it) }
    single { createSyncInstallAttributionInteractor(it) }
    single { createTrackSubstitutionInteractor(it) }
    single { createFetchLiveGamesInteractor(it) }
    single { createGetPlayerStatsByTeamAndNumberInteractor(this, it) }
    single { createGetPlayerStatsInteractor(this, it) }
    single { createGetPlayerBoxScoreInfoInteractor(this, it) }
    single { createGetPlayerFoulsTurnoversTypeStatsInteractor(this, it) }
    single { createGetPlayerShotChartInteractor(this, it) }
    single { createGetTeamSeasonOverallResultsInteractor(it) }
    single { createGetPlayerTeamSeasonOverallResultsInteractor(this, it) }
    single { createGetTeamShotsInteractor(it) }
}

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
 * Same pattern as the logo paths: one instance per Koin application, built on first request from
 * the teams repository.
 */
private fun Module.provideGetAllPremiumTeamNamesInteractor() {
    single<GetAllPremiumTeamNamesInteractor> {
        GetAllPremiumTeamNamesInteractor(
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

private fun createGetTeamIdByNameInteractor(scope: Scope, params: ParametersHolder): GetTeamIdByNameInteractor {
    // This and the team interactor that follows depend only on `TeamsRepository`, so they differ
    // in behaviour, not in wiring.
    return GetTeamIdByNameInteractor(scope.get<TeamsRepository>())
}

private fun createGetTeamInteractor(scope: Scope, params: ParametersHolder): GetTeamInteractor {
    return GetTeamInteractor(scope.get<TeamsRepository>())
}

private fun createGetTeamStatsInteractor(scope: Scope, params: ParametersHolder): GetTeamStatsInteractor {
    // Unlike the other team interactors, team stats come from `PlayerStatsRepository`, not
    // `TeamsRepository`.
    return GetTeamStatsInteractor(scope.get<PlayerStatsRepository>())
}

private fun createGetPlayerInteractor(scope: Scope, params: ParametersHolder): GetPlayerInteractor {
    return GetPlayerInteractor(scope.get<PlayersRepository>())
}

/**
 * Depends on TeamsRepository alone, so it needs no interactor definitions to exist in the scope.
 */
private fun createGetTeamPlayerLocalIdInteractor(scope: Scope, parameter: ParametersHolder) =
    GetTeamPlayerLocalIdInteractor(
        teamsRepository = scope.get<TeamsRepository>(),
    )

/**
 * Leaf factory with a single repository and no interactors, so its only requirement is that
 * repository's definition.
 */
private fun createGetTeamPlayersInteractor(scope: Scope, parameter: ParametersHolder) =
    GetTeamPlayersInteractor(
        playersRepository = scope.get<PlayersRepository>(),
    )

/**
 * This and the next two factories share one shape, the team lookup plus GamesInfoCache, and no
 * games fetcher or stats interactor is handed to them.
 */
private fun createGetGameTypesInteractor(scope: Scope, parameter: ParametersHolder) =
    GetGameTypesInteractor(
        getTeamInteractor = scope.get<GetTeamInteractor>(),
        cache = scope.get<GamesInfoCache>(),
    )

/**
 * Same two dependencies as the game types factory, and if GamesInfoCache is registered as a
 * single, this instance is shared with every other cache-taking interactor here.
 */
private fun createGetTeamLastGameTypeInteractor(scope: Scope, parameter: ParametersHolder) =
    GetTeamLastGameTypeInteractor(
        getTeamInteractor = scope.get<GetTeamInteractor>(),
        cache = scope.get<GamesInfoCache>(),
    )

/**
 * Built from the team lookup and cache alone, and like every factory here it resolves dependencies
 * on each call, so whether the result is reused depends on how its Koin definition is declared.
 */
private fun createGetTeamResultsAverageInteractor(scope: Scope, parameter: ParametersHolder) =
    GetTeamResultsAverageInteractor(
        getTeamInteractor = scope.get<GetTeamInteractor>(),
        cache = scope.get<GamesInfoCache>(),
    )

/**
 * Depends only on GamesRepository, with no other interactor in its chain.
 */
private fun Scope.createGetAllNonFinishedGamesIdsInteractor(
    parameters: ParametersHolder
) = GetAllNonFinishedGamesIdsInteractor(
    get<GamesRepository>()
)

private fun Scope.createFetchFollowedCategoryRolesInteractor(
    parameters: ParametersHolder
) = FetchFollowedCategoryRolesInteractor(
    get<CompetitionManagerRepository>()
)

/**
 * GetTeamShotsInteractor's factory also reaches this one indirectly, so a change to this
 * constructor affects that chain too.
 */
private fun Scope.createFetchPostGameShotTypeActionsInteractor(
    parameters: ParametersHolder
) = FetchPostGameShotTypeActionsInteractor(
    get<GamesRepository>()
)

private fun Scope.createFetchMyFollowedTeamRolesInteractor(params: ParametersHolder): FetchMyFollowedTeamRolesInteractor =
    FetchMyFollowedTeamRolesInteractor(repository = get<TeamsRepository>())

/**
 * Uses AuthenticationRepository rather than TeamsRepository, so that definition must be resolvable
 * wherever this builder runs.
 */
private fun Scope.createSetUserTypeInteractor(params: ParametersHolder): SetUserTypeInteractor =
    SetUserTypeInteractor(repository = get<AuthenticationRepository>())

/**
 * Needs two separate lookups, AuthenticationRepository and AuthPrefsRepository; if either type is
 * missing from the scope, Koin throws before the constructor is reached.
 */
private fun Scope.createSyncInstallAttributionInteractor(params: ParametersHolder): SyncInstallAttributionInteractor =
    SyncInstallAttributionInteractor(
        authenticationRepository = get<AuthenticationRepository>(),
        authPrefsRepository = get<AuthPrefsRepository>(),
    )

/**
 * Takes no dependencies, the same as the other tracking and substitution builders in this group.
 */
private fun Scope.createTrackSubstitutionInteractor(params: ParametersHolder): TrackSubstitutionInteractor =
    TrackSubstitutionInteractor()

/**
 * Resolves TeamsRepository and then LiveGamesRepository. The arguments are positional, so their
 * order has to follow the constructor declaration.
 */
private fun Scope.createFetchLiveGamesInteractor(params: ParametersHolder): FetchLiveGamesInteractor =
    FetchLiveGamesInteractor(get<TeamsRepository>(), get<LiveGamesRepository>())

/**
 * Leaf factory that depends only on the repository, and GetPlayerStatsInteractor below resolves
 * this interactor, so its definition must be registered before that one can be built.
 */
private fun createGetPlayerStatsByTeamAndNumberInteractor(scope: Scope, parameter: ParametersHolder) =
    GetPlayerStatsByTeamAndNumberInteractor(
        statsRepository = scope.get<PlayerStatsRepository>(),
    )

/**
 * Resolves two layers, the repository directly and GetPlayerStatsByTeamAndNumberInteractor, which
 * itself takes PlayerStatsRepository. Most composite factories here resolve this interactor, so if
 * it fails to build, they fail too.
 */
private fun createGetPlayerStatsInteractor(scope: Scope, parameter: ParametersHolder) =
    GetPlayerStatsInteractor(
        statsRepository = scope.get<PlayerStatsRepository>(),
        getPlayerInteractor = scope.get<GetPlayerInteractor>(),
        getPlayerStatsByTeamAndNumberInteractor = scope.get<GetPlayerStatsByTeamAndNumberInteractor>(),
    )

/**
 * Combines player, team, player stats and fetched games with the cache, and unlike the shot chart
 * and fouls factories it takes no GetGameInteractor.
 */
private fun createGetPlayerBoxScoreInfoInteractor(scope: Scope, parameter: ParametersHolder) =
    GetPlayerBoxScoreInfoInteractor(
        getPlayerInteractor = scope.get<GetPlayerInteractor>(),
        getTeamInteractor = scope.get<GetTeamInteractor>(),
        getPlayerStatsInteractor = scope.get<GetPlayerStatsInteractor>(),
        fetchTeamGamesInteractor = scope.get<FetchTeamGamesInteractor>(),
        gamesInfoCache = scope.get<GamesInfoCache>(),
    )

/**
 * Needs the same player, team, games, stats, game and cache dependencies as the shot chart factory
 * except the post-game shot-type action fetcher, so a change to that shared set usually belongs in
 * both.
 */
private fun createGetPlayerFoulsTurnoversTypeStatsInteractor(scope: Scope, parameter: ParametersHolder) =
    GetPlayerFoulsTurnoversTypeStatsInteractor(
        getPlayerInteractor = scope.get<GetPlayerInteractor>(),
        fetchTeamGamesInteractor = scope.get<FetchTeamGamesInteractor>(),
        getTeamInteractor = scope.get<GetTeamInteractor>(),
        getPlayerStatsInteractor = scope.get<GetPlayerStatsInteractor>(),
        getGameInteractor = scope.get<GetGameInteractor>(),
        gamesInfoCache = scope.get<GamesInfoCache>(),
    )

private fun createGetPlayerShotChartInteractor(scope: Scope, parameter: ParametersHolder) =
    GetPlayerShotChartInteractor(
        getPlayerInteractor = scope.get<GetPlayerInteractor>(),
        fetchPostGameShotTypeActionsInteractor = scope.get<FetchPostGameShotTypeActionsInteractor>(),
        fetchTeamGamesInteractor = scope.get<FetchTeamGamesInteractor>(),
        getTeamInteractor = scope.get<GetTeamInteractor>(),
        getPlayerStatsInteractor = scope.get<GetPlayerStatsInteractor>(),
        getGameInteractor = scope.get<GetGameInteractor>(),
        gamesInfoCache = scope.get<GamesInfoCache>(),
    )

private fun Scope.createGetTeamSeasonOverallResultsInteractor(params: ParametersHolder): GetTeamSeasonOverallResultsInteractor =
    GetTeamSeasonOverallResultsInteractor(get<GetTeamInteractor>(), get<FetchTeamGamesInteractor>(), get<GamesInfoCache>())

/**
 * Takes just two interactors and no cache or repository, so everything it works from is passed in
 * through them.
 */
private fun createGetPlayerTeamSeasonOverallResultsInteractor(scope: Scope, parameter: ParametersHolder) =
    GetPlayerTeamSeasonOverallResultsInteractor(
        getPlayerInteractor = scope.get<GetPlayerInteractor>(),
        getTeamSeasonOverallResultsInteractor = scope.get<GetTeamSeasonOverallResultsInteractor>(),
    )

/**
 * This has the widest dependency set here. Resolving it also resolves
 * FetchPostGameShotTypeActionsInteractor, which needs GamesRepository, so a missing repository
 * binding only surfaces when this interactor is first requested.
 */
private fun Scope.createGetTeamShotsInteractor(
    parameters: ParametersHolder
) = GetTeamShotsInteractor(
    get<FetchTeamGamesInteractor>(),
    get<FetchPostGameShotTypeActionsInteractor>(),
    get<GetTeamInteractor>(),
    get<GetTeamPlayersInteractor>(),
    get<GamesInfoCache>(),
    get<PlayerStatsRepository>()
)
