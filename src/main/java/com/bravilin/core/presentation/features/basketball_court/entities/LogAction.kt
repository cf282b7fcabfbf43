/*
 * One entry of a game's play-by-play log: the action, the running score after it, whether the home
 * team did it, and the players of each team on court at that moment.
 */
package com.bravilin.core.presentation.features.basketball_court.entities

data class LogAction(
    val playerAction: PlayerAction,
    val homeScore: Int,
    val awayScore: Int,
    val isMyTeamAction: Boolean,
    val homePlayerIdsOnCourt: List<String>,
    val awayPlayerIdsOnCourt: List<String>,
)
