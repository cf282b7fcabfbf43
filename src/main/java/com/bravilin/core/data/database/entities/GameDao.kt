/*
 * A stored game as the games database holds it: its id, its data (as getGameDataToSave writes
 * it), when it was played (epoch milliseconds, as text), its server id and its status.
 */
package com.bravilin.core.data.database.entities

import com.bravilin.core.domain.entities.GameStatus

data class GameDao(
    val gameId: String,
    val gameData: String,
    val gamePlayed: String,
    val prodId: String,
    val status: GameStatus,
)
