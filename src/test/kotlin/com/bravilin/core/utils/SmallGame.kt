/*
 * Builds a tracked Game by calling the same Game methods a real game uses. initializeGame takes
 * the two rosters, each side's on-court clock and the quarter-1 starters are set up, and then
 * track() turns each (side, roster position, move, ms) into a player action. That action goes into
 * the acting team's stats. The rosters must be initialised before track() is called, because it
 * looks players up by position and throws when none is found. ParsersTest uses the result to check
 * the save format.
 */
package com.bravilin.core.utils

import com.bravilin.core.presentation.features.basketball_court.entities.Game
import com.bravilin.core.presentation.features.basketball_court.entities.GameConfig
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.basketball_court.entities.generatePlayerAction
import com.bravilin.core.presentation.features.teams.EmptyTeamsData
import com.bravilin.core.presentation.features.teams.TeamCoreInfo

/**
 * A small tracked game, built as the app builds one: two rosters, the first quarter started, and
 * a few actions per side. Home scores 6 (Ann 2 + 1, Cat 3), away scores 2 (Ivy).
 */
fun smallGame(): Game = Game().apply {
    // Names and numbers line up by index, and teamNumPlayers matches their count.
    val home = TeamCoreInfo(
        "Harbor Owls", "BLUE", teamNumPlayers = 8,
        teamNames = mutableListOf("Ann", "Bea", "Cat", "Dee", "Eve", "Fay", "Gil", "Hal"),
        teamNumbers = mutableListOf(4, 5, 6, 7, 8, 9, 10, 11), teamSeason = "2024-2025"
    )
    val away = TeamCoreInfo(
        "Valley Foxes", "RED", teamNumPlayers = 7,
        teamNames = mutableListOf("Ivy", "Jo", "Kim", "Lu", "Max", "Ned", "Oz"),
        teamNumbers = mutableListOf(12, 13, 14, 15, 16, 17, 18), teamSeason = "2024-2025"
    )
    initializeGame(home, away, GameConfig(), null, EmptyTeamsData())
    // Home and away each get a 600,000 ms clock for quarter 1.
    initializeTimeForPlayersOnCourt(true, 600_000L, 1)
    initializeTimeForPlayersOnCourt(false, 600_000L, 1)
    initializeStartersPerQuarter(1)
    // The ms values never rise from one call to the next.
    track(true, 1, PlayerMove.FIELD_GOAL_MADE, 590_000L)
    track(true, 2, PlayerMove.ASSIST, 590_000L)
    track(false, 1, PlayerMove.FIELD_GOAL_MISSED, 570_000L)
    track(true, 4, PlayerMove.DEFENSIVE_REBOUND, 568_000L)
    track(true, 3, PlayerMove.THREE_POINTS_MADE, 550_000L)
    track(false, 2, PlayerMove.TURNOVER, 530_000L)
    // The foul and both free throws share one time.
    track(true, 1, PlayerMove.PERSONAL_FOUL_RECEIVED, 520_000L)
    track(true, 1, PlayerMove.FREE_THROW_MADE, 520_000L)
    track(true, 1, PlayerMove.FREE_THROW_MISSED, 520_000L)
    track(false, 1, PlayerMove.DEFENSIVE_REBOUND, 519_000L)
    track(false, 1, PlayerMove.FIELD_GOAL_MADE, 500_000L)
    // This counts as a home team action, after all tracked ones.
    addTeamTimeOut(isHomeTeamTimeOut = true, isFullTeamTimeOut = false, quarter = 1, msActionHappened = 495_000L)
}

fun Game.track(isHome: Boolean, position: Int, move: PlayerMove, ms: Long) {
    // Position is the roster position. A position with no player makes the non-null assertion
    // throw.
    val player = if (isHome) retrieveHomePlayerByPosition(position)!! else retrieveAwayPlayerByPosition(position)!!
    val action = generatePlayerAction(this, player, move, ms, 1)
    // The action goes only into the acting side's team stats.
    if (isHome) updateHomeTeamStats(action) else updateAwayTeamStats(action)
}
