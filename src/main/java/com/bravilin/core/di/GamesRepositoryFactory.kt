/*
 * Koin definition that assembles a GamesRepositoryImpl by resolving its ten collaborators from the
 * scope. Those collaborators are local sources, preference repositories, the remote API, a stats
 * helper and a shared cache.
 */
package com.bravilin.core.di

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.data.GamesRepositoryImpl
import com.bravilin.core.data.PlayerStatsHelper
import com.bravilin.core.data.database.GameDetailsLocalSource
import com.bravilin.core.data.database.GamesLocalSource
import com.bravilin.core.data.database.StatsLocalSource
import com.bravilin.core.data.database.TeamsLocalSource
import com.bravilin.core.data.remote.BsaClientApi
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GamesRepositoryFactory : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Each get runs only when this factory is invoked, and the calls run left to right. Every
        // listed type must be registered in a reachable module, or Koin throws at this line. The
        // argument order must follow the constructor's parameter list. TeamsRepository is resolved
        // as a separate definition, so its own dependencies are built first.
        return GamesRepositoryImpl(scope.get<GamesLocalSource>(), scope.get<GameDetailsLocalSource>(), scope.get<StatsLocalSource>(), scope.get<TeamsLocalSource>(), scope.get<AuthPrefsRepository>(), scope.get<TeamsRepository>(), scope.get<BsaClientApi>(), scope.get<PlayerStatsHelper>(), scope.get<GamesInfoCache>(), scope.get<GamePrefsRepository>())
    }
}
