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
