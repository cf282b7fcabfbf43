/*
 * Koin definition that builds an AuthenticationRepositoryImpl around the BsaClientApi found in the
 * resolving scope; any parameters passed in are ignored.
 */
package com.bravilin.core.di

import com.bravilin.core.data.AuthenticationRepositoryImpl
import com.bravilin.core.data.remote.BsaClientApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AuthenticationRepositoryFactory : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // If no BsaClientApi is registered, Koin's get throws rather than returning null.
        return AuthenticationRepositoryImpl(scope.get<BsaClientApi>())
    }
}
