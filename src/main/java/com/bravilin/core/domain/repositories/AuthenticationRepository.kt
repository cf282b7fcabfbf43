/*
 * The logged-in user's account on the app's server: its premium status, and the user type and
 * install attribution that the app reports to it.
 */
package com.bravilin.core.domain.repositories

import com.bravilin.core.domain.entities.PremiumStatusInfo
import com.bravilin.core.presentation.features.user_type_survey.UserType

interface AuthenticationRepository {

    suspend fun fetchUserPremiumStatus(): PremiumStatusInfo

    suspend fun setUserType(userType: UserType)

    suspend fun setInstallAttribution(afStatus: String, mediaSource: String, campaign: String)
}
