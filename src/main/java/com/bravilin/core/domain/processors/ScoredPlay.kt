package com.bravilin.core.domain.processors

/** A scoring event's points, when, and which team scored. */
class ScoredPlay(val quarter: Int, val elapsedMs: Long, val forTeam: Boolean, val points: Int)
