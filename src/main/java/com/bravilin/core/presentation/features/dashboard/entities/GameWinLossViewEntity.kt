/*
 * A team's record over the games the dashboard counts: wins and losses.
 */
package com.bravilin.core.presentation.features.dashboard.entities

data class GameWinLossViewEntity(
    val wins: Int = 0,
    val losses: Int = 0,
)
