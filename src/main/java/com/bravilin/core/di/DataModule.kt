/*
 * Registers the Koin definitions for the data layer: remote API classes and preference helpers
 * exposed through their repository interfaces, two helper singletons, five SQLDelight drivers, the
 * local sources built on them, and the interactors built on the repositories. Every definition is
 * a singleton, so all consumers of the same type or qualifier share one instance. Koin resolves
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
import com.bravilin.core.domain.interactors.BackupGamesInteractor
import com.bravilin.core.domain.interactors.BackupPlayersInteractor
import com.bravilin.core.domain.interactors.BackupTeamsInteractor
import com.bravilin.core.domain.interactors.GetAllPlayerPicsToUpload
import com.bravilin.core.domain.interactors.GetAllTeamLogosToUpload
import com.bravilin.core.domain.interactors.StoreTeamInteractor
import com.bravilin.core.domain.interactors.UploadPlayerPictureInteractor
import com.bravilin.core.domain.interactors.UploadTeamLogoInteractor
import com.bravilin.core.domain.repositories.AuthenticationRepository
import com.bravilin.core.domain.repositories.CompetitionManagerRepository
import com.bravilin.core.domain.repositories.GameDetailsRepository
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.LiveGamesRepository
import com.bravilin.core.domain.repositories.PlayerStatsRepository
import com.bravilin.core.domain.repositories.PlayersRepository
import com.bravilin.core.domain.repositories.StripeRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AdvertsPrefsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.ConfigPrefsRepository
import com.bravilin.core.domain.repositories.preferences.CourtPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.domain.repositories.preferences.TeamPrefsRepository
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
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
    singleOf(::AuthenticationApi) { bind<AuthenticationRepository>() }
    // singleOf calls the class constructor and fills each parameter with get(). bind adds the
    // repository interface as a second type for the same single instance, so injecting either the
    // API class or its interface returns one object.
    singleOf(::GameDetailsApi) { bind<GameDetailsRepository>() }
    singleOf(::GamesApi) { bind<GamesRepository>() }
    singleOf(::PlayersApi) { bind<PlayersRepository>() }
    singleOf(::PlayerStatsApi) { bind<PlayerStatsRepository>() }
    singleOf(::TeamsApi) { bind<TeamsRepository>() }
    singleOf(::LiveGamesApi) { bind<LiveGamesRepository>() }
    singleOf(::StripeApi) { bind<StripeRepository>() }
    singleOf(::CompetitionManagerApi) { bind<CompetitionManagerRepository>() }

    // Shared Preferences
    singleOf(::AdvertsPrefsHelper) { bind<AdvertsPrefsRepository>() }
    // Preference helpers are registered the same way, so code that asks for a PrefsRepository
    // interface receives the helper singleton.
    singleOf(::AuthPrefsHelper) { bind<AuthPrefsRepository>() }
    singleOf(::ConfigPrefsHelper) { bind<ConfigPrefsRepository>() }
    singleOf(::CourtPrefsHelper) { bind<CourtPrefsRepository>() }
    singleOf(::GamePrefsHelper) { bind<GamePrefsRepository>() }
    singleOf(::TeamPrefsHelper) { bind<TeamPrefsRepository>() }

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
