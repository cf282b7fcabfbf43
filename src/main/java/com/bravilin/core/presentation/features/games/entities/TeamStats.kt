/*
 * One team's side of a game: its info, its totals, every action tracked for it (its players'
 * actions and its own team actions, in order), its team-level shot points and the starters of each
 * quarter. The totals are kept in step with the actions: adding or removing an action adds or takes
 * away what it counts for.
 */
package com.bravilin.core.presentation.features.games.entities

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.basketball_court.entities.ShotPoint
import com.bravilin.core.presentation.features.basketball_court.entities.ShotStats
import com.bravilin.core.presentation.features.teams.TeamCoreInfo
import com.bravilin.core.presentation.helpers.SUBS_ACTIONS
import com.bravilin.core.presentation.helpers.getActionPoints
import com.bravilin.core.presentation.helpers.getGameStarterIds
import com.bravilin.core.presentation.helpers.getPaintShotStats
import com.bravilin.core.presentation.helpers.getStarterVsBenchPoints
import kotlinx.serialization.Serializable

/** The colour a team plays in when it does not use its own (primary) colour. */
const val SECONDARY_TEAM_COLOUR = "WHITE"

@Serializable
class TeamStats(var teamInfo: TeamCoreInfo = TeamCoreInfo()) {
    var teamName: String = teamInfo.teamName
    var teamPoints: Int = 0
    var teamFieldGoals: ShotStats = ShotStats()
    var teamThreePointsGoals: ShotStats = ShotStats()
    var teamFreeThrows: ShotStats = ShotStats()
    var teamRebounds: Int = 0
    var teamOffensiveRebounds: Int = 0
    var teamDefensiveRebounds: Int = 0
    var teamAssists: Int = 0
    var teamTurnovers: Int = 0
    var teamSteals: Int = 0
    var teamActions: ArrayList<PlayerAction> = arrayListOf()
    var teamShotPoints: ArrayList<ShotPoint> = arrayListOf()
    var startersPerQuarter: ArrayList<StartersPerQuarter> = arrayListOf()

    fun updateTeamStats(playerAction: PlayerAction, gameModeType: GameModeType) {
        teamActions.add(playerAction)
        countAction(playerAction.action, 1, gameModeType)
    }

    /**
     * Takes away the last action of the player who [playerAction] belongs to, skipping
     * substitutions, as the player's own undo does.
     */
    fun removePlayerActionFromEnd(playerAction: PlayerAction, gameModeType: GameModeType) {
        val index = teamActions.indexOfLast { it.playerID == playerAction.playerID && it.action !in SUBS_ACTIONS }
        if (index >= 0) removeActionAt(index, gameModeType)
    }

    fun removeTeamActionById(actionId: Long, gameModeType: GameModeType) {
        val index = teamActions.indexOfFirst { it.id == actionId }
        if (index >= 0) removeActionAt(index, gameModeType)
    }

    private fun removeActionAt(index: Int, gameModeType: GameModeType) {
        val removedAction = teamActions.removeAt(index)
        teamShotPoints.removeAll { it.actionId == removedAction.id }
        countAction(removedAction.action, -1, gameModeType)
    }

    private fun countAction(move: PlayerMove, sign: Int, gameModeType: GameModeType) {
        teamPoints += sign * getActionPoints(move, gameModeType)
        when (move) {
            PlayerMove.FIELD_GOAL_MADE -> teamFieldGoals.count(sign, made = true)
            PlayerMove.FIELD_GOAL_MISSED -> teamFieldGoals.count(sign, made = false)
            PlayerMove.THREE_POINTS_MADE -> teamThreePointsGoals.count(sign, made = true)
            PlayerMove.THREE_POINTS_MISSED -> teamThreePointsGoals.count(sign, made = false)
            PlayerMove.FREE_THROW_MADE -> teamFreeThrows.count(sign, made = true)
            PlayerMove.FREE_THROW_MISSED -> teamFreeThrows.count(sign, made = false)
            PlayerMove.OFFENSIVE_REBOUND -> {
                teamOffensiveRebounds += sign
                teamRebounds += sign
            }
            PlayerMove.DEFENSIVE_REBOUND -> {
                teamDefensiveRebounds += sign
                teamRebounds += sign
            }
            PlayerMove.ASSIST -> teamAssists += sign
            PlayerMove.TURNOVER -> teamTurnovers += sign
            PlayerMove.STEAL -> teamSteals += sign
            else -> {
                // Other moves don't change the team totals
            }
        }
    }

    private fun ShotStats.count(sign: Int, made: Boolean) {
        if (made) shotsMade += sign
        shotsAttempted += sign
    }

    fun setActionFastBreakMode(actionId: Long, isFastBreakAction: Boolean) {
        teamActions.firstOrNull { it.id == actionId }?.fastBreak = isFastBreakAction
    }

    /** Swaps the numbers held for two positions (position n is index n - 1 of the team info). */
    fun updateMyTeamNumbers(player1Pos: Int, player2Pos: Int) {
        teamInfo.teamNumbers = teamInfo.teamNumbers.swapPositions(player1Pos, player2Pos)
    }

    fun updateMyTeamNames(player1Pos: Int, player2Pos: Int) {
        teamInfo.teamNames = teamInfo.teamNames.swapPositions(player1Pos, player2Pos)
    }

    /** A position past the end of the list leaves it as it is. */
    private fun <T> List<T>.swapPositions(position1: Int, position2: Int): List<T> {
        val index1 = position1 - 1
        val index2 = position2 - 1
        if (index1 !in indices || index2 !in indices) return this
        return toMutableList().apply {
            this[index1] = this@swapPositions[index2]
            this[index2] = this@swapPositions[index1]
        }
    }

    fun addStartersPerQuarter(starters: StartersPerQuarter) {
        startersPerQuarter.add(starters)
    }

    fun getNonSubstitutionActionsCount(quarter: Int): Int =
        teamActions.count { it.quarter == quarter && it.action !in SUBS_ACTIONS }

    fun getPaintPoints(shotPoints: List<ShotPoint?>, gameModeType: GameModeType): Int =
        getPaintShotStats(teamActions, shotPoints.filterNotNull(), gameModeType).points

    fun getPointsOffTurnovers(rivalActions: ArrayList<PlayerAction>, gameModeType: GameModeType): Int =
        com.bravilin.core.presentation.helpers.getPointsOffTurnovers(teamActions, rivalActions, gameModeType)

    fun getSecondChancePoints(gameModeType: GameModeType): Int =
        com.bravilin.core.presentation.helpers.getSecondChancePoints(teamActions, gameModeType)

    fun getStartersVsBenchPoints(gameModeType: GameModeType): StartersVsBenchPoints =
        getStarterVsBenchPoints(teamActions, getGameStarterIds(startersPerQuarter), gameModeType)

    fun getTeamColour(isUsingPrimaryColor: Boolean): String =
        if (isUsingPrimaryColor) teamInfo.teamColour else SECONDARY_TEAM_COLOUR
}
