/*
 * Runs the app's launch-time bookkeeping and exposes the preference checks the splash screen
 * needs. Construction counts the launch, tags crash reports with the stored user id and settles
 * first-steps eligibility. One coroutine then seeds prepopulated data on first boot, finds a
 * sample game id, warms the game info cache and starts two role fetches for logged-in users. The
 * public methods mostly read or write preferences directly. The exception is
 * fetchUserPremiumStatus, which pulls premium status from the backend and stores it.
 */
package com.bravilin.core.presentation.features.splash

import co.touchlab.kermit.Logger
import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.domain.interactors.FetchAndCatchAllGamesInteractor
import com.bravilin.core.domain.interactors.FetchFollowedCategoryRolesInteractor
import com.bravilin.core.domain.interactors.FetchMyFollowedTeamRolesInteractor
import com.bravilin.core.domain.repositories.AuthenticationRepository
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AdvertsPrefsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.viewmodel.StatelessViewModel
import com.bravilin.core.utils.CrashReporter
import com.bravilin.core.utils.findSampleGameId
import com.bravilin.core.utils.isSampleGame
import com.bravilin.core.utils.parseGameInfoData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class SplashViewModel(
    private val authenticationRepository: AuthenticationRepository,
    private val gamePrefsRepository: GamePrefsRepository,
    private val authPrefsRepository: AuthPrefsRepository,
    private val advertsPrefsRepository: AdvertsPrefsRepository,
    private val teamRepository: TeamsRepository,
    private val gamesRepository: GamesRepository,
    private val fetchMyFollowedTeamRolesInteractor: FetchMyFollowedTeamRolesInteractor,
    private val fetchFollowedCategoryRolesInteractor: FetchFollowedCategoryRolesInteractor,
    private val fetchAndCatchAllGamesInteractor: FetchAndCatchAllGamesInteractor,
    private val gamesInfoCache: GamesInfoCache
) : StatelessViewModel() {

    /**
     * Ad threshold: a stored launch count of 2 skips the callback, while 3 or more invokes it. The
     * count is incremented in onAppLaunched before any caller can read it.
     */
    private val MAX_LAUNCHES_WITHOUT_ADS = 3

    init {
        onAppLaunched()
    }

    private fun onAppLaunched() {
        advertsPrefsRepository.incrementLaunchesCount()

        authPrefsRepository.getUserDetails()?.let {
            CrashReporter().setUserId(userId = it.userId)
        }

        // Only acts when eligibility was never decided (null). An explicit true or false is left
        // untouched.
        if (gamePrefsRepository.getFirstStepsEligible() == null && gamePrefsRepository.getIntroSeen()) {
            // Users who already saw the intro are not eligible for first steps
            gamePrefsRepository.setFirstStepsEligible(false)
        }

        // The suspend steps run in order, so the seed data and sample id exist before the cache is
        // populated. The two role fetches each launch their own coroutine and run concurrently
        // after that.
        viewModelScope.launch {
            setupIfFirstBoot()
            populateGameDetailsCache()
            fetchMyFollowedTeamRoles()
            fetchFollowedCategoryRoles()
        }
    }

    fun isIntroSeen(): Boolean = gamePrefsRepository.getIntroSeen()

    fun setIntroAsSeen() {
        gamePrefsRepository.setIntroSeen()
    }

    /**
     * Premium if either the locally stored flag or the backend flag is set.
     */
    fun isUserPremium(): Boolean =
        authPrefsRepository.isUserPremium()
                || authPrefsRepository.isUserBackendPremium()

    fun getCurrentPremiumSku(): String = authPrefsRepository.getPremiumSku()

    fun saveReferralName(referralName: String) {
        authPrefsRepository.saveReferralName(referralName)
    }

    /**
     * Nothing happens below the threshold. The callback is the only signal that ads may be shown.
     */
    fun isUserReadyToShowAds(ifReadyToShowAds: () -> Unit) {
        val userNumberOfLaunches = advertsPrefsRepository.getLaunchesCount()
        if (userNumberOfLaunches >= MAX_LAUNCHES_WITHOUT_ADS) ifReadyToShowAds.invoke()
    }

    private suspend fun setupIfFirstBoot() {
        // A null value means first boot was never recorded. The flag is set only after both seed
        // calls return, so a throw in seeding leaves it null and seeding runs again next launch.
        if (gamePrefsRepository.isFirstBoot() == null) {
            teamRepository.addPrepopulatedTeams()
            gamesRepository.addPrepopulatedGame()

            gamePrefsRepository.setFirstBootDone()
        }

        // Once a sample id is stored, the search below is skipped on every later launch.
        if (gamePrefsRepository.getSampleGameId() != null) return

        // Newest ids first
        val candidates = gamesRepository.fetchAllGameIds()
            .asReversed()
            .filter { gameId -> gameId.startsWith("Lakeside Hawks vs Riverside Rockets (") }

        // A game that can't be loaded or parsed counts as non-sample through the false default.
        val sampleGameIds = candidates
            .filter { gameId ->
                gamesRepository.getGame(gameId)?.gameData?.parseGameInfoData()?.isSampleGame(gameId) ?: false
            }
            .toSet()

        // The finder receives the newest-first candidates and a set membership test, so each
        // candidate's data is parsed once above rather than inside the finder.
        gamePrefsRepository.setSampleGameId(findSampleGameId(
            gameIdsOldestFirst = candidates,
            isSampleData = sampleGameIds::contains
        ))
    }

    private suspend fun populateGameDetailsCache() {
        fetchAndCatchAllGamesInteractor()
        println("Game info cache size on startup -> ${gamesInfoCache.numGamesCached()}")
    }

    private fun fetchMyFollowedTeamRoles() {
        // The login check runs inside the coroutine, so a logged-out user triggers no request. Any
        // failure is only printed by the handler.
        viewModelScope.launch(fetcherExceptionHandler()) {
            if (authPrefsRepository.isUserLoggedIn())
                fetchMyFollowedTeamRolesInteractor()
        }
    }

    private fun fetchFollowedCategoryRoles() {
        viewModelScope.launch(fetcherExceptionHandler()) {
            if (authPrefsRepository.isUserLoggedIn())
                fetchFollowedCategoryRolesInteractor()
        }
    }

    /**
     * Both stored premium flags take their value from isUserBackendPremium. Any exception is
     * logged instead of thrown.
     */
    fun fetchUserPremiumStatus() {
        viewModelScope.launch {
            try {
                if (authPrefsRepository.isUserLoggedIn()) {
                    val premiumStatusInfo = authenticationRepository.fetchUserPremiumStatus()
                    authPrefsRepository.saveUserBackendPremiumStatus(premiumStatusInfo.isUserBackendPremium())
                    authPrefsRepository.saveUserPremiumStatus(
                        isUserPremium = premiumStatusInfo.isUserBackendPremium(),
                        premiumSku = premiumStatusInfo.getPremiumSku()
                    )
                }
            } catch (e: Exception) {
                Logger.e("fetchUserPremiumStatus", e)
            }
        }
    }

    /**
     * A new handler is built for each launch. It only prints the stack trace, so fetch failures
     * end there.
     */
    private fun fetcherExceptionHandler() = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

}
