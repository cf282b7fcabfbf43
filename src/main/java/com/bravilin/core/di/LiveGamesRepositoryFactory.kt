/*
 * Koin definition that builds LiveGamesRepositoryImpl from the BsaClientApi bean, which is its
 * only dependency.
 */
package com.bravilin.core.di

import com.bravilin.core.data.LiveGamesRepositoryImpl
import com.bravilin.core.data.remote.BsaClientApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LiveGamesRepositoryFactory : (Scope, ParametersHolder) -> Any {
    /**
     * The API is resolved on every invocation; whether the result is reused depends on how Koin
     * registers this definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        LiveGamesRepositoryImpl(scope.get<BsaClientApi>())
}
