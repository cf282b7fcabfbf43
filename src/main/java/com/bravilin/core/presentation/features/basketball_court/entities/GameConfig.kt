/*
 * A mutable settings object that holds counts, on/off flags, an email string and two enum choices,
 * each with a default. Callers read and set the properties directly, and kotlinx.serialization
 * turns the object into stored or sent data and back.
 */
package com.bravilin.core.presentation.features.basketball_court.entities

import com.bravilin.core.presentation.features.games.entities.GameModeType
import com.bravilin.core.presentation.features.share_game_result.ShareResultsConfig
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so when kotlinx.serialization decodes data that lacks a key, it
 * fills that property with its default instead of failing.
 */
@Serializable
class GameConfig {
    var numQuarters: Int = 4
    var numMinutes: Int = 10
    var numFouls: Int = 5
    var trackingSystemsDelay: Int = 10

    var stealContinuationCheck: Boolean = true
    var turnoverContinuationCheck = true
    var assistContinuationCheck = true
    var reboundContinuationCheck = true
    var personalFoulContinuationCheck = true
    var shootSelectionContinuationCheck = true
    var twoPointerTypeContinuationCheck = true

    var blockContinuationCheck: Boolean = true

    var resetFoulsPerQuarter: Boolean = true
    var resetTimeOutsPerQuarter: Boolean = true
    var stopTimerOnFoulsCheck: Boolean = true
    var abaBonusPointCheck: Boolean = false
    var deflectionsCheck: Boolean = false
    var gameClockCheck: Boolean = true
    var abaUnlimitedFoulsCheck: Boolean = false

    var freeThrowFastBreakCheck: Boolean = true
    var bonusFoulsCroutonCheck: Boolean = true

    var inGameInsightsCheck: Boolean = true
    var userEmail: String = ""
    /**
     * By default, kotlinx.serialization encodes an enum property by its constant name.
     */
    var shareResultsConfig: ShareResultsConfig = ShareResultsConfig.HALF
    var gameModeType: GameModeType = GameModeType.FIVE_VS_FIVE
}
