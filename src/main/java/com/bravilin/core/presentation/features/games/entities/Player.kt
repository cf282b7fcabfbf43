/*
 * Keeps one player's running game record: a log of actions, the counters derived from that log,
 * shot-chart points and on-court stints. Each recorded action is appended to playerActions and
 * then folded into the counters. Undo removes an action, deletes its shot point if it is a field
 * goal and subtracts the same amounts, so adding and removing must use the same gameModeType and
 * maxNumFouls to keep the counters in step with the log. playerSwappedIn opens stints and
 * playerSwappedOut closes them, and the minute getters sum them as differences of clock values.
 * The remaining methods read this state for box scores, reports, shot charts and badges, or
 * exchange a whole record with another player.
 */
package com.bravilin.core.presentation.features.games.entities

import com.bravilin.core.data.database.entities.GameChartCoreViewEntity
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.basketball_court.entities.ShotPoint
import com.bravilin.core.presentation.features.basketball_court.entities.ShotStats
import com.bravilin.core.presentation.features.basketball_court.entities.isFieldGoalAction
import com.bravilin.core.presentation.features.basketball_court.entities.isSubInAction
import com.bravilin.core.presentation.features.basketball_court.entities.isSubOutAction
import com.bravilin.core.presentation.features.game_box_score.BoxScoreStats
import com.bravilin.core.presentation.features.game_box_score.rows.PlayerBoxScoreRowInfo
import com.bravilin.core.presentation.features.game_period_filter.GamePeriodFilter
import com.bravilin.core.presentation.helpers.FIELD_GOAL_ACTIONS
import com.bravilin.core.presentation.helpers.SUBS_ACTIONS
import com.bravilin.core.presentation.helpers.getFastBreakShotStats
import com.bravilin.core.presentation.helpers.getFilteredGameActions
import com.bravilin.core.presentation.helpers.getPaintShotStats
import com.bravilin.core.presentation.helpers.getReportFoulsData
import com.bravilin.core.presentation.helpers.getReportShotsData
import com.bravilin.core.presentation.helpers.getReportTurnoversData
import com.bravilin.core.presentation.helpers.getSecondChancePoints
import com.bravilin.core.presentation.helpers.isPlayerFouledOut
import com.bravilin.core.presentation.helpers.isPlayerOnHomeTeam
import com.bravilin.core.utils.toSafePlayerNumber

import kotlinx.serialization.Serializable

/**
 * Serializable record whose counters are kept in step with playerActions by the add and remove
 * methods rather than recomputed from it. shotPoints holds at most one point per actionId when
 * filled through addShootPoint. A playerMinutes stint whose swappedOut equals
 * PlayerMinutes.DEFAULT_SWAP_OUT is open, meaning the player is still on court.
 */
