/*
 * Builds a TeamsRepositoryImpl for Koin by resolving its eight collaborators from the scope passed
 * in: the local sources, auth preferences, the remote API, a stats helper and a games cache.
 */
package com.bravilin.core.di

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.PlayerStatsHelper
import com.bravilin.core.data.TeamsRepositoryImpl
import com.bravilin.core.data.database.GameDetailsLocalSource
import com.bravilin.core.data.database.GamesLocalSource
import com.bravilin.core.data.database.StatsLocalSource
import com.bravilin.core.data.database.TeamsLocalSource
import com.bravilin.core.data.remote.BsaClientApi
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implementing this function type lets an instance be used directly as a Koin definition lambda.
 */
class TeamsRepositoryFactory : (Scope, ParametersHolder) -> Any {
    /**
     * Arguments are positional, so the order of these get calls must follow the constructor's
     * parameter order. Any type without a registered definition makes Koin throw here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        TeamsRepositoryImpl(
            scope.get<TeamsLocalSource>(),
            scope.get<GamesLocalSource>(),
            scope.get<StatsLocalSource>(),
            scope.get<GameDetailsLocalSource>(),
            scope.get<AuthPrefsRepository>(),
            scope.get<BsaClientApi>(),
            scope.get<PlayerStatsHelper>(),
            scope.get<GamesInfoCache>(),
        )
}
