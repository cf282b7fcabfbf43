/*
 * Backs the home screen by reading login, user-type and install-attribution data from the auth
 * preferences and launching background work on the view model's scope. Review-prompt eligibility
 * combines the own-games count with two stored timestamps, and records a new prompt time when the
 * check passes. The user-type and attribution syncs call interactors and leave any retry to a
 * later call. Nothing is cached: every property reads the preferences store on each access.
 */
package com.bravilin.core.presentation.features.home

import com.bravilin.core.domain.interactors.SetUserTypeInteractor
import com.bravilin.core.domain.interactors.SyncInstallAttributionInteractor
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.features.profile.SignUpAccountData
import com.bravilin.core.presentation.features.user_type_survey.UserType
import com.bravilin.core.presentation.viewmodel.StatelessViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

class HomeViewModel(
    private val authPrefsRepository: AuthPrefsRepository,
    private val gamesRepository: GamesRepository,
    private val setUserTypeInteractor: SetUserTypeInteractor,
    private val syncInstallAttributionInteractor: SyncInstallAttributionInteractor
) : StatelessViewModel() {
    /**
     * Nullable, so callers must handle the absent case; read fresh on every access.
     */
    val loggedInUserDetails: SignUpAccountData?
        get() = authPrefsRepository.getUserDetails()

    val emptyName: String get() = "NO_NAME"

    val emptyPhoto: String get() = "NO_PHOTO"

    fun saveReferralName(referralName: String) {
        authPrefsRepository.saveReferralName(referralName)
    }

    val userType: UserType
        get() = authPrefsRepository.getUserType()

    fun shouldDisplayReviewDialog(
        onRatingEligibilityFinished: (Boolean) -> Unit
    ) {
        // The callback runs only after the check finishes, so a true result has already saved the
        // prompt time and an immediate second call returns false.
        viewModelScope.launch {
            onRatingEligibilityFinished(isEligibleForReviewPrompt())
        }
    }

    /**
     * Checks if the user is eligible for the app review prompt.
     * Eligibility: user has tracked at least 2 games, has not been
     * prompted in the last 60 days, nor had a sync failure in the last 7 days.
     * Marks the timestamp before returning true.
     */
    private suspend fun isEligibleForReviewPrompt(): Boolean {
        val gamesTracked = gamesRepository.getOwnGamesCount()
        if (gamesTracked < 2) return false

        // This is in epoch seconds, so stored timestamps are compared in seconds too. With 2
        // games, a lastPrompt of 0 skips the 60-day test, while a prompt 1,000,000 seconds ago
        // still blocks because that is under 5,184,000.
        val now = Clock.System.now().toEpochMilliseconds() / 1_000
        val lastPrompt = authPrefsRepository.getLastReviewPromptTimestamp()
        if (lastPrompt > 0 && now - lastPrompt < 5_184_000) return false

        val lastSyncFailure = authPrefsRepository.getLastSyncFailureTimestamp()
        if (lastSyncFailure > 0 && now - lastSyncFailure < 604_800) return false

        authPrefsRepository.saveLastReviewPromptTimestampAsNow()
        return true
    }

    /**
     * Syncs the user type if the user is logged in and the user type has not been synced yet.
     *
     * This function checks if the user type has already been synced and if the user is logged in. If the user type
     * has not been synced, the user is logged in and the user type is known, it syncs the user type.
     *
     * Sets the user type as synced after successful synchronization.
     */
    fun syncUserType() {
        if (authPrefsRepository.isUserTypeSynced().not() && authPrefsRepository.isUserLoggedIn()) {
            // Captured once so the launched coroutine sends the same value that passed the UNKNOWN
            // check.
            val userType = userType
            if(userType != UserType.UNKNOWN) {
                viewModelScope.launch(userTypeExceptionHandler()) {
                    setUserTypeInteractor.invoke(userType)
                    // Reached only if the interactor returns normally; an exception skips this
                    // line and the handler swallows it.
                    authPrefsRepository.setUserTypeAsSynced()
                }
            }
        }
    }

    fun saveInstallAttribution(afStatus: String, mediaSource: String, campaign: String) {
        authPrefsRepository.saveInstallAttribution(
            afStatus = afStatus,
            mediaSource = mediaSource,
            campaign = campaign
        )
        // Saved before the sync is launched, so the values stay stored even if the sync fails.
        syncInstallAttribution()
    }

    /**
     * Runs the install attribution sync.
     */
    fun syncInstallAttribution() {
        // Returns at once; the interactor runs later on the view model scope.
        viewModelScope.launch {
            syncInstallAttributionInteractor()
        }
    }

    // A failed sync leaves the user type unsynced, so a later call tries again.
    private fun userTypeExceptionHandler() = CoroutineExceptionHandler { _, _ -> }
}
