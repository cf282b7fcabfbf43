/*
 * Builds domain interactors for Koin by taking repositories, a games cache and other interactors
 * from a `Scope` and passing them to each interactor's constructor. Data moves one way: the scope
 * resolves each dependency, and the factory hands it straight to a new interactor. Most
 * interactors wrap a single repository. The player game stats and player global stats interactors
 * are built from other interactors, so resolving them triggers nested lookups. No state is kept
 * here; each call constructs a fresh object.
 */
package com.bravilin.core.di

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.DeleteUserInteractor
import com.bravilin.core.domain.interactors.DesktopSignInInteractor
import com.bravilin.core.domain.interactors.EditGameDataInteractor
import com.bravilin.core.domain.interactors.FetchAllGameIdsInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.FetchUserGamesInteractor
import com.bravilin.core.domain.interactors.GetAllPlayersInteractor
import com.bravilin.core.domain.interactors.GetAllPremiumTeamNamesInteractor
import com.bravilin.core.domain.interactors.GetAllTeamLogoPathsInteractor
import com.bravilin.core.domain.interactors.GetGameInteractor
import com.bravilin.core.domain.interactors.GetPlayerBoxScoreInfoInteractor
import com.bravilin.core.domain.interactors.GetPlayerGameStatsInteractor
import com.bravilin.core.domain.interactors.GetPlayerInteractor
import com.bravilin.core.domain.interactors.GetPlayerStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamIdByNameInteractor
import com.bravilin.core.domain.interactors.GetTeamInfoInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.domain.interactors.GetTeamStatsInteractor
import com.bravilin.core.domain.interactors.LogPhaseGameInteractor
import com.bravilin.core.domain.interactors.LoginInteractor
import com.bravilin.core.domain.interactors.RegisterInteractor
import com.bravilin.core.domain.interactors.ResumeGameInteractor
import com.bravilin.core.domain.interactors.SaveLinkMobileIdentifierInteractor
import com.bravilin.core.domain.interactors.SetUserStatusInteractor
import com.bravilin.core.domain.interactors.StoreGamesInteractor
import com.bravilin.core.domain.interactors.StoreNewGameInteractor
import com.bravilin.core.domain.interactors.UnfollowTeamInteractor
import com.bravilin.core.domain.interactors.UpdateGameInteractor
import com.bravilin.core.domain.interactors.UpdateNotificationInteractor
import com.bravilin.core.domain.interactors.ValidateIosReceiptInteractor
import com.bravilin.core.domain.interactors.ValidatePromoCodeInteractor
import com.bravilin.core.domain.repositories.AuthenticationRepository
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.PlayerStatsRepository
import com.bravilin.core.domain.repositories.PlayersRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.features.player_global_stats.GetPlayersGlobalStatsInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Factory functions for the Koin single definitions of the game, team, player and
// authentication interactors; each resolves its dependencies from the given scope.
private fun createFetchUserGamesInteractor(scope: Scope, params: ParametersHolder): FetchUserGamesInteractor {
    // `scope.get` resolves the repository when this function runs, not when the module is
    // declared. Koin's `get` throws if no definition for the type is reachable from this scope, so
    // `GamesRepository` must be registered before this interactor is first requested.
    return FetchUserGamesInteractor(scope.get<GamesRepository>())
}

private fun createStoreGamesInteractor(scope: Scope, params: ParametersHolder): StoreGamesInteractor {
    // Takes the same `GamesRepository` type as the fetch interactor above. Reads and writes of
    // games therefore go through whatever single definition the scope holds for that type.
    return StoreGamesInteractor(scope.get<GamesRepository>())
}

private fun createResumeGameInteractor(scope: Scope, params: ParametersHolder): ResumeGameInteractor {
    // Its only dependency is `GamesInfoCache`, the same type given to `StoreNewGameInteractor`,
    // `EditGameDataInteractor` and `GetPlayerGameStatsInteractor`. These share one cache object
    // only if the scope returns a single instance for that type.
    return ResumeGameInteractor(scope.get<GamesInfoCache>())
}

private fun createGetTeamInfoInteractor(scope: Scope, params: ParametersHolder): GetTeamInfoInteractor {
    return GetTeamInfoInteractor(scope.get<TeamsRepository>())
}

private fun createLoginInteractor(scope: Scope, params: ParametersHolder): LoginInteractor {
    // Every authentication and account interactor from here to `SetUserStatusInteractor` wraps
    // `AuthenticationRepository`. A missing definition for that type breaks all of them at first
    // resolution.
    return LoginInteractor(scope.get<AuthenticationRepository>())
}

private fun createDesktopSignInInteractor(scope: Scope, params: ParametersHolder): DesktopSignInInteractor {
    return DesktopSignInInteractor(scope.get<AuthenticationRepository>())
}

private fun createSaveLinkMobileIdentifierInteractor(scope: Scope, params: ParametersHolder
, ): SaveLinkMobileIdentifierInteractor {
    // The trailing comma in the parameter list above is allowed by Kotlin and does not change the
    // signature.
    return SaveLinkMobileIdentifierInteractor(scope.get<AuthenticationRepository>())
}

private fun createRegisterInteractor(scope: Scope, params: ParametersHolder): RegisterInteractor {
    return RegisterInteractor(scope.get<AuthenticationRepository>())
}

