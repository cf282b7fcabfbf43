/*
 * Decides what the onboarding screens show by reading and writing flags in the game preferences
 * and by counting and looking up stored games and teams. First-steps eligibility is worked out
 * lazily on the first call to firstSteps and stored from then on. completeStep and
 * shouldCelebrateFirstGame depend on that stored value, so they do nothing until firstSteps has
 * run once. Preset choices are stored by enum name and turned back into a GamePreset when read.
 */
package com.bravilin.core.onboarding

import com.bravilin.core.domain.repositories.GamesRepository
import com.bravilin.core.domain.repositories.TeamsRepository
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.features.games.entities.toGameResultSummary
import com.bravilin.core.utils.isSampleGameId
import com.bravilin.core.utils.parseGameInfoData

/**
 * Drives the onboarding flow: the first-steps checklist, the first-game celebration, which preset
 * the Setup sheet recommends, and when the visual guide may auto-show.
 *
 * State lives in [GamePrefsRepository], so it survives process death.
 */
class OnboardingViewModel(
    private val gamePrefs: GamePrefsRepository,
    private val authPrefs: AuthPrefsRepository,
    private val gamesRepository: GamesRepository,
    private val teamsRepository: TeamsRepository,
) {

    /** The number of games this user has scored. */
    suspend fun ownGamesCount(): Int = gamesRepository.getOwnGamesCount().toInt()

    /**
     * The active sample game id, or `null` when none is set or it no longer exists among the
     * stored games.
     */
    suspend fun sampleGameId(): String? {
        val id = gamePrefs.getSampleGameId()
        // The id is checked against every stored game id, not only own ones. So a stored id whose
        // game was deleted yields null, while the preference itself stays as it was.
        return if (!id.isNullOrEmpty() && gamesRepository.fetchAllGameIds().contains(id)) id else null
    }

    /** The current first-steps checklist state: which steps are done, dismissal, and eligibility. */
    suspend fun firstSteps(): FirstStepsState {
        val eligible = gamePrefs.getFirstStepsEligible() ?: decideEligibility()
        return FirstStepsState(
            decodeSteps(gamePrefs.getFirstStepsDone()),
            gamePrefs.isFirstStepsDismissed(),
            eligible,
        )
    }

    /**
     * The one-time seed: back-fills any step already true and stores eligibility. A user with no
     * own games yet is eligible and keeps that eligibility.
     */
    private suspend fun decideEligibility(): Boolean {
        val ownGames = ownGamesCount()
        // View-only teams are left out, and only the names of the remaining teams go to the
        // back-fill.
        val teams = teamsRepository.fetchTeams()
            .filter { !it.isViewOnly }
            .map { it.teamInfo.teamName }
        // Steps already recorded are kept, and back-filled ones are added on top, then everything
        // is written back in one encoded value.
        val completed = decodeSteps(gamePrefs.getFirstStepsDone()) + backfilledSteps(ownGames, teams)
        gamePrefs.setFirstStepsDone(encodeSteps(completed))
        // Eligibility depends only on the own-game count at seed time. With 3 own games, false is
        // stored, and completeStep returns false from then on.
        return (ownGames == 0).also {
            gamePrefs.setFirstStepsEligible(it)
        }
    }

    /**
     * Marks [step] done and persists it. Returns `true` when the step was newly recorded. Does
     * nothing for ineligible (established) users.
     */
    fun completeStep(step: FirstStep): Boolean {
        // A null flag, meaning firstSteps has never seeded it, also returns false, so no step is
        // recorded before the first seed.
        if (gamePrefs.getFirstStepsEligible() != true) return false
        val completed = decodeSteps(gamePrefs.getFirstStepsDone())
        // Completing a step twice returns false and skips the write.
        if (step in completed) return false
        gamePrefs.setFirstStepsDone(encodeSteps(completed + step))
        return true
    }

    /** Dismisses the checklist card (reversible via [restoreFirstSteps]). */
    fun dismissFirstSteps() {
        gamePrefs.setFirstStepsDismissed(true)
    }

    fun restoreFirstSteps() {
        // Clears only the dismissal flag; completed steps and eligibility are left unchanged.
        gamePrefs.setFirstStepsDismissed(false)
    }

    /**
     * The preset the Setup sheet should pre-select: the one the user last started a game with if
     * remembered, otherwise the default recommendation for the user type.
     */
    fun recommendedPreset(): GamePreset {
        // A saved name that matches no current enum constant falls through to the user-type
        // default below.
        gamePrefs.getLastPreset()?.let { saved ->
            GamePreset.values().firstOrNull { it.name == saved }?.let { return it }
        }
        return authPrefs.getUserType().recommendedPreset()
    }

    /** Whether any preset has been remembered (so the Setup sheet shouldn't re-apply a default). */
    fun hasRememberedPreset(): Boolean = gamePrefs.getLastPreset() != null

    /** Remembers the preset the user chose right now. */
    fun rememberPreset(preset: GamePreset) {
        gamePrefs.setLastPreset(preset.name)
    }

    /** One-shot: returns `true` only for the user's very first own finished game. */
    suspend fun shouldCelebrateFirstGame(): Boolean {
        val eligible = gamePrefs.getFirstStepsEligible()
        val celebrated = gamePrefs.isFirstGameCelebrated()
        // Checking the stored flags first means the game count is only queried for an eligible
        // user who has not yet been celebrated.
        if (eligible != true || celebrated) return false
        return shouldCelebrate(ownGamesCount(), eligible, celebrated)
    }

    /** Marks the first-game celebration as shown so it never repeats. */
    fun markFirstGameCelebrated() = gamePrefs.setFirstGameCelebrated()

    /**
     * The first own game that isn't the sample game, plus its results-screen data, for the
     * celebration dialog. Returns `null` if there is no such game or its data can't be read.
     */
    suspend fun celebratedGame(): CelebratedGame? {
        val sampleGameId = gamePrefs.getSampleGameId()
        val gameId = gamesRepository.fetchOwnGameIds()
            .firstOrNull { it != sampleGameId } ?: return null
        val gameData = gamesRepository.getGame(gameId)?.gameData ?: return null
        // Any missing game, missing data or unparseable data ends in null, not an exception.
        val resultsData = gameData.parseGameInfoData()?.toGameResultSummary() ?: return null
        return CelebratedGame(gameId, resultsData)
    }

    /**
     * Whether the visual guide may auto-show when an unfinished game ([resumedGameId]) is opened:
     * the user must not be established ([FirstStepsState.eligible]), must not have seen the guide
     * or the drag-and-drop court tutorial, and the resumed game must not be the sample game.
     */
    fun shouldShowGuideAutomatically(resumedGameId: String?): Boolean =
        gamePrefs.getFirstStepsEligible() != false &&
            !gamePrefs.isGuideSeen() &&
            !gamePrefs.isDragAndDropCourtTutorialSeen() &&
            !(resumedGameId != null && resumedGameId.isSampleGameId())

    /** Records that the user has seen the guide tutorial. */
    fun markGuideSeen() = gamePrefs.setGuideSeen()
}
