/*
 * The player whose statistics are removed from a game when the game is edited: the stats rows are
 * matched by the player's name and shirt number within that game.
 */
package com.bravilin.core.presentation.features.edit_player_game

data class PlayerInfoToDelete(
    val playerName: String,
    val playerNumber: Int,
)
