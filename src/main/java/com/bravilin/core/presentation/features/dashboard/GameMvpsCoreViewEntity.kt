/*
 * One MVP card of the dashboard: the game's best players, when it was played, both teams' names,
 * scores, colours and logos, and whether the card is for premium users only.
 */
package com.bravilin.core.presentation.features.dashboard

import com.bravilin.core.data.database.entities.PlayerMvpInfo

data class GameMvpsCoreViewEntity(
    val playerMvpInfo: PlayerMvpInfo,
    val gamePlayed: String,
    val homeTeamName: String,
    val homeScore: Int,
    val homeTeamColor: String,
    val awayScore: Int,
    val awayTeamName: String,
    val awayTeamColor: String,
    val localHomeTeamLogoPath: String?,
    val localAwayTeamLogoPath: String?,
    val remoteLocalHomeTeamLogoPath: String?,
    val remoteLocalAwayTeamLogoPath: String?,
    val isPremiumOnly: Boolean,
)
