/*
 * Koin definition that builds a PlayerStatsRepositoryImpl backed by the StatsLocalSource resolved
 * from the current scope.
 */
package com.bravilin.core.di

import com.bravilin.core.data.PlayerStatsRepositoryImpl
import com.bravilin.core.data.database.StatsLocalSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayerStatsRepositoryFactory : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // A missing StatsLocalSource definition makes Koin's get throw during resolution.
        return PlayerStatsRepositoryImpl(scope.get<StatsLocalSource>())
    }
}
