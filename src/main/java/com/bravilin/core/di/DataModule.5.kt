/*
 * Builds domain interactors inside a Koin scope, calling get with an explicit type so Koin
 * resolves each constructor argument from what the scope has registered. There are two tiers. Leaf
 * interactors wrap a single repository, and team statistics interactors are assembled from other
 * interactors plus GamesInfoCache. Resolving a higher tier therefore walks down through these same
 * functions, so every type a factory asks for must be registered in the scope, or Koin throws when
 * that factory runs rather than earlier.
 */
package com.bravilin.core.di

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.BackupPostGamePlaysInteractor
import com.bravilin.core.domain.interactors.BackupPostGameShotTypeActionsInteractor
import com.bravilin.core.domain.interactors.DeleteAllCompetitionsInfoInteractor
import com.bravilin.core.domain.interactors.FetchAllPostGameActionsInteractor
import com.bravilin.core.domain.interactors.FetchAllPostGameShotTypeActionsInteractor
import com.bravilin.core.domain.interactors.FetchCategoryLiveGamesInteractor
import com.bravilin.core.domain.interactors.FetchFollowedCategories
import com.bravilin.core.domain.interactors.FetchFollowedCategoryRolesInteractor
import com.bravilin.core.domain.interactors.FetchPostGamePlayActionsInteractor
import com.bravilin.core.domain.interactors.FetchPostGameShotTypeActionsInteractor
import com.bravilin.core.domain.interactors.FetchTeamGamesInteractor
import com.bravilin.core.domain.interactors.GetAllNonFinishedGamesIdsInteractor
import com.bravilin.core.domain.interactors.GetFollowedCategoryNamesInteractor
import com.bravilin.core.domain.interactors.GetPlayerCompositionsStatsInteractor
import com.bravilin.core.domain.interactors.GetSortedTeamStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamBoxScoreInteractor
import com.bravilin.core.domain.interactors.GetTeamInteractor
import com.bravilin.core.domain.interactors.GetTeamOnOffStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonSpecificSystemStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamSeasonSystemStatsInteractor
import com.bravilin.core.domain.interactors.GetTeamShotsInteractor
import com.bravilin.core.domain.interactors.GetTeamStatsPerMinuteInteractor
import com.bravilin.core.domain.interactors.InsertPostGamePlayActionInteractor
import com.bravilin.core.domain.interactors.InsertPostGameShotTypeActionInteractor
import com.bravilin.core.domain.repositories.CompetitionManagerRepository
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.LiveGamesRepository
import com.bravilin.core.domain.repositories.PlayerStatsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Private factory functions that build the interactors for the games, teams,
// categories and post-game actions, each resolving its dependencies from the scope.
private fun Scope.createFetchCategoryLiveGamesInteractor(
    parameters: ParametersHolder
) = FetchCategoryLiveGamesInteractor(
    get<LiveGamesRepository>()
)

/**
 * Resolving this also resolves GetTeamInteractor and GetTeamBoxScoreInteractor. The explicit type
 * arguments on get pick each binding, because Koin looks beans up by type and arguments are passed
 * by position.
 */
private fun Scope.createGetSortedTeamStatsInteractor(
    parameters: ParametersHolder
) = GetSortedTeamStatsInteractor(
    get<GetTeamInteractor>(),
    get<GetTeamBoxScoreInteractor>()
)

/**
 * Takes the same two dependencies, in the same order, as the sorted team stats factory above.
 */
private fun Scope.createGetTeamStatsPerMinuteInteractor(
    parameters: ParametersHolder
) = GetTeamStatsPerMinuteInteractor(
    get<GetTeamInteractor>(),
    get<GetTeamBoxScoreInteractor>()
)

/**
 * Draws on the team, its games and GamesInfoCache, but on no post-game action interactor.
 */
