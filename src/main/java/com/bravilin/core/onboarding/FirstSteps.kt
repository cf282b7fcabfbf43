/*
 * Pure helpers for the onboarding checklist. They backfill steps from existing data, decide the
 * first-game celebration, and convert step sets to and from the CSV kept in preferences.
 */
package com.bravilin.core.onboarding

import com.bravilin.core.utils.isSampleTeamName

// Pre-checks steps the user already did: FIRST_GAME_SAVED when [ownGames] > 0,
// TEAM_CREATED when any of [teamNames] is not a sample team (same
// [isSampleTeamName] tag). OWN_ANALYSIS_VIEWED is not backfilled.
fun backfilledSteps(ownGames: Int, teamNames: List<String>): Set<FirstStep> = setOfNotNull(
    FirstStep.FIRST_GAME_SAVED.takeIf { ownGames > 0 },
    FirstStep.TEAM_CREATED.takeIf { teamNames.any { !it.isSampleTeamName() } },
)

// True only for exactly the first own game saved, when eligible and not yet celebrated.
fun shouldCelebrate(ownGames: Int, eligible: Boolean?, celebrated: Boolean): Boolean =
    ownGames == 1 && eligible == true && !celebrated

// CSV of FirstStep names in the preference; unknown names are ignored when decoding.
fun encodeSteps(steps: Set<FirstStep>): String =
    steps.joinToString(",") { it.name }

/**
 * Null or blank input matches no entry and gives an empty set. Duplicates collapse, so
 * "TEAM_CREATED,FOO,TEAM_CREATED" gives {TEAM_CREATED}.
 */
fun decodeSteps(raw: String?): Set<FirstStep> =
    raw.orEmpty().split(",")
        .mapNotNull { name -> FirstStep.entries.firstOrNull { it.name == name } }
        .toSet()
