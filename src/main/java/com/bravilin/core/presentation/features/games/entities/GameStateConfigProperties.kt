/*
 * The readers of GameStateConfig.kt in property form. They live in their own file because on the
 * JVM their getters have the same signatures as those functions.
 */
package com.bravilin.core.presentation.features.games.entities

val GameStateConfig?.gameModeType: GameModeType get() = getGameModeType(this)

val GameStateConfig?.gameTrackingType: GameTrackingType get() = getGameTrackingType(this)

val GameStateConfig?.numberOfQuarters: Int get() = getNumberOfQuarters(this)

val GameStateConfig?.quarterMinutes: Int get() = getQuarterMinutes(this)
