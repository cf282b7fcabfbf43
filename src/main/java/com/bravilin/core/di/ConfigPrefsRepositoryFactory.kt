/*
 * Koin definition that constructs a new ConfigPrefsRepositoryImpl on each invoke, taking nothing
 * from the scope or the parameters.
 */
package com.bravilin.core.di

import com.bravilin.core.data.shared_prefs.ConfigPrefsRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConfigPrefsRepositoryFactory : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        return ConfigPrefsRepositoryImpl()
    }
}
