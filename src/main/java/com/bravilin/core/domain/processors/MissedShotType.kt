/*
 * The kind of a missed shot whose rebound is looked for.
 */
package com.bravilin.core.domain.processors

enum class MissedShotType { TWO_POINTS, THREE_POINTS, FREE_THROW }
