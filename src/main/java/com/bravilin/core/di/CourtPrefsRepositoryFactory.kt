/*
 * Koin definition that constructs a new CourtPrefsRepositoryImpl on each invoke, with no scope
 * lookups or parameters.
 */
package com.bravilin.core.di

import com.bravilin.core.data.shared_prefs.CourtPrefsRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CourtPrefsRepositoryFactory : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        return CourtPrefsRepositoryImpl()
    }
}
