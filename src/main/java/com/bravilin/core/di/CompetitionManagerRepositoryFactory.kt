/*
 * Koin definition that assembles CompetitionManagerRepositoryImpl from the invoking scope, using
 * the remote API, four local sources and a TeamsRepository.
 */
package com.bravilin.core.di

import com.bravilin.core.data.CompetitionManagerRepositoryImpl
import com.bravilin.core.data.database.CompetitionsLocalSource
import com.bravilin.core.data.database.GamesLocalSource
import com.bravilin.core.data.database.StatsLocalSource
import com.bravilin.core.data.database.TeamsLocalSource
import com.bravilin.core.data.remote.BsaClientApi
import com.bravilin.core.domain.repositories.TeamsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CompetitionManagerRepositoryFactory : (Scope, ParametersHolder) -> Any {
    /**
     * TeamsRepository is requested by its interface, so whichever definition is bound to that type
     * gets injected, and it must be resolvable. As with the other arguments, the order of the get
     * calls must match the constructor.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        CompetitionManagerRepositoryImpl(
            scope.get<BsaClientApi>(),
            scope.get<CompetitionsLocalSource>(),
            scope.get<TeamsLocalSource>(),
            scope.get<GamesLocalSource>(),
            scope.get<StatsLocalSource>(),
            scope.get<TeamsRepository>(),
        )
}
