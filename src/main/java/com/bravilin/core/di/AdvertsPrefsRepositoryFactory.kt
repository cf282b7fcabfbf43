/*
 * Koin definition that constructs a new AdvertsPrefsRepositoryImpl on each invoke, using nothing
 * from the scope or the parameters.
 */
package com.bravilin.core.di

import com.bravilin.core.data.shared_prefs.AdvertsPrefsRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AdvertsPrefsRepositoryFactory : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        return AdvertsPrefsRepositoryImpl()
    }
}
