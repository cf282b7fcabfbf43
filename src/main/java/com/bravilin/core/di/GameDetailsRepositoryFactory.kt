/*
 * Koin definition that builds a GameDetailsRepositoryImpl from the GameDetailsLocalSource and
 * GamesInfoCache resolved in the current scope.
 */
package com.bravilin.core.di

import com.bravilin.core.data.GameDetailsRepositoryImpl
import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.database.GameDetailsLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GameDetailsRepositoryFactory : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // The arguments are positional, so the local source must come before the cache to match
        // the constructor.
        return GameDetailsRepositoryImpl(scope.get<GameDetailsLocalSource>(), scope.get<GamesInfoCache>())
    }
}
