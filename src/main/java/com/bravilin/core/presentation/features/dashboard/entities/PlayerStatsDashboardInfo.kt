/*
 * The team's leader of each dashboard stat (points, assists, rebounds, steals, blocks, efficiency,
 * plus-minus), with the per-game average that made them leader. A stat with no leader holds empty
 * strings and a zero average.
 */
package com.bravilin.core.presentation.features.dashboard.entities

data class PlayerStatInfo(
    val playerId: String = "",
    val playerDisplayName: String = "",
    val playerPicture: String = "",
    val statAverage: Float = 0f,
)

data class PlayerStatsDashboardInfo(
    val points: PlayerStatInfo = PlayerStatInfo(),
    val assists: PlayerStatInfo = PlayerStatInfo(),
    val rebounds: PlayerStatInfo = PlayerStatInfo(),
    val steals: PlayerStatInfo = PlayerStatInfo(),
    val blocks: PlayerStatInfo = PlayerStatInfo(),
    val efficiency: PlayerStatInfo = PlayerStatInfo(),
    val plusMinus: PlayerStatInfo = PlayerStatInfo(),
)

// A player's running total of one stat and the number of games it was counted over.
data class StatCountInfo(
    var statCount: Int = 0,
    var numGamesPlayed: Int = 0,
)

fun calculateStatAverage(statCountInfo: StatCountInfo): Float =
    if (statCountInfo.numGamesPlayed == 0) 0f else statCountInfo.statCount.toFloat() / statCountInfo.numGamesPlayed

fun setPlayerStatInfo(
    playerStat: Map.Entry<String, StatCountInfo>?,
    playerDisplayName: String,
    playerPicture: String,
): PlayerStatInfo = PlayerStatInfo(
    playerId = playerStat?.key ?: "",
    playerDisplayName = playerDisplayName,
    playerPicture = playerPicture,
    statAverage = playerStat?.value?.let { calculateStatAverage(it) } ?: 0f,
)
