/*
 * The team stats that the season analysis compares between wins and losses.
 */
package com.bravilin.core.domain.processors

enum class WinLossStat {
    POINTS_FOR,
    POINTS_AGAINST,
    REBOUNDS,
    ASSISTS,
    TURNOVERS,
    THREE_POINT_PCT,
    FREE_THROW_PCT,
    BENCH_POINTS,
    PAINT_POINTS,
    FAST_BREAK_POINTS,
}
