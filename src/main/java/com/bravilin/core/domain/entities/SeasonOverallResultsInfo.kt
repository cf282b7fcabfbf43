/*
 * A team's results over the finished games of a season: games, wins and losses, and the points
 * it scored and allowed in all.
 */
package com.bravilin.core.domain.entities

data class SeasonOverallResultsInfo(
    val gamesPlayed: Int,
    val wins: Int,
    val losses: Int,
    val pointsScored: Int,
    val pointsAllowed: Int,
)
