/*
 * Koin definition that constructs a new GamePrefsRepositoryImpl on each invoke, with no scope
 * lookups or parameters.
 */
package com.bravilin.core.di

import com.bravilin.core.data.shared_prefs.GamePrefsRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GamePrefsRepositoryFactory : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        return GamePrefsRepositoryImpl()
    }
}
