/*
 * Bundles a QuarterCause with team, rival, edge and threshold integers.
 */
package com.bravilin.core.domain.processors

internal class Cause(
    val cause: QuarterCause,
    val team: Int,
    val rival: Int,
    val edge: Int,
    val threshold: Int,
)
