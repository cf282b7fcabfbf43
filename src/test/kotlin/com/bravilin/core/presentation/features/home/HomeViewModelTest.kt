/*
 * The home's review prompt through the started core on the bundled sample: offered once the user
 * has two own games (the sample does not count), then not again within 60 days, and not within a
 * week of a failed sync.
 */
package com.bravilin.core.presentation.features.home

import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.features.WAIT_MS
import com.bravilin.core.presentation.features.startCore
import com.bravilin.core.utils.parseGameInfoData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import java.io.File

/**
 * Each check of the review prompt runs on a started core whose own games are stored directly
 * through the repository.
 */
class HomeViewModelTest {
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        stopKoin()
    }

    /**
     * shouldDisplayReviewDialog answers through a callback; the deferred turns that answer into a
     * return value and the timeout fails the test if it never comes.
     */
    private suspend fun HomeViewModel.reviewPrompt(): Boolean {
        val eligible = CompletableDeferred<Boolean>()
        shouldDisplayReviewDialog { eligible.complete(it) }
        return withTimeout(WAIT_MS) { eligible.await() }
    }

    /**
     * Ids and gamePlayed follow the loop index from 1, so calling it again with a larger count
     * stores the earlier ids again and adds the new ones.
     */
    private suspend fun storeOwnGames(koin: Koin, count: Int) {
        val games = koin.get<GamesRepository>()
        val sample = games.getGame(koin.get<GamePrefsRepository>().getSampleGameId()!!)!!
        repeat(count) {
            games.storeGame("Lakeside Hawks vs Riverside Rockets (2026-12-0${it + 1} 18:00)",
                sample.gameData.parseGameInfoData()!!, sample.gamePlayed.toLong() + it + 1, GameStatus.FINISHED)
        }
    }

    @Test
    fun `the review prompt comes with the second own game, once, and not after a recent failed sync`() = runBlocking<Unit> {
        val koin = startCore(File(tmp, "a"))
        val home = koin.get<HomeViewModel>()
        storeOwnGames(koin, 1)
        // One own game is not enough; the sample does not count toward the two.
        assertEquals(false, home.reviewPrompt())
        storeOwnGames(koin, 2)
        // The first call with two own games offers the prompt, and the call right after it does
        // not.
        assertEquals(listOf(true, false), listOf(home.reviewPrompt(), home.reviewPrompt()))
        // Stopped by hand because a second core is started in the same test, on its own folder "b"
        // with fresh preferences.
        stopKoin()

        val failed = startCore(File(tmp, "b"))
        storeOwnGames(failed, 2)
        // A sync failure recorded now blocks the prompt even with two own games stored.
        failed.get<AuthPrefsRepository>().saveLastSyncFailureTimestampAsNow()
        assertEquals(false, failed.get<HomeViewModel>().reviewPrompt())
    }
}