@Serializable
data class Player(
    var playerID: String = "",
    var playerLocalUUID: String = "",
    var position: Int = 0,
    var playerName: String = "",
    var playerNumber: Int = 0,
    var points: Int = 0,
    var assists: Int = 0,
    var rebounds: Int = 0,
    var defensiveRebounds: Int = 0,
    var offensiveRebounds: Int = 0,
    var steals: Int = 0,
    var blocks: Int = 0,
    var shotsRejected: Int = 0,
    var turnovers: Int = 0,
    var personalFouls: Int = 0,
    var receivedFouls: Int = 0,
    var deflections: Int = 0,
    var fouledOut: Boolean = false,
    var freeThrows: ShotStats = ShotStats(),
    var fieldGoals: ShotStats = ShotStats(),
    var threePointsGoals: ShotStats = ShotStats(),
    var shotPoints: ArrayList<ShotPoint> = arrayListOf(),
    var playerMinutes: ArrayList<PlayerMinutes> = arrayListOf(),
    var playerActions: ArrayList<PlayerAction> = arrayListOf(),
) {
    /**
     * Returns a team placeholder key instead of the name when the name is empty or already
     * contains either placeholder. The team is chosen by isPlayerOnHomeTeam on playerID, so a
     * stored "awayPlayer" on a home player still yields "homePlayer".
     */
    fun getPlayerNameOrDefault() = if (this.playerName.isEmpty() || this.playerName
            .contains("homePlayer") || this.playerName.contains("awayPlayer")
    ) {
        if (isPlayerOnHomeTeam(this.playerID)) {
            "homePlayer"
        } else "awayPlayer"
    } else this.playerName

    /**
     * Uses the same placeholder test as getPlayerNameOrDefault but falls back to "#" followed by
     * the safe form of playerNumber, so unnamed players stay distinguishable in lists.
     */
    fun getPlayerNameOrNumber() = if (this.playerName.isEmpty() || this.playerName
            .contains("homePlayer") || this.playerName.contains("awayPlayer")
    ) {
        "#${this.playerNumber.toSafePlayerNumber()}"
    } else this.playerName

    /**
     * Named players get the number and then the name, as "#7 " followed by the name; unnamed or
     * placeholder-named players get the number alone.
     */
    fun getPlayerNameAndNumber(): String = if (this.playerName.isEmpty() || this.playerName
            .contains("homePlayer") || this.playerName.contains("awayPlayer")
    ) {
        "#${this.playerNumber.toSafePlayerNumber()}"
    } else "#${this.playerNumber.toSafePlayerNumber()} ${this.playerName}"

    /**
     * Appends the action before updating the counters, because a personal foul recomputes
     * fouledOut from playerActions, which must already hold the new foul. Returns the recorded
     * move, which is null when the action carries none.
     */
    fun addPlayerAction(
        playerAction: PlayerAction,
        maxNumFouls: Int,
        gameModeType: GameModeType
    ): PlayerMove? {
        this.playerActions.add(playerAction)
        this.addStatsFromPlayerAction(playerAction.action, maxNumFouls, gameModeType)

        return playerAction.action
    }

    /**
     * Sets the subtype on the newest action by swapping in a modified copy instead of mutating it,
     * so any other holder of the old instance keeps the old subtype. With no actions this does
     * nothing. The subtypes set here are what getTechnicalFouls and getOffensiveFouls count.
     */
    fun updateLastPlayerActionWithSubType(playerActionSubtype: PlayerMove?) {
        if (this.playerActions.isNotEmpty()) {
            val playerActionToUpdate = this.playerActions.last().copy()
            this.playerActions.removeAt(this.playerActions.size - 1)

            playerActionToUpdate.actionSubtype = playerActionSubtype
            this.playerActions.add(playerActionToUpdate)
        }
    }

    /**
     * Undoes the newest action that carries stats. If the last entry is SUB_IN or SUB_OUT, that
     * entry stays and the latest action outside SUBS_ACTIONS is removed instead, so undo does not
     * unwind a swap. Returns the removed move, or null when the list is empty or no such action is
     * found.
     */
    fun removePlayerAction(maxNumFouls: Int, gameModeType: GameModeType): PlayerMove? {
        var removedMove: PlayerMove? = null
        if (this.playerActions.isNotEmpty()) {
            // Example: for [FIELD_GOAL_MADE, SUB_OUT], with SUB_OUT listed in SUBS_ACTIONS, this
            // test fails, the field goal at index 0 is removed and SUB_OUT stays last.
            if (this.playerActions.last().action != PlayerMove.SUB_OUT
                && this.playerActions.last().action != PlayerMove.SUB_IN
            ) {
                val removedAction = this.playerActions.last()
                playerActions.removeAt(playerActions.size - 1)
                removedMove = removedAction.action
                removeActionFromStats(maxNumFouls, removedAction, gameModeType)
            } else {
                val lastActionIndexToRemove = getLastActionToRemove()

                // getLastActionToRemove gives -1 when every action is in SUBS_ACTIONS; then
                // nothing is removed and null is returned.
                if (this.playerActions.isNotEmpty() && lastActionIndexToRemove >= 0) {
                    val removedAction = this.playerActions[lastActionIndexToRemove]
                    removedMove = removedAction.action
                    // As in the branch above, the action leaves the list before its stats are
                    // reverted, so setFouledOutStatus no longer counts it.
                    this.playerActions.removeAt(lastActionIndexToRemove)
                    removeActionFromStats(maxNumFouls, removedAction, gameModeType)
                }
            }
        }

        return removedMove
    }

    /**
     * Removes the action at a given list position, such as one picked from a history. Positions
     * past the end are ignored, and the removed entry's shot point and counters are reverted the
     * same way as in undo.
     */
    fun removePlayerAction(playerActionPos: Int, maxNumFouls: Int, gameModeType: GameModeType) {
        if (this.playerActions.size - 1 >= playerActionPos) {
            val removedAction = this.playerActions.removeAt(playerActionPos)
            removeActionFromStats(maxNumFouls, removedAction, gameModeType)
        }
    }

    /**
     * Reverts both side effects of an action, its shot-chart point and its counter changes. The
     * caller must already have taken the action out of playerActions, because a foul's fouled-out
     * check reads the remaining log.
     */
    private fun removeActionFromStats(
        maxNumFouls: Int,
        removedAction: PlayerAction,
        gameModeType: GameModeType
    ) {
        removeShotActionIfNecessary(removedAction)
        removeStatsFromPlayerAction(removedAction, maxNumFouls, gameModeType)
    }

    /**
     * Shot points are matched by the action's own id, the same key addShootPoint stores them under
     * as actionId.
     */
    private fun removeShotActionIfNecessary(action: PlayerAction) {
        // Only field goal actions own shot points.
        if (action.action in FIELD_GOAL_ACTIONS) {
            removeShootPointById(action.id)
        }
    }

    /**
     * Replaces any point already stored for the same actionId, so placing a shot on the court
     * again moves its marker instead of adding a second one.
     */
    fun addShootPoint(shotPoint: ShotPoint) {
        this.shotPoints.removeAll { it.actionId == shotPoint.actionId }
        this.shotPoints.add(shotPoint)
    }

    /**
     * Drops every point tied to the given action id; an id with no point leaves the list
     * unchanged.
     */
    fun removeShootPointById(actionID: Long) {
        if (this.shotPoints.isNotEmpty()) {
            shotPoints.removeAll { it.actionId == actionID }
        }
    }

    // Index of the last action that is not a substitution
    private fun getLastActionToRemove(): Int {
        return this.playerActions.indexOfLast { action ->
            !SUBS_ACTIONS.contains(action.action)
        }
    }

    /**
     * Applies one move's effect to the counters; a null move, or any move not listed, reaches the
     * else branch and changes nothing. Made shots raise both made and attempted counts and misses
     * raise attempted only, so a FREE_THROW_MISSED turns 3 of 4 into 3 of 5.
     */
    private fun addStatsFromPlayerAction(
        moveToAdd: PlayerMove?,
        maxNumFouls: Int,
        gameModeType: GameModeType
    ) {
        when (moveToAdd) {
            PlayerMove.FREE_THROW_MADE -> {
                this.points++
                this.freeThrows.shotsMade += 1
                this.freeThrows.shotsAttempted += 1
            }

            PlayerMove.FIELD_GOAL_MADE -> {
                // Points depend on the mode: FIVE_VS_FIVE scores 2 for a field goal and 3 for a
                // three, and any other mode scores 1 and 2. For example, two made field goals and
                // one three give 7 points in FIVE_VS_FIVE and 4 otherwise.
                this.points += if (gameModeType == GameModeType.FIVE_VS_FIVE) {
                    2
                } else {
                    1
                }
                this.fieldGoals.shotsMade += 1
                this.fieldGoals.shotsAttempted += 1
            }

            PlayerMove.THREE_POINTS_MADE -> {
                this.points += if (gameModeType == GameModeType.FIVE_VS_FIVE) {
                    3
                } else {
                    2
                }
                this.threePointsGoals.shotsMade += 1
                this.threePointsGoals.shotsAttempted += 1
            }

            PlayerMove.FREE_THROW_MISSED -> this.freeThrows.shotsAttempted += 1

            PlayerMove.FIELD_GOAL_MISSED -> this.fieldGoals.shotsAttempted += 1

            PlayerMove.THREE_POINTS_MISSED -> this.threePointsGoals.shotsAttempted += 1

            // Each rebound raises its own side counter and the total, so rebounds equals
            // defensiveRebounds plus offensiveRebounds as long as every change goes through these
            // two methods or swapPlayersInformation.
            PlayerMove.DEFENSIVE_REBOUND -> {
                this.defensiveRebounds++
                this.rebounds++
            }

            PlayerMove.OFFENSIVE_REBOUND -> {
                this.offensiveRebounds++
                this.rebounds++
            }

            PlayerMove.ASSIST -> this.assists++

            PlayerMove.TURNOVER -> this.turnovers++

            PlayerMove.STEAL -> this.steals++

            PlayerMove.BLOCK -> this.blocks++

            PlayerMove.SHOT_REJECTED -> this.shotsRejected++

            PlayerMove.ABA_BONUS_POINT -> this.points++

            PlayerMove.PERSONAL_FOUL -> this.addPersonalFoul(maxNumFouls, gameModeType)

            PlayerMove.PERSONAL_FOUL_RECEIVED -> this.receivedFouls++

            PlayerMove.DEFLECTION -> this.deflections++

            else -> {
                // Other moves don't change the player stats
            }
        }
    }

    /**
     * Mirrors addStatsFromPlayerAction move by move. The amounts depend on gameModeType, so the
     * mode passed in must match the one used when the action was added; a FIVE_VS_FIVE field goal
     * removed under another mode subtracts only 1 of its 2 points.
     */
    private fun removeStatsFromPlayerAction(
        actionToRemove: PlayerAction,
        maxNumFouls: Int,
        gameModeType: GameModeType
    ) {
        when (actionToRemove.action) {
            PlayerMove.FREE_THROW_MADE -> {
                this.points--
                this.freeThrows.shotsMade -= 1
                this.freeThrows.shotsAttempted -= 1
            }

            PlayerMove.FIELD_GOAL_MADE -> {
                this.points -= if (gameModeType == GameModeType.FIVE_VS_FIVE) {
                    2
                } else {
                    1
                }
                this.fieldGoals.shotsMade -= 1
                this.fieldGoals.shotsAttempted -= 1
            }

            PlayerMove.THREE_POINTS_MADE -> {
                this.points -= if (gameModeType == GameModeType.FIVE_VS_FIVE) {
                    3
                } else {
                    2
                }
                this.threePointsGoals.shotsMade -= 1
                this.threePointsGoals.shotsAttempted -= 1
            }

            PlayerMove.FREE_THROW_MISSED -> this.freeThrows.shotsAttempted -= 1

            PlayerMove.FIELD_GOAL_MISSED -> this.fieldGoals.shotsAttempted -= 1

            PlayerMove.THREE_POINTS_MISSED -> this.threePointsGoals.shotsAttempted -= 1

            PlayerMove.DEFENSIVE_REBOUND -> {
                this.defensiveRebounds--
                this.rebounds--
            }

            PlayerMove.OFFENSIVE_REBOUND -> {
                this.offensiveRebounds--
                this.rebounds--
            }

            PlayerMove.ASSIST -> this.assists--

            PlayerMove.TURNOVER -> this.turnovers--

            PlayerMove.STEAL -> this.steals--

            PlayerMove.BLOCK -> this.blocks--

            PlayerMove.SHOT_REJECTED -> this.shotsRejected--

            PlayerMove.ABA_BONUS_POINT -> this.points--

            PlayerMove.PERSONAL_FOUL -> this.removePersonalFoul(maxNumFouls, gameModeType)

            PlayerMove.PERSONAL_FOUL_RECEIVED -> this.receivedFouls--

            PlayerMove.DEFLECTION -> this.deflections--

            else -> {
                // Other moves don't change the player stats
            }
        }
    }

    /**
     * The count rises first so the limit test sees the new foul; with maxNumFouls 5, the fifth
     * foul sets fouledOut. setFouledOutStatus then replaces that flag with isPlayerFouledOut over
     * the log, which already contains the foul.
     */
    private fun addPersonalFoul(maxNumFouls: Int, gameModeType: GameModeType) {
        this.personalFouls++
        if (this.personalFouls == maxNumFouls) {
            this.fouledOut = true
        }

        setFouledOutStatus(maxNumFouls, gameModeType)
    }

    /**
     * First recomputes the flag from the log, which no longer holds the foul. It then clears the
     * flag if the count was exactly at the limit, and only after that lowers the count. At 5 of 5
     * fouls, the player ends with 4 fouls and fouledOut false.
     */
    private fun removePersonalFoul(maxNumFouls: Int, gameModeType: GameModeType) {
        setFouledOutStatus(maxNumFouls, gameModeType)
        if (this.personalFouls == maxNumFouls) {
            this.fouledOut = false
        }

        this.personalFouls--
    }

    /**
     * Derives the flag from the whole action log rather than from personalFouls, so it reflects
     * whatever isPlayerFouledOut counts for maxFouls and gameModeType.
     */
    fun setFouledOutStatus(maxFouls: Int, gameModeType: GameModeType) {
        this.fouledOut = isPlayerFouledOut(this.playerActions, maxFouls, gameModeType)
    }

    //Player Minutes
    fun getMsPlayerHasPlayed(): Long {
        // Sums every stint as swappedIn minus swappedOut, which treats both as clock values that
        // count down; an open stint counts as running until the clock reads 0. Stints
        // 600000→420000 and 300000→open give 180000 + 300000 = 480000 ms, and an empty list gives
        // 0.
        var msPlayed = 0L

        if (this.playerMinutes.isNotEmpty()) {
            playerMinutes.forEach { pm ->
                // Check if the player is on the court or not
                val realSwapOutTime = if (pm.swappedOut == PlayerMinutes.DEFAULT_SWAP_OUT) {
                    0
                } else {
                    pm.swappedOut
                }

                val periodMinutes = pm.swappedIn - realSwapOutTime
                msPlayed += periodMinutes
            }
        }

        return msPlayed
    }

    /**
     * Handles a game with one regular period, where any action whose quarter is above 1 counts as
     * overtime. If the player was never subbed out in overtime, their last stint is dropped and
     * the overtime length is added in its place.
     */
    fun get3V3WithOvertimeMsPlayerHasPlayed(
        gameInfo: GameChartCoreViewEntity,
        isHomeTeam: Boolean
    ): Long {
        val msPlayed: ArrayList<Long> = arrayListOf()

        val teamActions = if (isHomeTeam) gameInfo.homeTeamStats.teamActions
        else gameInfo.awayTeamStats.teamActions
        val opponentTeamActions = if (isHomeTeam) gameInfo.awayTeamStats.teamActions
        else gameInfo.homeTeamStats.teamActions
        // Overtime length is the later of the two teams' final msActionHappened values. Both
        // action lists must be non-empty, since last() throws NoSuchElementException on an empty
        // list.
        val overtimeMs = maxOf(teamActions.last().msActionHappened, opponentTeamActions.last().msActionHappened)

        var swappedOutCountInOt = 0
        var swappedInCountInOt = 0
        // Scans only this player's own log; a single overtime sub-out sends the result to plain
        // stint summing below.
        this.playerActions.forEach { playerAction ->
            val isQuarterOvertime = playerAction.quarter > 1
            if (isQuarterOvertime) {
                if (playerAction.action.isSubOutAction()) {
                    swappedOutCountInOt++
                }

                if (playerAction.action.isSubInAction()) {
                    swappedInCountInOt++
                }
            }
        }

        // Not swapped out in overtime: the last period is replaced by the overtime length
        if (swappedOutCountInOt == 0 && this.playerMinutes.isNotEmpty()) {
            if (this.playerMinutes.isNotEmpty()) {
                this.playerMinutes.forEach { pm ->
                    // Check if the player is on the court or not
                    val realSwapOutTime = if (pm.swappedOut == PlayerMinutes.DEFAULT_SWAP_OUT) {
                        0
                    } else {
                        pm.swappedOut
                    }

                    val periodMinutes = pm.swappedIn - realSwapOutTime
                    msPlayed.add(periodMinutes)
                }
            }
            // The non-empty check above keeps removeLast from throwing. Example: stints worth
            // 300000 and 120000 with overtimeMs 60000 drop the 120000, giving 300000 + 60000 =
            // 360000 ms.
            msPlayed.removeLast()
            return msPlayed.sum() + overtimeMs
        } else {
            // If the player was subbed out in overtime, or never entered, the recorded stints are
            // used unchanged.
            return getMsPlayerHasPlayed()
        }

    }

    /**
     * Same sum as getMsPlayerHasPlayed, but an open stint ends at timeRemaining instead of 0,
     * giving live on-court time. A player who came in at 480000 with 300000 left has played 180000
     * ms.
     */
    fun getMsPlayerHasPlayedWithLiveTime(timeRemaining: Long): Long {
        var msPlayed = 0L

        if (this.playerMinutes.isNotEmpty()) {
            playerMinutes.forEach { pm ->
                // Check if the player is on the court or not
                val realSwapOutTime = if (pm.swappedOut == PlayerMinutes.DEFAULT_SWAP_OUT) {
                    timeRemaining
                } else {
                    pm.swappedOut
                }

                val periodMinutes = pm.swappedIn - realSwapOutTime
                msPlayed += periodMinutes
            }
        }

        return msPlayed
    }

    fun getMinsAndSecsPlayerHasPlayed(): Pair<Long, Long> {
        val msPlayerHasPlayed = getMsPlayerHasPlayed()

        // 754300 ms is 754 s, which gives 12 minutes and 34 seconds; leftover milliseconds are
        // dropped.
        val minutes = (msPlayerHasPlayed / 1000) / 60
        val seconds = (msPlayerHasPlayed / 1000) % 60

        return Pair(minutes, seconds)
    }

    /**
     * Replaces the current player minutes with one reference already calculated.
     */
    fun overridePlayerMinutes(playerMinutes: Long) {
        // A single stint from the given value down to 0 makes getMsPlayerHasPlayed return exactly
        // that value, since both a swappedOut of 0 and the open-stint substitute of 0 subtract
        // nothing.
        val overrodePlayerMinutes = PlayerMinutes(playerMinutes, 0L)

        this.playerMinutes.clear()
        this.playerMinutes.add(overrodePlayerMinutes)
    }


    /**
     * Splits played time by quarter by consuming stints in order: a quarter takes one stint if the
     * player started it, plus one for each sub-in recorded in it. A starter in quarter 1 with one
     * sub-in in quarter 2, and stints 600000→360000 and 200000→0, gets [240000, 200000]. Leftover
     * stints are ignored, and missing ones count as 0.
     */
    fun getMsPlayerHasPlayedPerQuarter(
        startersPerQuarter: List<StartersPerQuarter>,
        gameTimeRemaining: Long
    ): List<Long> {
        val playerQuarterMinutes = arrayListOf<Long>()

        // Quarters are handled in ascending order whatever order the input has, and sub-ins are
        // ordered by id before being grouped by quarter.
        val sortedStarters = startersPerQuarter.sortedBy { it.quarter }

        // Sub-in actions only say which quarter each stint belongs to; the times themselves come
        // from the stints.
        val subInPlayerActions = this.playerActions
            .filter { playerAction ->
                playerAction.action.isSubInAction()
            }
            .sortedBy { it.id }

        // filter yields a new list, so the removeAt calls in calculateNextMinutes never touch
        // playerMinutes. Zero-length stints, which playerSwappedOut creates when no stint is open,
        // are dropped so they don't take a slot meant for a real start or sub-in.
        val playerMinutesToCalculate = this.playerMinutes.removeUselessPlayerMinutes()

        sortedStarters.forEach { starters ->
            var quartersMinutes = 0L
            val quarterSubInPlayerActions = subInPlayerActions.filter { it.quarter == starters.quarter }

            if (starters.startersIds.contains(this.playerID)) {
                // A starter of this quarter takes the next stint before any of the quarter's
                // sub-ins do.
                quartersMinutes += playerMinutesToCalculate.calculateNextMinutes(gameTimeRemaining)
            }

            quarterSubInPlayerActions.forEach { _ ->
                quartersMinutes += playerMinutesToCalculate.calculateNextMinutes(gameTimeRemaining)
            }

            playerQuarterMinutes.add(quartersMinutes)
        }

        return playerQuarterMinutes
    }

    private fun Collection<PlayerMinutes>.removeUselessPlayerMinutes(): MutableList<PlayerMinutes> {
        return this.filter { it.swappedIn != it.swappedOut }.toMutableList()
    }

    /**
     * Takes and removes the first remaining stint and treats an open one as ending at
     * gameTimeRemaining. An empty list yields 0, so a quarter with more starts than stints adds
     * nothing for the extra ones.
     */
    private fun MutableList<PlayerMinutes>.calculateNextMinutes(gameTimeRemaining: Long): Long {
        if (this.isNotEmpty()) {
            val quarterStartingMinutes = this.removeAt(0)

            val realSwapOutTime = if (quarterStartingMinutes.swappedOut == PlayerMinutes.DEFAULT_SWAP_OUT) {
                gameTimeRemaining
            } else {
                quarterStartingMinutes.swappedOut
            }

            return quarterStartingMinutes.swappedIn - realSwapOutTime
        } else {
            return 0L
        }
    }

    /**
     * Opens a stint only when there is none or the last one is closed, so a repeated swap-in while
     * already on court keeps the original start time.
     */
    fun playerSwappedIn(timeSwappedIn: Long) {
        val minutes = PlayerMinutes(timeSwappedIn)

        if (this.playerMinutes.isEmpty()) {
            this.playerMinutes.add(minutes)
        } else if (this.playerMinutes.last().swappedOut != PlayerMinutes.DEFAULT_SWAP_OUT) {
            this.playerMinutes.add(minutes)
        }
    }

    fun playerSwappedOut(timeSwappedOut: Long) {
        // Adding the swapped out time on a null swapped out minute
        if (this.playerMinutes.isNotEmpty() && this.playerMinutes.last().swappedOut == PlayerMinutes.DEFAULT_SWAP_OUT) {
            // The open stint is replaced by an updated copy, so the earlier instance keeps its
            // open state and only the list entry changes.
            val minutesToUpd = this.playerMinutes.last().copy()

            this.playerMinutes.removeAt(playerMinutes.size - 1)

            minutesToUpd.setSwappedOutTime(timeSwappedOut)
            this.playerMinutes.add(minutesToUpd)
        } else {
            // With no open stint, a zero-length stint at the swap-out time is recorded; it adds 0
            // to every sum, and removeUselessPlayerMinutes drops it.
            this.playerMinutes.add(PlayerMinutes(timeSwappedOut, timeSwappedOut))
        }
    }

    //Player Swap out
    fun swapPlayersInformation(playerToSwap: Player) {
        // Exchanges the whole record with another player except position, so each slot keeps its
        // position while identity, counters, logs, shot points and stints move. ShotStats objects
        // and lists are exchanged by reference, not copied, and calling this twice with the same
        // partner restores both.
        val auxName = this.playerName
        this.playerName = playerToSwap.playerName
        playerToSwap.playerName = auxName

        val auxNumber = this.playerNumber
        this.playerNumber = playerToSwap.playerNumber
        playerToSwap.playerNumber = auxNumber

        var aux: Int

        //points
        aux = this.points
        this.points = playerToSwap.points
        playerToSwap.points = aux

        //assists
        aux = this.assists
        this.assists = playerToSwap.assists
        playerToSwap.assists = aux

        //steals
        aux = this.steals
        this.steals = playerToSwap.steals
        playerToSwap.steals = aux

        //turnovers
        aux = this.turnovers
        this.turnovers = playerToSwap.turnovers
        playerToSwap.turnovers = aux

        //rebounds
        aux = this.rebounds
        this.rebounds = playerToSwap.rebounds
        playerToSwap.rebounds = aux

        //offensiveRebounds
        aux = this.offensiveRebounds
        this.offensiveRebounds = playerToSwap.offensiveRebounds
        playerToSwap.offensiveRebounds = aux

        //defensiveRebounds
        aux = this.defensiveRebounds
        this.defensiveRebounds = playerToSwap.defensiveRebounds
        playerToSwap.defensiveRebounds = aux

        //blocks
        aux = this.blocks
        this.blocks = playerToSwap.blocks
        playerToSwap.blocks = aux

        //shotsRejected
        aux = this.shotsRejected
        this.shotsRejected = playerToSwap.shotsRejected
        playerToSwap.shotsRejected = aux

        //personalFouls
        aux = this.personalFouls
        this.personalFouls = playerToSwap.personalFouls
        playerToSwap.personalFouls = aux

        //receivedFouls
        aux = this.receivedFouls
        this.receivedFouls = playerToSwap.receivedFouls
        playerToSwap.receivedFouls = aux

        //deflections
        aux = this.deflections
        this.deflections = playerToSwap.deflections
        playerToSwap.deflections = aux

        //freeThrows
        val freeTws = this.freeThrows
        this.freeThrows = playerToSwap.freeThrows
        playerToSwap.freeThrows = freeTws

        //fieldGoals
        val fGoals = this.fieldGoals
        this.fieldGoals = playerToSwap.fieldGoals
        playerToSwap.fieldGoals = fGoals

        //threePointsGoals
        val tPoints = this.threePointsGoals
        this.threePointsGoals = playerToSwap.threePointsGoals
        playerToSwap.threePointsGoals = tPoints

        //playerActions
        val playerStack = this.playerActions
        this.playerActions = playerToSwap.playerActions
        playerToSwap.playerActions = playerStack

        //playerShotPoints
        val playerShotPoints = this.shotPoints
        this.shotPoints = playerToSwap.shotPoints
        playerToSwap.shotPoints = playerShotPoints

        //playerMinutes
        val playerMinutes = this.playerMinutes
        this.playerMinutes = playerToSwap.playerMinutes
        playerToSwap.playerMinutes = playerMinutes

        //playerUid
        val playerId = this.playerID
        this.playerID = playerToSwap.playerID
        playerToSwap.playerID = playerId

        //playerUuid
        val playerLocalUUID = this.playerLocalUUID
        this.playerLocalUUID = playerToSwap.playerLocalUUID
        playerToSwap.playerLocalUUID = playerLocalUUID

        //playerFouledOut
        val playerFouledOut = this.fouledOut
        this.fouledOut = playerToSwap.fouledOut
        playerToSwap.fouledOut = playerFouledOut
    }

    //Efficiency per game
    fun calculateEfficiency(): Int {
        // Adds the positive counters and subtracts misses and turnovers. 10 points, 5 rebounds, 3
        // assists, 1 steal and 0 blocks sum to 19; with 6 missed shots in total and 2 turnovers,
        // the result is 11, and it can go below zero.
        return ((this.points + this.rebounds + this.assists + this.steals + this.blocks) -
                (this.threePointsGoals.getShotsMissed() + this.fieldGoals.getShotsMissed() + this.freeThrows.getShotsMissed() + this.turnovers))
    }

    fun calculatePerformanceIndexRating(): Int {
        // Extends calculateEfficiency by adding fouls received and subtracting personal fouls and
        // shotsRejected. The example above with 2 fouls received, 3 personal fouls and 1 rejected
        // shot gives 11 + 2 - 3 - 1 = 9.
        return ((this.points + this.rebounds + this.assists + this.steals + this.blocks + this.receivedFouls) -
                (this.threePointsGoals.getShotsMissed() + this.fieldGoals.getShotsMissed() + this.freeThrows.getShotsMissed() + this.turnovers + this.personalFouls + this.shotsRejected))
    }

    //LiveGameTeamReport
    fun getReportFoulsData() = this.playerActions.getReportFoulsData(this.personalFouls, this.receivedFouls)
    /**
     * These report helpers read the action log; the fouls and turnovers variants also receive the
     * stored counters as totals.
     */
    fun getReportTurnoversData() = this.playerActions.getReportTurnoversData(this.turnovers)
    fun getReportShotsData() = this.playerActions.getReportShotsData()

    //Player Shot Chart
    fun getShotPointById(actionId: Long): List<ShotPoint> =
        this.shotPoints.filter { it.actionId == actionId }
    /**
     * Sets the fast-break flag directly on the first action with the given id, and only if
     * isFieldGoalAction accepts its move. Unknown ids and other moves are left unchanged.
     */
    fun updateShotActionWithFastBreakMode(shotActionId: Long, isFastBreakAction: Boolean) {
        if (this.playerActions.isNotEmpty()) {
            val shotActionPosition = this.playerActions.indexOfFirst { it.id == shotActionId }

            if (shotActionPosition >= 0) {
                val shotAction = this.playerActions[shotActionPosition]

                if (isFieldGoalAction(shotAction.action)) {
                    shotAction.fastBreak = isFastBreakAction
                } else return
            } else return
        } else return
    }

    //Player Box Score
    fun toPlayerBoxScoreRowInfo(starterIds: List<String>, plusMinus: String = "") =
        PlayerBoxScoreRowInfo(
            this.playerID,
            this.playerNumber.toSafePlayerNumber(),
            this.getPlayerNameOrNumber(),
            BoxScoreStats(
                this.points,
                this.getMsPlayerHasPlayed(),
                this.threePointsGoals.shotsMade,
                this.threePointsGoals.shotsAttempted,
                this.fieldGoals.shotsMade,
                this.fieldGoals.shotsAttempted,
                this.freeThrows.shotsMade,
                this.freeThrows.shotsAttempted,
                this.offensiveRebounds,
                this.defensiveRebounds,
                this.assists,
                this.turnovers,
                this.steals,
                this.blocks,
                this.shotsRejected,
                this.personalFouls,
                this.receivedFouls,
                plusMinus
            ),
            starterIds.contains(this.playerID)
        )

    //Player Shot Charts loading shots by period filter
    fun getPlayerShotsToDisplay(filterSelected: GamePeriodFilter, numQuarters: Int) : List<ShotPoint> {
        // Keeps only shot points whose actionId belongs to an action that passes the period
        // filter, so the chart shows shots from the selected periods alone.
        val quarterActionIds = this.playerActions.getFilteredGameActions(filterSelected, numQuarters)
            .map { it.id }
        return this.shotPoints.filter { quarterActionIds.contains(it.actionId) }
    }

    //Player Badges
    fun getTechnicalFouls() = this.playerActions.filter { it.actionSubtype == PlayerMove.TECHNICAL_FOUL }.size
    /**
     * Badge counts read actionSubtype rather than the move; this class sets it through
     * updateLastPlayerActionWithSubType.
     */
    fun getOffensiveFouls() = this.playerActions.filter { it.actionSubtype == PlayerMove.OFFENSIVE_FOUL }.size
    fun getFastBreakPoints(gameModeType: GameModeType) =
        this.playerActions.getFastBreakShotStats(gameModeType).points

    /**
     * Unlike the fast-break and second-chance helpers, the paint helper receives the shot points
     * as well as the action log.
     */
    fun getPaintPoints(gameModeType: GameModeType) =
        getPaintShotStats(this.playerActions, this.shotPoints, gameModeType).points

    fun getSecondChancePoints(gameModeType: GameModeType) =
        getSecondChancePoints(this.playerActions, gameModeType)
}
