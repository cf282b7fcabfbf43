/*
 * AuthenticationRepository on the app's server, through BsaClientApi.
 */
package com.bravilin.core.data

import com.bravilin.core.data.remote.BsaClientApi
import com.bravilin.core.domain.entities.PremiumStatusInfo
import com.bravilin.core.domain.repositories.AuthenticationRepository
import com.bravilin.core.presentation.features.user_type_survey.UserType

/**
 * Each method forwards its call to the api unchanged, so the server's result or failure reaches
 * the caller as is.
 */
class AuthenticationRepositoryImpl(private val api: BsaClientApi) : AuthenticationRepository {

    override suspend fun fetchUserPremiumStatus(): PremiumStatusInfo = api.fetchUserPremiumStatus()

    override suspend fun setUserType(userType: UserType) = api.setUserType(userType)

    /**
     * The three attribution values are passed through in the same order they arrive.
     */
    override suspend fun setInstallAttribution(afStatus: String, mediaSource: String, campaign: String) =
        api.setInstallAttribution(afStatus, mediaSource, campaign)
}
