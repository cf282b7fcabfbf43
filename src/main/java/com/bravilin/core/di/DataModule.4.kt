/*
 * Builds the player and team statistics interactors for Koin by pulling each constructor argument
 * out of the given Scope with scope.get, so every dependency is resolved when the factory runs,
 * not when it is declared. Each private function has the (Scope, ParametersHolder) shape of a Koin
 * definition lambda, so it can be passed straight to a definition. Repositories feed the small
 * lookup interactors, and those feed the composite ones that combine player, team, game and
 * GamesInfoCache results. Every type a factory asks for must already have a definition in the
 * scope when it is invoked, or Koin raises a resolution error.
 */
package com.bravilin.core.di

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.FetchPostGameShotTypeActionsInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.GetGameInteractor
import com.bravilin.core.domain.interactors.GetGameTypesInteractor
import com.bravilin.core.domain.interactors.GetPlayerAdvancedStatsInteractor
import com.bravilin.core.domain.interactors.GetPlayerBoxScoreInfoInteractor
import com.bravilin.core.domain.interactors.GetPlayerFoulsTurnoversTypeStatsInteractor
import com.bravilin.core.domain.interactors.GetPlayerInteractor
import com.bravilin.core.domain.interactors.GetPlayerResultsBoxScoreInteractor
import com.bravilin.core.domain.interactors.GetPlayerShotChartInteractor
import com.bravilin.core.domain.interactors.GetPlayerStatsByTeamAndNumberInteractor
import com.bravilin.core.domain.interactors.GetPlayerStatsInteractor
import com.bravilin.core.domain.interactors.GetPlayerTeamSeasonOverallResultsInteractor
import com.bravilin.core.domain.interactors.GetTeamFoulsTurnoversTypeStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamIdByNameInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamLastGameTypeInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayerLocalIdInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.domain.interactors.GetTeamResultsAverageInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonOverallResultsInteractor
import com.bravilin.core.domain.repositories.PlayerStatsRepository
import com.bravilin.core.domain.repositories.PlayersRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/* =========================================================================
// Koin factories for the player and team interactors
// ======================================================================= */

private fun createGetPlayerShotChartInteractor(scope: Scope, parameter: ParametersHolder) =
    GetPlayerShotChartInteractor(
        getPlayerInteractor = scope.get<GetPlayerInteractor>(),
        fetchPostGameShotTypeActionsInteractor = scope.get<FetchPostGameShotTypeActionsInteractor>(),
        fetchTeamGamesInteractor = scope.get<FetchTeamGamesInteractor>(),
        getTeamInteractor = scope.get<GetTeamInteractor>(),
        getPlayerStatsInteractor = scope.get<GetPlayerStatsInteractor>(),
        getGameInteractor = scope.get<GetGameInteractor>(),
        cache = scope.get<GamesInfoCache>(),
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
        cache = scope.get<GamesInfoCache>(),
    )

/**
 * Team-level variant that takes only the team lookup, the team games fetcher and the cache, so it
 * resolves without any player or per-game definitions being registered.
 */
private fun createGetTeamFoulsTurnoversTypeStatsInteractor(scope: Scope, parameter: ParametersHolder) =
    GetTeamFoulsTurnoversTypeStatsInteractor(
        getTeamInteractor = scope.get<GetTeamInteractor>(),
        fetchTeamGamesInteractor = scope.get<FetchTeamGamesInteractor>(),
        cache = scope.get<GamesInfoCache>(),
    )

/**
 * Leaf factory that depends only on the repository, and GetPlayerStatsInteractor below resolves
 * this interactor, so its definition must be registered before that one can be built.
 */
private fun createGetPlayerStatsByTeamAndNumberInteractor(scope: Scope, parameter: ParametersHolder) =
    GetPlayerStatsByTeamAndNumberInteractor(
        playerStatsRepository = scope.get<PlayerStatsRepository>(),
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
        cache = scope.get<GamesInfoCache>(),
    )

/**
 * Resolves two layers, the repository directly and GetPlayerStatsByTeamAndNumberInteractor, which
 * itself takes PlayerStatsRepository. Most composite factories here resolve this interactor, so if
 * it fails to build, they fail too.
 */
private fun createGetPlayerStatsInteractor(scope: Scope, parameter: ParametersHolder) =
    GetPlayerStatsInteractor(
        playerStatsRepository = scope.get<PlayerStatsRepository>(),
        getPlayerInteractor = scope.get<GetPlayerInteractor>(),
        getPlayerStatsByTeamAndNumberInteractor = scope.get<GetPlayerStatsByTeamAndNumberInteractor>(),
    )

/**
 * The only factory here that also resolves GetTeamIdByNameInteractor, alongside the team, games,
 * stats and cache dependencies.
 */
private fun createGetPlayerResultsBoxScoreInteractor(scope: Scope, parameter: ParametersHolder) =
    GetPlayerResultsBoxScoreInteractor(
        getPlayerInteractor = scope.get<GetPlayerInteractor>(),
        getTeamInteractor = scope.get<GetTeamInteractor>(),
        fetchTeamGamesInteractor = scope.get<FetchTeamGamesInteractor>(),
        getPlayerStatsInteractor = scope.get<GetPlayerStatsInteractor>(),
        getTeamIdByNameInteractor = scope.get<GetTeamIdByNameInteractor>(),
        cache = scope.get<GamesInfoCache>(),
    )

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
 * Same dependency set as the box score info factory in a different argument order, and named
 * arguments keep that order from mattering.
 */
private fun createGetPlayerAdvancedStatsInteractor(scope: Scope, parameter: ParametersHolder) =
    GetPlayerAdvancedStatsInteractor(
        getTeamInteractor = scope.get<GetTeamInteractor>(),
        getPlayerInteractor = scope.get<GetPlayerInteractor>(),
        getPlayerStatsInteractor = scope.get<GetPlayerStatsInteractor>(),
        fetchTeamGamesInteractor = scope.get<FetchTeamGamesInteractor>(),
        cache = scope.get<GamesInfoCache>(),
    )
