/*
 * Pairs a game's info with whether that game was played at home.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.games.entities.GameInfoData

data class SeasonGame(
    val game: GameInfoData,
    val isHome: Boolean,
)
