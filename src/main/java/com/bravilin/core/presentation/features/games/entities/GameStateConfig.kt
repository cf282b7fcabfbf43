/*
 * The settings and state a game was tracked with: its type and season, the side my team plays on,
 * the tracking type and mode (kept by name), the quarters, minutes and foul limit taken from the
 * game config, the current quarter and clock, and each team's jersey colour choice. A stored game
 * may have no config; the readers below then give the defaults of GameStateConfig().
 */
package com.bravilin.core.presentation.features.games.entities

import com.bravilin.core.presentation.features.basketball_court.entities.GameConfig
import kotlinx.serialization.Serializable

@Serializable
class GameStateConfig {
    var gameType: String = "REGULAR_SEASON"
    var gameSeason: String = ""
    var isMyTeamPlayingAtHome: Boolean = true
    var gameLocation: String = ""
    var trackingType: String = GameTrackingType.BOTH_TEAMS_TRACKING_PLAYERS.name
    var modeType: String = GameModeType.FIVE_VS_FIVE.name
    var competitionId: String = ""
    var phaseId: String = ""
    var isHomeTeamUsingPrimaryColor: Boolean = true
    var isAwayTeamUsingPrimaryColor: Boolean = true
    var maxQuarters: Int = 4
    var maxMinutes: Int = 10
    var maxNumFouls: Int = 5
    var currentQuarter: Int = 1
    var timeRemaining: Long = 600_000L

    /**
     * The quarters, minutes and foul limit come from [gameConfig]; the game starts in quarter 1
     * with a full quarter on the clock.
     */
    fun initialize(
        gameConfig: GameConfig,
        gameType: String,
        gameSeason: String,
        isMyTeamPlayingAtHome: Boolean,
        gameLocation: String,
        trackingType: String,
        modeType: String,
        competitionId: String,
        phaseId: String,
        isHomeTeamUsingPrimaryColor: Boolean,
        isAwayTeamUsingPrimaryColor: Boolean,
    ) {
        this.gameType = gameType
        this.gameSeason = gameSeason
        this.isMyTeamPlayingAtHome = isMyTeamPlayingAtHome
        this.gameLocation = gameLocation
        this.trackingType = trackingType
        this.modeType = modeType
        this.competitionId = competitionId
        this.phaseId = phaseId
        this.isHomeTeamUsingPrimaryColor = isHomeTeamUsingPrimaryColor
        this.isAwayTeamUsingPrimaryColor = isAwayTeamUsingPrimaryColor
        this.maxQuarters = gameConfig.numQuarters
        this.maxMinutes = gameConfig.numMinutes
        this.maxNumFouls = gameConfig.numFouls
        this.currentQuarter = 1
        this.timeRemaining = gameConfig.numMinutes * 60_000L
    }
}

/** An unknown name reads as FIVE_VS_FIVE. */
fun getGameModeType(gameStateConfig: GameStateConfig?): GameModeType {
    val modeType = (gameStateConfig ?: GameStateConfig()).modeType
    return GameModeType.entries.firstOrNull { it.name == modeType } ?: GameModeType.FIVE_VS_FIVE
}

/** An unknown name reads as BOTH_TEAMS_TRACKING_PLAYERS. */
fun getGameTrackingType(gameStateConfig: GameStateConfig?): GameTrackingType {
    val trackingType = (gameStateConfig ?: GameStateConfig()).trackingType
    return GameTrackingType.entries.firstOrNull { it.name == trackingType }
        ?: GameTrackingType.BOTH_TEAMS_TRACKING_PLAYERS
}

fun getNumberOfQuarters(gameStateConfig: GameStateConfig?): Int = (gameStateConfig ?: GameStateConfig()).maxQuarters

fun getQuarterMinutes(gameStateConfig: GameStateConfig?): Int = (gameStateConfig ?: GameStateConfig()).maxMinutes
