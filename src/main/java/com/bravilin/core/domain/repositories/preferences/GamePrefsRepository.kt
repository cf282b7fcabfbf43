/*
 * Declares the stored onboarding and game-setup settings: the first boot, intro, tutorial and
 * guide flags, the first-steps checklist, the last preset name, the sample game id, report
 * download counters and opponents' default custom plays. Flags whose setters take no argument can
 * only be turned on through this interface.
 */
package com.bravilin.core.domain.repositories.preferences

import com.bravilin.core.presentation.features.games.entities.TeamCustomPlays

interface GamePrefsRepository {

    fun isFirstBoot(): String?

    fun setFirstBootDone()

    fun getIntroSeen(): Boolean

    fun setIntroSeen()

    fun isDragAndDropCourtTutorialSeen(): Boolean

    // CSV of FirstStep names.
    fun getFirstStepsDone(): String?

    fun setFirstStepsDone(raw: String)

    fun isFirstStepsDismissed(): Boolean

    /**
     * Takes a Boolean, so unlike the one-way flags it can be cleared again.
     */
    fun setFirstStepsDismissed(dismissed: Boolean)

    // null = not decided yet.
    fun getFirstStepsEligible(): Boolean?

    fun setFirstStepsEligible(eligible: Boolean)

    fun isFirstGameCelebrated(): Boolean

    fun setFirstGameCelebrated()

    fun isGuideSeen(): Boolean

    fun setGuideSeen()

    fun getLastPreset(): String?

    fun setLastPreset(name: String)

    fun getSampleGameId(): String?

    fun setSampleGameId(gameId: String)

    /**
     * Each report kind has its own counter, raised by one per call and read back as an Int.
     */
    fun incrementGamesReportDownloaded()

    fun getGamesReportDownloaded(): Int

    fun incrementTeamSeasonReportDownloaded()

    fun getTeamSeasonReportDownloaded(): Int

    fun incrementPlayerSeasonReportDownloaded()

    fun getPlayerSeasonReportDownloaded(): Int

    fun saveOpponentDefaultCustomPlays(teamCustomPlays: TeamCustomPlays)

    fun getOpponentsDefaultCustomPlays(defaultCustomPlays: TeamCustomPlays): TeamCustomPlays
}
