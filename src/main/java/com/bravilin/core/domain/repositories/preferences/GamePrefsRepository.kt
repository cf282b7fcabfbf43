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

    val isDragAndDropCourtTutorialSeen: Boolean

    // CSV of FirstStep names.
    var firstStepsDone: String?

    /**
     * A Boolean, so unlike the one-way flags it can be cleared again.
     */
    var isFirstStepsDismissed: Boolean

    // null = not decided yet.
    var firstStepsEligible: Boolean?

    val isFirstGameCelebrated: Boolean

    fun setFirstGameCelebrated()

    val isGuideSeen: Boolean

    fun setGuideSeen()

    var lastPreset: String?

    var sampleGameId: String?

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
