/*
 * A player's fouls and turnovers counted by type over their team's games, with the team's premium
 * flag and category.
 */
package com.bravilin.core.presentation.features.player_fouls_turnovers_type_stats

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove

data class PlayerFoulsTurnoversTypeStatsCoreViewEntity(
    val id: String,
    val playerName: String,
    val foulsTypeStats: ArrayList<MoveTypeInfo> = arrayListOf(),
    val turnoversTypeStats: ArrayList<MoveTypeInfo> = arrayListOf(),
    var premiumTeam: Boolean = false,
    var categoryId: String? = null,
)

/** How many of the actions were of one type (a foul or turnover kind). */
data class MoveTypeInfo(
    val moveType: PlayerMove,
    val count: Int,
)
