/*
 * Koin definition that builds StripeRepositoryImpl around the BsaClientApi resolved from the
 * invoking scope.
 */
package com.bravilin.core.di

import com.bravilin.core.data.StripeRepositoryImpl
import com.bravilin.core.data.remote.BsaClientApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StripeRepositoryFactory : (Scope, ParametersHolder) -> Any {
    /**
     * Fails with a Koin resolution error if no BsaClientApi is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        StripeRepositoryImpl(scope.get<BsaClientApi>())
}
