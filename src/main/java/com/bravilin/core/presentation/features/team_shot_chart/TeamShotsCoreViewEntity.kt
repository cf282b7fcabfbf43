/*
 * A team's shot chart over its games: its players' shots keyed by roster player, each game
 * player's field goal actions, made and attempted shots by kind, its opponents' shots and field
 * goal actions, the shot types given after the game, and the team's name, season, logos, premium
 * flag and category.
 */
package com.bravilin.core.presentation.features.team_shot_chart

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.ShotPoint
import com.bravilin.core.presentation.features.basketball_court.entities.ShotStats
import com.bravilin.core.presentation.features.games.entities.PostGameShotTypeAction

class TeamShotsCoreViewEntity {
    var teamName: String = ""
    var teamSeason: String = ""
    var localTeamLogo: String? = null
    var remoteTeamLogo: String? = null
    var premiumTeam: Boolean = false
    var categoryId: String? = null
    var teamShots: HashMap<String, ArrayList<ShotPoint?>> = hashMapOf()
    val teamShotActions: ArrayList<ArrayList<PlayerAction>> = arrayListOf()
    val opponentTeamShots: ArrayList<ShotPoint?> = arrayListOf()
    val opponentTeamShotActions: ArrayList<ArrayList<PlayerAction>> = arrayListOf()
    var postGameShotTypeActions: ArrayList<PostGameShotTypeAction> = arrayListOf()
    val freeThrows: ShotStats = ShotStats()
    val twoPointers: ShotStats = ShotStats()
    val threePointers: ShotStats = ShotStats()
    val fieldGoals: ShotStats = ShotStats()
}
