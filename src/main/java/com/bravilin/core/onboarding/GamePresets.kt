/*
 * Maps a GameConfig to and from a coarse preset by setting or reading the same nine follow-up
 * flags plus deflections and shoot selection. applyPreset writes them and presetOf reads them
 * back, so both must cover the same flags for a preset to round-trip. recommendedPreset picks a
 * starting preset by user type, and trackingValue gives the preset's lowercase name.
 */
package com.bravilin.core.onboarding

import com.bravilin.core.presentation.features.basketball_court.entities.GameConfig
import com.bravilin.core.presentation.features.user_type_survey.UserType

// Turns every follow-up flag on or off at once.
private fun GameConfig.setFollowUps(on: Boolean) {
    reboundContinuationCheck = on
    assistContinuationCheck = on
    turnoverContinuationCheck = on
    stealContinuationCheck = on
    personalFoulContinuationCheck = on
    twoPointerTypeContinuationCheck = on
    blockContinuationCheck = on
    freeThrowFastBreakCheck = on
    bonusFoulsCroutonCheck = on
}

/**
 * Must list the same flags as setFollowUps, because presetOf tests whether all or none of them are
 * on.
 */
private fun GameConfig.followUps(): List<Boolean> = listOf(
    reboundContinuationCheck,
    assistContinuationCheck,
    turnoverContinuationCheck,
    stealContinuationCheck,
    personalFoulContinuationCheck,
    twoPointerTypeContinuationCheck,
    blockContinuationCheck,
    freeThrowFastBreakCheck,
    bonusFoulsCroutonCheck,
)

// Mutates in place and returns this.
fun GameConfig.applyPreset(preset: GamePreset): GameConfig = apply {
    when (preset) {
        GamePreset.SIMPLE -> {
            setFollowUps(false)
            deflectionsCheck = false
            // These values are exactly presetOf's SIMPLE test, so applying SIMPLE and then reading
            // gives SIMPLE.
            shootSelectionContinuationCheck = true
        }
        GamePreset.COMPLETE -> {
            // deflections and shoot selection go back to their defaults; other settings are untouched
            val defaults = GameConfig()
            // presetOf reports COMPLETE only if shoot selection is true, so this round-trips only
            // when GameConfig's default for it is true.
            setFollowUps(true)
            deflectionsCheck = defaults.deflectionsCheck
            shootSelectionContinuationCheck = defaults.shootSelectionContinuationCheck
        }
        GamePreset.CUSTOM -> Unit
    }
}

// SIMPLE or COMPLETE only on an exact match of their flags; anything else is CUSTOM.
fun GameConfig.presetOf(): GamePreset {
    val followUps = followUps()
    return when {
        // With, say, three of nine follow-ups on, neither none nor all holds, so the result is
        // CUSTOM.
        followUps.none { it } && !deflectionsCheck && shootSelectionContinuationCheck -> GamePreset.SIMPLE
        followUps.all { it } &&
            deflectionsCheck == GameConfig().deflectionsCheck &&
            shootSelectionContinuationCheck -> GamePreset.COMPLETE
        else -> GamePreset.CUSTOM
    }
}

// Coaches, assistant coaches and clubs start with COMPLETE; everyone else with SIMPLE.
fun UserType?.recommendedPreset(): GamePreset = when (this) {
    UserType.COACH,
    UserType.ASSISTANT_COACH,
    UserType.CLUB_OR_TEAM -> GamePreset.COMPLETE
    else -> GamePreset.SIMPLE
}

/**
 * COMPLETE gives "complete".
 */
fun GamePreset.trackingValue(): String = name.lowercase()