private fun createDeleteUserInteractor(scope: Scope, params: ParametersHolder): DeleteUserInteractor {
    return DeleteUserInteractor(scope.get<AuthenticationRepository>())
}

private fun createUpdateGameInteractor(scope: Scope, params: ParametersHolder): UpdateGameInteractor {
    return UpdateGameInteractor(scope.get<GamesRepository>())
}

private fun createStoreNewGameInteractor(scope: Scope, params: ParametersHolder): StoreNewGameInteractor {
    // The declared type lets Koin's reified `get` infer which definition to look up; without the
    // annotation or an explicit type argument, inference has nothing to resolve against.
    val gamesRepository: GamesRepository = scope.get()
    // Arguments are positional: the repository comes first and the cache second, matching the
    // constructor's parameter order.
    return StoreNewGameInteractor(gamesRepository, scope.get<GamesInfoCache>())
}

private fun createLogPhaseGameInteractor(scope: Scope, params: ParametersHolder): LogPhaseGameInteractor {
    return LogPhaseGameInteractor(scope.get<GamesRepository>())
}

private fun createEditGameDataInteractor(scope: Scope, params: ParametersHolder): EditGameDataInteractor {
    // Same pattern as `createStoreNewGameInteractor`: the repository is resolved into a typed
    // local, then the cache inline, in that constructor order.
    val gamesRepository: GamesRepository = scope.get()
    return EditGameDataInteractor(gamesRepository, scope.get<GamesInfoCache>())
}

private fun createUnfollowTeamInteractor(scope: Scope, params: ParametersHolder): UnfollowTeamInteractor {
    return UnfollowTeamInteractor(scope.get<TeamsRepository>())
}

private fun createUpdateNotificationInteractor(scope: Scope, params: ParametersHolder): UpdateNotificationInteractor {
    return UpdateNotificationInteractor(scope.get<AuthenticationRepository>())
}

private fun createValidateIosReceiptInteractor(scope: Scope, params: ParametersHolder): ValidateIosReceiptInteractor {
    return ValidateIosReceiptInteractor(scope.get<AuthenticationRepository>())
}

private fun createValidatePromoCodeInteractor(scope: Scope, params: ParametersHolder): ValidatePromoCodeInteractor {
    return ValidatePromoCodeInteractor(scope.get<AuthenticationRepository>())
}

private fun createSetUserStatusInteractor(scope: Scope, params: ParametersHolder): SetUserStatusInteractor {
    return SetUserStatusInteractor(scope.get<AuthenticationRepository>())
}

/**
 * Players come from `PlayersRepository`. The same type is used by `createGetPlayerInteractor`
 * below.
 */
private fun createGetAllPlayersInteractor(scope: Scope, params: ParametersHolder): GetAllPlayersInteractor {
    return GetAllPlayersInteractor(scope.get<PlayersRepository>())
}

private fun createGetPlayerGameStatsInteractor(scope: Scope, params: ParametersHolder): GetPlayerGameStatsInteractor {
    // Each interactor lookup below may run another factory, for example `createGetTeamInteractor`.
    // Building this one therefore resolves a whole tree of dependencies, and a missing definition
    // anywhere in that tree makes this call throw.
    val repository: AuthPrefsRepository = scope.get()
    val getPlayerStatsInteractor: GetPlayerStatsInteractor = scope.get()
    val fetchTeamGamesInteractor: FetchTeamGamesInteractor = scope.get()
    val fetchAllGameIdsInteractor: FetchAllGameIdsInteractor = scope.get()
    val getGameInteractor: GetGameInteractor = scope.get()
    val getPlayerInteractor: GetPlayerInteractor = scope.get()
    val getTeamInteractor: GetTeamInteractor = scope.get()
    val getAllTeamLogoPathsInteractor: GetAllTeamLogoPathsInteractor = scope.get()
    val getAllPremiumTeamNamesInteractor: GetAllPremiumTeamNamesInteractor = scope.get()
    // Ten positional arguments, with the cache last. The locals' order only fixes evaluation
    // order; the argument positions decide which parameter receives which object.
    return GetPlayerGameStatsInteractor(repository, getPlayerStatsInteractor, fetchTeamGamesInteractor, fetchAllGameIdsInteractor, getGameInteractor, getPlayerInteractor, getTeamInteractor, getAllTeamLogoPathsInteractor, getAllPremiumTeamNamesInteractor, scope.get<GamesInfoCache>())
}

private fun createGetPlayersGlobalStatsInteractor(scope: Scope, params: ParametersHolder): GetPlayersGlobalStatsInteractor {
    // Composes three interactors plus `GetPlayerBoxScoreInfoInteractor`, which is resolved inline.
    // `GetTeamInteractor` is requested here and also inside `createGetPlayerGameStatsInteractor`.
    // Whether both receive the same object depends on how its definition is scoped.
    val getTeamPlayersInteractor: GetTeamPlayersInteractor = scope.get()
    val getAllPlayersInteractor: GetAllPlayersInteractor = scope.get()
    val getTeamInteractor: GetTeamInteractor = scope.get()
    // Positional order is team players, all players, team, then box score info. Each is resolved
    // at call time, so all four must be resolvable from this scope.
    return GetPlayersGlobalStatsInteractor(getTeamPlayersInteractor, getAllPlayersInteractor, getTeamInteractor, scope.get<GetPlayerBoxScoreInfoInteractor>())
}