private fun Scope.createGetTeamOnOffStatsInteractor(
    parameters: ParametersHolder
) = GetTeamOnOffStatsInteractor(
    get<GetTeamInteractor>(),
    get<FetchTeamGamesInteractor>(),
    get<GamesInfoCache>()
)

/**
 * Besides the team, its games and the cache, this needs FetchPostGamePlayActionsInteractor, which
 * the factory further down builds from GamesRepository.
 */
private fun Scope.createGetTeamSeasonSystemStatsInteractor(
    parameters: ParametersHolder
) = GetTeamSeasonSystemStatsInteractor(
    get<GetTeamInteractor>(),
    get<FetchTeamGamesInteractor>(),
    get<FetchPostGamePlayActionsInteractor>(),
    get<GamesInfoCache>()
)

/**
 * Resolves the same four dependencies, in the same order, as the season system stats factory just
 * above.
 */
private fun Scope.createGetTeamSeasonSpecificSystemStatsInteractor(
    parameters: ParametersHolder
) = GetTeamSeasonSpecificSystemStatsInteractor(
    get<GetTeamInteractor>(),
    get<FetchTeamGamesInteractor>(),
    get<FetchPostGamePlayActionsInteractor>(),
    get<GamesInfoCache>()
)

/**
 * Uses the same three dependencies as the on/off stats factory: team, team games and cache, with
 * no play-action source.
 */
private fun Scope.createGetPlayerCompositionsStatsInteractor(
    parameters: ParametersHolder
) = GetPlayerCompositionsStatsInteractor(
    get<GetTeamInteractor>(),
    get<FetchTeamGamesInteractor>(),
    get<GamesInfoCache>()
)

/**
 * This and the next three factories each take only CompetitionManagerRepository, so they all
 * receive whatever instance the scope returns for that type.
 */
private fun Scope.createDeleteAllCompetitionsInfoInteractor(
    parameters: ParametersHolder
) = DeleteAllCompetitionsInfoInteractor(
    get<CompetitionManagerRepository>()
)

private fun Scope.createGetFollowedCategoryNamesInteractor(
    parameters: ParametersHolder
) = GetFollowedCategoryNamesInteractor(
    get<CompetitionManagerRepository>()
)

private fun Scope.createFetchFollowedCategories(
    parameters: ParametersHolder
) = FetchFollowedCategories(
    get<CompetitionManagerRepository>()
)

/**
 * Insert, fetch, fetch-all and backup of play actions each take GamesRepository alone.
 */
private fun Scope.createInsertPostGamePlayActionInteractor(
    parameters: ParametersHolder
) = InsertPostGamePlayActionInteractor(
    get<GamesRepository>()
)

private fun Scope.createFetchPostGamePlayActionsInteractor(
    parameters: ParametersHolder
) = FetchPostGamePlayActionsInteractor(
    get<GamesRepository>()
)

private fun Scope.createFetchAllPostGameActionsInteractor(
    parameters: ParametersHolder
) = FetchAllPostGameActionsInteractor(
    get<GamesRepository>()
)

private fun Scope.createBackupPostGamePlaysInteractor(
    parameters: ParametersHolder
) = BackupPostGamePlaysInteractor(
    get<GamesRepository>()
)

/**
 * Shot-type actions follow the same insert, fetch, fetch-all and backup split as play actions,
 * each over GamesRepository.
 */
private fun Scope.createInsertPostGameShotTypeActionInteractor(
    parameters: ParametersHolder
) = InsertPostGameShotTypeActionInteractor(
    get<GamesRepository>()
)

private fun Scope.createFetchAllPostGameShotTypeActionsInteractor(
    parameters: ParametersHolder
) = FetchAllPostGameShotTypeActionsInteractor(
    get<GamesRepository>()
)

/**
 * Like every factory here it is private, so only code in this file can call it.
 */
private fun Scope.createBackupPostGameShotTypeActionsInteractor(
    parameters: ParametersHolder
) = BackupPostGameShotTypeActionsInteractor(
    get<GamesRepository>()
)
