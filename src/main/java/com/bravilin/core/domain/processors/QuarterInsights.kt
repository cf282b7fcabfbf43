/*
 * Bundles a quarter's points, running totals, quarter and game-so-far insights, and an optional
 * focus.
 */
package com.bravilin.core.domain.processors

data class QuarterInsights(
    val quarter: Int,
    val teamQuarterPoints: Int,
    val rivalQuarterPoints: Int,
    val teamPoints: Int,
    val rivalPoints: Int,
    val thisQuarter: List<InGameInsight>,
    val gameSoFar: List<InGameInsight>,
    val focus: Focus?
)
