/*
 * Onboarding through the started core: a new user's first steps on the bundled sample (eligible,
 * completed step by step, dismissed and restored), the recommended and remembered presets, the
 * first own game celebrated once, and the guide shown automatically; an established user's steps
 * back-filled and the checklist withheld; the presets' flags read back.
 */
package com.bravilin.core.onboarding

import com.bravilin.core.domain.entities.GameStatus
import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.features.basketball_court.entities.GameConfig
import com.bravilin.core.presentation.features.startCore
import com.bravilin.core.presentation.features.teams.TeamCoreInfo
import com.bravilin.core.presentation.features.user_type_survey.UserType
import com.bravilin.core.utils.parseGameInfoData
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import java.io.File

class OnboardingViewModelTest {
    /**
     * JUnit supplies a new temporary directory for each test, and startCore is given this one.
     */
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        // Stops the global Koin context after each test, so the next test's startCore does not
        // meet one still running.
        stopKoin()
    }

    /**
     * A different id from the sample's, so the copy stored below counts as a game of the user's
     * own.
     */
    private val ownGameId = "Lakeside Hawks vs Riverside Rockets (2026-12-01 18:00)"

    private suspend fun storeOwnGame(koin: Koin) {
        val games = koin.get<GamesRepository>()
        val sample = games.getGame(koin.get<GamePrefsRepository>().getSampleGameId()!!)!!
        // The copy keeps the sample's data and scores but is stored under the new id, one past the
        // sample's played time, as FINISHED.
        games.storeGame(ownGameId, sample.gameData.parseGameInfoData()!!, sample.gamePlayed.toLong() + 1, GameStatus.FINISHED)
    }

    @Test
    fun `a new user's first steps move as steps are completed, and the first own game is celebrated once`() = runBlocking<Unit> {
        val koin = startCore(tmp)
        val onboarding = koin.get<OnboardingViewModel>()
        val sampleId = koin.get<GamePrefsRepository>().getSampleGameId()

        // A fresh start has no steps done, is not dismissed, and is eligible for the checklist.
        assertEquals(FirstStepsState(emptySet(), dismissed = false, eligible = true), onboarding.firstSteps())
        assertEquals(sampleId, onboarding.sampleGameId())
        assertTrue(onboarding.completeStep(FirstStep.SAMPLE_GAME_VIEWED))
        // completeStep gives true only the first time a step is completed.
        assertFalse(onboarding.completeStep(FirstStep.SAMPLE_GAME_VIEWED))
        onboarding.dismissFirstSteps()
        assertFalse(onboarding.firstSteps().isVisible)
        onboarding.restoreFirstSteps()
        // Restoring shows the checklist again, and progress still counts the one step completed
        // before the dismissal.
        assertEquals(listOf(1, true), onboarding.firstSteps().let { listOf(it.progress, it.isVisible) })

        // With no user type saved, SIMPLE is recommended and no preset is remembered yet.
        assertEquals(listOf(GamePreset.SIMPLE, false), listOf(onboarding.recommendedPreset(), onboarding.hasRememberedPreset()))
        koin.get<AuthPrefsRepository>().saveUserType(UserType.COACH)
        assertEquals(GamePreset.COMPLETE, onboarding.recommendedPreset())
        onboarding.rememberPreset(GamePreset.CUSTOM)
        // A remembered preset takes precedence over the one the user type suggests.
        assertEquals(listOf(GamePreset.CUSTOM, true), listOf(onboarding.recommendedPreset(), onboarding.hasRememberedPreset()))

        assertTrue(onboarding.shouldShowGuideAutomatically(null))
        // The guide opens by itself for a null game id but not when the sample is the game shown.
        assertFalse(onboarding.shouldShowGuideAutomatically(sampleId))

        // The sample alone does not trigger the celebration. Only the own game stored next does.
        assertFalse(onboarding.shouldCelebrateFirstGame())
        storeOwnGame(koin)
        assertTrue(onboarding.shouldCelebrateFirstGame())
        val celebrated = onboarding.celebratedGame()!!
        // 89 and 88 are the sample's scores, carried over by the copy.
        assertEquals(listOf(ownGameId, 89, 88), listOf(celebrated.gameId, celebrated.result.pointsHome, celebrated.result.pointsAway))
        onboarding.markFirstGameCelebrated()
        assertFalse(onboarding.shouldCelebrateFirstGame())
        onboarding.markGuideSeen()
        assertFalse(onboarding.shouldShowGuideAutomatically(null))
    }

    @Test
    fun `a user with an own game and team gets the steps back-filled, no checklist, no celebration and no guide`() = runBlocking<Unit> {
        val koin = startCore(tmp)
        storeOwnGame(koin)
        koin.get<TeamsRepository>().storeTeam(TeamCoreInfo("Harbor Owls", localId = "owls"))
        val onboarding = koin.get<OnboardingViewModel>()

        val steps = onboarding.firstSteps()
        // The user is not eligible, so the checklist is hidden even though it was never dismissed.
        assertEquals(FirstStepsState(setOf(FirstStep.FIRST_GAME_SAVED, FirstStep.TEAM_CREATED), dismissed = false, eligible = false), steps)
        assertFalse(steps.isVisible)
        // Completing a step gives false for a user who is not eligible.
        assertFalse(onboarding.completeStep(FirstStep.OWN_ANALYSIS_VIEWED))
        assertFalse(onboarding.shouldCelebrateFirstGame())
        assertFalse(onboarding.shouldShowGuideAutomatically(null))
    }

    @Test
    fun `a preset applied reads back as itself, and a single flag changed reads as custom`() {
        assertEquals(GamePreset.SIMPLE, GameConfig().applyPreset(GamePreset.SIMPLE).presetOf())
        // Applying COMPLETE after SIMPLE leaves no SIMPLE flag behind.
        assertEquals(GamePreset.COMPLETE, GameConfig().applyPreset(GamePreset.SIMPLE).applyPreset(GamePreset.COMPLETE).presetOf())
        // Changing any single flag away from a preset's value makes the config read back as
        // CUSTOM.
        assertEquals(GamePreset.CUSTOM, GameConfig().applyPreset(GamePreset.COMPLETE).apply { stealContinuationCheck = false }.presetOf())
        // Step names are joined by commas, and an unknown name is dropped when decoding.
        assertEquals(setOf(FirstStep.TEAM_CREATED), decodeSteps(encodeSteps(setOf(FirstStep.TEAM_CREATED)) + ",UNKNOWN"))
    }
}
