/*
 * Sends the locally stored install attribution to the authentication backend once after login,
 * then marks it synced so later calls skip it.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.domain.repositories.AuthenticationRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository

class SyncInstallAttributionInteractor(
    private val authenticationRepository: AuthenticationRepository,
    private val authPrefsRepository: AuthPrefsRepository
) {
    suspend operator fun invoke() {
        val (afStatus, mediaSource, campaign) = authPrefsRepository.getInstallAttribution()
        // An empty status means there is nothing to send.
        if(afStatus.isNotEmpty() &&
            authPrefsRepository.isUserLoggedIn() &&
            !authPrefsRepository.isInstallAttributionSynced())
        {
            kotlin.runCatching {
                authenticationRepository.setInstallAttribution(afStatus, mediaSource, campaign)
                // The attribution is marked synced only after the remote call returns, so a failed
                // upload is tried again on the next call.
                authPrefsRepository.setInstallAttributionAsSynced()
            }.also {
                if(it.isFailure) println(it.exceptionOrNull()?.message ?: it.exceptionOrNull().toString())
            }
        }
    }
}
