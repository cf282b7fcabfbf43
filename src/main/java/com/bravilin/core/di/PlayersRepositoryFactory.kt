/*
 * Koin definition that builds a PlayersRepositoryImpl from the TeamsLocalSource and BsaClientApi
 * resolved in the current scope, ignoring passed parameters.
 */
package com.bravilin.core.di

import com.bravilin.core.data.PlayersRepositoryImpl
import com.bravilin.core.data.database.TeamsLocalSource
import com.bravilin.core.data.remote.BsaClientApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlayersRepositoryFactory : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Both lookups happen on each invoke, and a missing definition for either type makes Koin
        // throw here.
        return PlayersRepositoryImpl(scope.get<TeamsLocalSource>(), scope.get<BsaClientApi>())
    }
}
