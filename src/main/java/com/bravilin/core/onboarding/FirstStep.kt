/*
 * Onboarding checklist steps, stored in preferences by their names.
 */
package com.bravilin.core.onboarding

enum class FirstStep {
    SAMPLE_GAME_VIEWED,
    TEAM_CREATED,
    FIRST_GAME_SAVED,
    OWN_ANALYSIS_VIEWED,
}
