/*
 * The splash's launch through the started core: the first-boot sample seeded once and its game id
 * found, the games cache filled, the launches counted and the ads ready from the third launch; and
 * the first-steps eligibility settled for a user who had seen the intro.
 */
package com.bravilin.core.presentation.features.splash

import com.bravilin.core.data.GamesInfoCache
import com.bravilin.core.di.initKoin
import com.bravilin.core.domain.interactors.FetchTeamsInteractor
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.preferences.AdvertsPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.features.settle
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin
import java.io.File

/**
 * Each test starts Koin on a temporary folder. Whatever the core stores there lasts across
 * stopKoin and initKoin within that test.
 */
class SplashViewModelTest {
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        // Koin's context is global, so it is cleared after every test, whether or not the test
        // already stopped it.
        stopKoin()
    }

    @Test
    fun `three launches on one folder seed the sample once, find its game, fill the cache and ready the ads at the third`() = runBlocking<Unit> {
        // Each pass is one app launch on the same folder, so stored games and preferences carry
        // from one pass to the next.
        val adsReady = (1..3).map {
            val koin = initKoin(tmp).koin
            val splash = koin.get<SplashViewModel>()
            // The checks below read what the splash's launch work left behind, so they come after
            // settle().
            splash.settle()
            val gameIds = koin.get<GamesRepository>().fetchAllGameIds()
            // Still one game on the second and third launch, so the sample is not seeded again.
            assertEquals(1, gameIds.size)
            // Only the team part of the id is fixed, so only that prefix is checked.
            assertTrue(gameIds.single().startsWith("Lakeside Hawks vs Riverside Rockets ("))
            assertEquals(gameIds.single(), koin.get<GamePrefsRepository>().getSampleGameId())
            assertEquals(1, koin.get<GamesInfoCache>().numGamesCached())
            assertEquals(listOf("Lakeside Hawks", "Riverside Rockets"), koin.get<FetchTeamsInteractor>()().map { it.teamInfo.teamName })
            var ready = false
            // The flag is read straight after this call, so the test expects the callback to run,
            // if at all, before the call returns.
            splash.isUserReadyToShowAds { ready = true }
            // The next pass calls initKoin again, so this context must be stopped first.
            stopKoin()
            ready
        }
        // Launches one and two are not ready for ads; launch three is.
        assertEquals(listOf(false, false, true), adsReady)
        // This extra start builds no SplashViewModel, and the count is still 3. It is left running
        // for the AfterEach stop.
        assertEquals(3, initKoin(tmp).koin.get<AdvertsPrefsRepository>().getLaunchesCount())
    }

    @Test
    fun `a user who saw the intro is not offered the first steps, for a new one it stays undecided`() = runBlocking<Unit> {
        // Separate subfolders keep the two users' stored preferences apart.
        val seen = initKoin(File(tmp, "seen")).koin
        seen.get<GamePrefsRepository>().setIntroSeen()
        seen.get<SplashViewModel>().settle()
        // It is an explicit false, not merely unset.
        assertEquals(false, seen.get<GamePrefsRepository>().getFirstStepsEligible())
        stopKoin()

        val new = initKoin(File(tmp, "new")).koin
        new.get<SplashViewModel>().settle()
        // For a new user the value stays null, so eligibility is still undecided.
        assertNull(new.get<GamePrefsRepository>().getFirstStepsEligible())
    }
}
