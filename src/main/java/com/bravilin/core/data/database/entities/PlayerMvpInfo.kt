/*
 * A stored game's best players (an mvps row): the result, and for points, rebounds, assists and
 * efficiency the leading player's name and value.
 */
package com.bravilin.core.data.database.entities

data class PlayerMvpInfo(
    val gameId: String,
    val gameResult: String,
    val playerPoints: String,
    val playerRebounds: String,
    val playerAssists: String,
    val playerEfficiency: String,
    val points: Int,
    val rebounds: Int,
    val assists: Int,
    val efficiency: Int,
)
