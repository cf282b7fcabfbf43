package com.bravilin.core.domain.processors

/**
 * Rebound information attached to a missed shot.
 */
data class MissRebound(
    /** Shape of the missed shot. */
    val shotType: MissedShotType,
    /** Whether the missed shot was taken by the team (as opposed to the rival). */
    val isTeamShot: Boolean,
    /** The shooter the rebound is pinned to. */
    val shooterId: String,
    /** Whether the rebound was offensive; null when unknown. */
    val offensive: Boolean?,
    /** Whether the rebound was inferred rather than recorded. */
    val inferred: Boolean = false,
)
