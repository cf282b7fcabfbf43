/*
 * Stores game flags, report-download counters, the last preset name, a sample game id and a
 * serialized opponent play set in a key-value Settings store taken from
 * SettingsProvider.gamePrefsSettings. Every access uses a safe call on the nullable store, so when
 * it is null, writes do nothing and reads fall back to false, 0 or null. Boolean flags read as
 * false until set, and string values read as null until stored. The increment methods read the
 * current count through the matching getter and then write it back plus one.
 */
package com.bravilin.core.data.shared_prefs

import com.bravilin.core.domain.repositories.preferences.GamePrefsRepository
import com.bravilin.core.presentation.base.AppContext
import com.bravilin.core.presentation.features.games.entities.TeamCustomPlays
import com.bravilin.core.utils.parseOpponentDefaultCustomPlays
import com.russhwolf.settings.Settings

class GamePrefsRepositoryImpl(

) : GamePrefsRepository {
    /**
     * These strings are the keys under which values are saved, so renaming one leaves any value
     * already saved under the old key unreadable.
     */
    private val FIRST_BOOT = "FIRST_BOOT"
    private val INTRO_SEEN = "INTRO_SEEN"
    private val DRAG_AND_DROP_TUTORIAL_SEEN = "DRAG_AND_DROP_TUTORIAL_SEEN"

    private val GAMES_REPORT_DOWNLOADED = "GAMES_REPORT_DOWNLOADED"
    private val TEAM_SEASON_REPORT_DOWNLOADED = "TEAM_SEASON_REPORT_DOWNLOADED"
    private val PLAYER_SEASON_REPORT_DOWNLOADED = "PLAYER_SEASON_REPORT_DOWNLOADED"

    private val DEFAULT_OPPONENTS_CUSTOM_PLAYS_KEY = "DEFAULT_OPPONENTS_CUSTOM_PLAYS"

    private val FIRST_STEPS_DONE = "FIRST_STEPS_DONE"
    private val FIRST_STEPS_DISMISSED = "FIRST_STEPS_DISMISSED"
    private val FIRST_STEPS_ELIGIBLE = "FIRST_STEPS_ELIGIBLE"
    private val FIRST_GAME_CELEBRATED = "FIRST_GAME_CELEBRATED"
    /**
     * isGuideSeen and setGuideSeen use this key.
     */
    private val HOW_IT_WORKS_SEEN = "HOW_IT_WORKS_SEEN"
    private val LAST_GAME_PRESET = "LAST_GAME_PRESET"
    private val SAMPLE_GAME_ID = "SAMPLE_GAME_ID"

    /**
     * This is read once, when the object is built, so a store that becomes available later is not
     * seen by this instance.
     */
    private val settings: Settings? = SettingsProvider.gamePrefsSettings


    /**
     * This returns a String rather than a Boolean: it is null until setFirstBootDone runs, and
     * "DONE" after that.
     */
    override fun isFirstBoot() = settings?.getStringOrNull(FIRST_BOOT)
    override fun setFirstBootDone() {
        settings?.putString(FIRST_BOOT, "DONE")
    }

    override fun getIntroSeen() = settings?.getBoolean(INTRO_SEEN, false) ?: false
    override fun setIntroSeen() {
        settings?.putBoolean(INTRO_SEEN, true)
    }

    override fun isDragAndDropCourtTutorialSeen() =
        settings?.getBoolean(DRAG_AND_DROP_TUTORIAL_SEEN, false) ?: false

    /**
     * The string is saved and returned exactly as given, with no parsing in this class.
     */
    override fun getFirstStepsDone(): String? = settings?.getStringOrNull(FIRST_STEPS_DONE)

    override fun setFirstStepsDone(raw: String) {
        settings?.putString(FIRST_STEPS_DONE, raw)
    }

    override fun isFirstStepsDismissed(): Boolean =
        settings?.getBoolean(FIRST_STEPS_DISMISSED, false) ?: false

    /**
     * Unlike the other flags, this one takes a parameter, so it can be set back to false.
     */
    override fun setFirstStepsDismissed(dismissed: Boolean) {
        settings?.putBoolean(FIRST_STEPS_DISMISSED, dismissed)
    }

    // `null` means the value has not been stored yet.
    override fun getFirstStepsEligible(): Boolean? =
        settings?.getBooleanOrNull(FIRST_STEPS_ELIGIBLE)

    /**
     * After the first call, getFirstStepsEligible returns the saved Boolean instead of null.
     */
    override fun setFirstStepsEligible(eligible: Boolean) {
        settings?.putBoolean(FIRST_STEPS_ELIGIBLE, eligible)
    }

    override fun isFirstGameCelebrated(): Boolean =
        settings?.getBoolean(FIRST_GAME_CELEBRATED, false) ?: false

    override fun setFirstGameCelebrated() {
        settings?.putBoolean(FIRST_GAME_CELEBRATED, true)
    }

    override fun isGuideSeen(): Boolean =
        settings?.getBoolean(HOW_IT_WORKS_SEEN, false) ?: false

    override fun setGuideSeen() {
        settings?.putBoolean(HOW_IT_WORKS_SEEN, true)
    }

    override fun getLastPreset(): String? = settings?.getStringOrNull(LAST_GAME_PRESET)

    override fun setLastPreset(name: String) {
        settings?.putString(LAST_GAME_PRESET, name)
    }

    override fun getSampleGameId(): String? = settings?.getStringOrNull(SAMPLE_GAME_ID)

    override fun setSampleGameId(gameId: String) {
        settings?.putString(SAMPLE_GAME_ID, gameId)
    }

    override fun getGamesReportDownloaded(): Int {
        return settings?.getInt(GAMES_REPORT_DOWNLOADED, 0) ?: 0
    }

    /**
     * With 4 stored, this writes 5; with nothing stored, the getter gives 0, so the first write is
     * 1.
     */
    override fun incrementGamesReportDownloaded() {
        val timesReportDownloaded = getGamesReportDownloaded()
        settings?.putInt(GAMES_REPORT_DOWNLOADED, timesReportDownloaded + 1)
    }

    override fun getTeamSeasonReportDownloaded(): Int {
        return settings?.getInt(TEAM_SEASON_REPORT_DOWNLOADED, 0) ?: 0
    }

    override fun incrementTeamSeasonReportDownloaded() {
        val timesReportDownloaded = getTeamSeasonReportDownloaded()
        settings?.putInt(TEAM_SEASON_REPORT_DOWNLOADED, timesReportDownloaded + 1)
    }

    override fun getPlayerSeasonReportDownloaded(): Int {
        return settings?.getInt(PLAYER_SEASON_REPORT_DOWNLOADED, 0) ?: 0
    }

    override fun incrementPlayerSeasonReportDownloaded() {
        val timesReportDownloaded = getPlayerSeasonReportDownloaded()
        settings?.putInt(PLAYER_SEASON_REPORT_DOWNLOADED, timesReportDownloaded + 1)
    }

    override fun saveOpponentDefaultCustomPlays(teamCustomPlays: TeamCustomPlays) {
        // The value is encoded with AppContext.mainJson and the TeamCustomPlays serializer, and it
        // replaces whatever was saved under this key before.
        val customPlaysStr = AppContext.mainJson.encodeToString(TeamCustomPlays.serializer(), teamCustomPlays)
        settings?.putString(DEFAULT_OPPONENTS_CUSTOM_PLAYS_KEY, customPlaysStr)
    }

    /**
     * The helper gets the saved JSON along with defaultCustomPlays; it gets "" when nothing was
     * saved and null when the store itself is null.
     */
    override fun getOpponentsDefaultCustomPlays(defaultCustomPlays: TeamCustomPlays) =
        settings?.getString(DEFAULT_OPPONENTS_CUSTOM_PLAYS_KEY, "").parseOpponentDefaultCustomPlays(
            defaultCustomPlays
        )
}
