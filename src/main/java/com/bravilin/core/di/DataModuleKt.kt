/*
 * Builds domain interactors by resolving their repositories, the games cache and other interactors
 * from a Koin Scope. Each builder is a private Scope extension, so only this file can call it, and
 * each get<T>() call looks up its type in the scope that runs the builder. The lookup happens each
 * time a builder runs, not when the file loads, so an unregistered type fails only at that point.
 * Several builders take other interactors, so those interactors must also be resolvable in the
 * same scope. No builder reads its ParametersHolder argument.
 */
package com.bravilin.core.di

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.ChangePlayerActionInteractor
import com.bravilin.core.domain.interactors.CreateLiveGameInteractor
import com.bravilin.core.domain.interactors.DeleteFollowerInteractor
import com.bravilin.core.domain.interactors.FetchLiveGamesInteractor
import com.bravilin.core.domain.interactors.FetchMyFollowedTeamRolesInteractor
import com.bravilin.core.domain.interactors.FetchTeamFollowersInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.FetchUserLatestInfoInteractor
import com.bravilin.core.domain.interactors.FinishLiveGameInteractor
import com.bravilin.core.domain.interactors.GetLiveGameInfoInteractor
import com.bravilin.core.domain.interactors.GetPlayerBoxScoreInfoInteractor
import com.bravilin.core.domain.interactors.GetTeamBoxScoreInteractor
import com.bravilin.core.domain.interactors.GetTeamIdByNameInteractor
import com.bravilin.core.domain.interactors.GetTeamIndividualSeasonHighsInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamLineupsTotalStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamPerGameAvgStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonOverallResultsInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonSummaryHighsInteractor
import com.bravilin.core.domain.interactors.GetTeamStatsInteractor
import com.bravilin.core.domain.interactors.SetUserTypeInteractor
import com.bravilin.core.domain.interactors.SyncInstallAttributionInteractor
import com.bravilin.core.domain.interactors.TrackActionInteractor
import com.bravilin.core.domain.interactors.TrackAlreadyCreatedActionInteractor
import com.bravilin.core.domain.interactors.TrackOnlyTeamActionInteractor
import com.bravilin.core.domain.interactors.TrackSubstitutionInteractor
import com.bravilin.core.domain.interactors.TrackTeamActionInteractor
import com.bravilin.core.domain.interactors.UpdateTeamFollowerRoleInteractor
import com.bravilin.core.domain.repositories.AuthenticationRepository
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.LiveGamesRepository
import com.bravilin.core.domain.repositories.PlayersRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Factory functions of the data module that build the interactors for team statistics,
// action tracking, followers, lineups and live games, with dependencies taken from the Koin scope.

/**
 * Takes TeamsRepository as its only dependency; the named argument binds it to the constructor
 * parameter called repository.
 */
private fun Scope.createFetchTeamFollowersInteractor(params: ParametersHolder): FetchTeamFollowersInteractor =
    FetchTeamFollowersInteractor(repository = get<TeamsRepository>())

private fun Scope.createFetchUserLatestInfoInteractor(params: ParametersHolder): FetchUserLatestInfoInteractor =
    FetchUserLatestInfoInteractor(repository = get<TeamsRepository>())

/**
 * Follows the same single TeamsRepository pattern as the follower builders around it.
 */
private fun Scope.createUpdateTeamFollowerRoleInteractor(params: ParametersHolder): UpdateTeamFollowerRoleInteractor =
    UpdateTeamFollowerRoleInteractor(repository = get<TeamsRepository>())

private fun Scope.createDeleteFollowerInteractor(params: ParametersHolder): DeleteFollowerInteractor =
    DeleteFollowerInteractor(repository = get<TeamsRepository>())

/**
 * Performs four lookups: three repositories plus GamesInfoCache. Named arguments tie each one to
 * its parameter, so reordering these lines leaves the construction unchanged.
 */
private fun Scope.createGetTeamLineupsTotalStatsInteractor(params: ParametersHolder): GetTeamLineupsTotalStatsInteractor =
    GetTeamLineupsTotalStatsInteractor(
        gamesRepository = get<GamesRepository>(),
        playersRepository = get<PlayersRepository>(),
        teamsRepository = get<TeamsRepository>(),
        cache = get<GamesInfoCache>(),
    )

