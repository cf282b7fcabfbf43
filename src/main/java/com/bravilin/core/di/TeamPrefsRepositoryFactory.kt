/*
 * Koin definition that constructs a new TeamPrefsRepositoryImpl on each invoke, with no scope
 * lookups or parameters.
 */
package com.bravilin.core.di

import com.bravilin.core.data.shared_prefs.TeamPrefsRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TeamPrefsRepositoryFactory : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        return TeamPrefsRepositoryImpl()
    }
}
