/*
 * Sends the user type chosen in the survey to the app's server.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.repositories.AuthenticationRepository
import com.bravilin.core.presentation.features.user_type_survey.UserType

class SetUserTypeInteractor(private val repository: AuthenticationRepository) {
    suspend operator fun invoke(userType: UserType) {
        repository.setUserType(userType)
    }
}
