/*
 * A player's shot chart over their team's games: where they shot from, their field goal actions,
 * made and attempted shots by kind, the shot types given after the game, and the team's premium
 * flag and category.
 */
package com.bravilin.core.presentation.features.player_shot_chart

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.ShotPoint
import com.bravilin.core.presentation.features.basketball_court.entities.ShotStats
import com.bravilin.core.presentation.features.games.entities.PostGameShotTypeAction

data class PlayerShotsCoreViewEntity(
    val id: String,
    val playerName: String,
    val freeThrows: ShotStats = ShotStats(),
    val twoPointers: ShotStats = ShotStats(),
    val threePointers: ShotStats = ShotStats(),
    val fieldGoals: ShotStats = ShotStats(),
    val playerShots: ArrayList<ShotPoint> = arrayListOf(),
    val playerShotActions: ArrayList<PlayerAction> = arrayListOf(),
    val postGameShotTypeActions: ArrayList<PostGameShotTypeAction> = arrayListOf(),
    var isPremiumTeam: Boolean = false,
    var categoryId: String? = null,
)