/**
 * Has no dependencies, so it never touches the scope; every call constructs a new
 * TrackActionInteractor.
 */
private fun Scope.createTrackActionInteractor(params: ParametersHolder): TrackActionInteractor =
    TrackActionInteractor()

private fun Scope.createTrackAlreadyCreatedActionInteractor(params: ParametersHolder): TrackAlreadyCreatedActionInteractor =
    TrackAlreadyCreatedActionInteractor()

/**
 * Like the other tracking builders, it resolves nothing from the scope and returns a new instance
 * on each call.
 */
private fun Scope.createTrackTeamActionInteractor(params: ParametersHolder): TrackTeamActionInteractor =
    TrackTeamActionInteractor()

private fun Scope.createTrackOnlyTeamActionInteractor(params: ParametersHolder): TrackOnlyTeamActionInteractor =
    TrackOnlyTeamActionInteractor()

private fun Scope.createChangePlayerActionInteractor(params: ParametersHolder): ChangePlayerActionInteractor =
    ChangePlayerActionInteractor()

/**
 * Passes LiveGamesRepository by position, so it must match the constructor's first parameter.
 */
private fun Scope.createGetLiveGameInfoInteractor(params: ParametersHolder): GetLiveGameInfoInteractor =
    GetLiveGameInfoInteractor(get<LiveGamesRepository>())

private fun Scope.createCreateLiveGameInteractor(params: ParametersHolder): CreateLiveGameInteractor =
    CreateLiveGameInteractor(get<LiveGamesRepository>())

/**
 * Shares the single-repository, positional shape of the two live game builders above it.
 */
private fun Scope.createFinishLiveGameInteractor(params: ParametersHolder): FinishLiveGameInteractor =
    FinishLiveGameInteractor(get<LiveGamesRepository>())

/**
 * Depends on two interactors, not on repositories. GetTeamStatsInteractor and
 * GetPlayerBoxScoreInfoInteractor must each be resolvable in this scope, and their positional
 * order must match the constructor.
 */
private fun Scope.createGetTeamBoxScoreInteractor(params: ParametersHolder): GetTeamBoxScoreInteractor =
    GetTeamBoxScoreInteractor(get<GetTeamStatsInteractor>(), get<GetPlayerBoxScoreInfoInteractor>())

/**
 * Combines two interactors with GamesInfoCache. The three argument types differ, so swapping their
 * order would fail to compile rather than pass the wrong object.
 */
private fun Scope.createGetTeamSeasonStatsInteractor(params: ParametersHolder): GetTeamSeasonStatsInteractor =
    GetTeamSeasonStatsInteractor(get<GetTeamInteractor>(), get<FetchTeamGamesInteractor>(), get<GamesInfoCache>())

/**
 * Passes the same three dependencies, in the same order, as the season stats builder above it.
 */
private fun Scope.createGetTeamPerGameAvgStatsInteractor(params: ParametersHolder): GetTeamPerGameAvgStatsInteractor =
    GetTeamPerGameAvgStatsInteractor(get<GetTeamInteractor>(), get<FetchTeamGamesInteractor>(), get<GamesInfoCache>())

/**
 * Repeats the team, team games and cache trio used by the other season builders.
 */
private fun Scope.createGetTeamSeasonSummaryHighsInteractor(params: ParametersHolder): GetTeamSeasonSummaryHighsInteractor =
    GetTeamSeasonSummaryHighsInteractor(get<GetTeamInteractor>(), get<FetchTeamGamesInteractor>(), get<GamesInfoCache>())

/**
 * This is the widest builder here. It resolves four interactors plus GamesInfoCache, all
 * positionally, so any constructor change must be mirrored in this argument order.
 */
private fun Scope.createGetTeamIndividualSeasonHighsInteractor(params: ParametersHolder): GetTeamIndividualSeasonHighsInteractor =
    GetTeamIndividualSeasonHighsInteractor(
        get<GetTeamStatsInteractor>(),
        get<GetTeamInteractor>(),
        get<FetchTeamGamesInteractor>(),
        get<GetTeamIdByNameInteractor>(),
        get<GamesInfoCache>(),
    )
