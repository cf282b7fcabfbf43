/*
 * One player's box score over their team's games: who, in how many games, the stats per game and
 * in total, and the premium flag and category of the player's team.
 */
package com.bravilin.core.domain.entities

data class PlayerBoxScoreCoreInfo(
    val playerId: String = "",
    val playerName: String = "",
    val playerNumber: String = "",
    val gamesPlayed: Int = 0,
    val averageBasedStats: PlayerBoxScoreStats = PlayerBoxScoreStats(),
    val totalBasedStats: PlayerBoxScoreStats = PlayerBoxScoreStats(),
    val isPremiumTeam: Boolean = false,
    val category: String? = null,
)

/**
 * A player's counting stats (per game, or in total; minutes in milliseconds), with the shooting
 * percentages and the player's shares of the team's rebounds, assists, steals, blocks and plays
 * while on court, 0 to 100, which are the same per game and in total.
 */
data class PlayerBoxScoreStats(
    val minutes: Float = 0f,
    val points: Float = 0f,
    val twoPointersMade: Float = 0f,
    val twoPointersAttempted: Float = 0f,
    val threePointersMade: Float = 0f,
    val threePointersAttempted: Float = 0f,
    val freeThrowsMade: Float = 0f,
    val freeThrowsAttempted: Float = 0f,
    val rebounds: Float = 0f,
    val offensiveRebounds: Float = 0f,
    val defensiveRebounds: Float = 0f,
    val assists: Float = 0f,
    val turnovers: Float = 0f,
    val steals: Float = 0f,
    val blocks: Float = 0f,
    val shotsRejected: Float = 0f,
    val personalFouls: Float = 0f,
    val receivedFouls: Float = 0f,
    val pir: Float = 0f,
    val efficiency: Float = 0f,
    val plusMinus: Float = 0f,
    val fieldGoalsPctg: Float = 0f,
    val twoPointersPctg: Float = 0f,
    val threePointersPctg: Float = 0f,
    val freeThrowsPctg: Float = 0f,
    val reboundsPctg: Float = 0f,
    val offensiveReboundsPctg: Float = 0f,
    val defensiveReboundsPctg: Float = 0f,
    val assistsPctg: Float = 0f,
    val stealsPctg: Float = 0f,
    val blocksPctg: Float = 0f,
    val usagePctg: Float = 0f,
)
