package com.bravilin.core.domain.repositories

import com.bravilin.core.data.database.entities.PlayerGameStatsDao
import com.bravilin.core.presentation.features.edit_player_game.PlayerInfoToDelete

/**
 * Repository interface for managing **Player Statistics** data within a game context.
 * Implementations of this repository handle the retrieval of stats for players
 * participating in specific games.
 * It also includes methods for managing individual player records within a game, like deletion.
 */
interface PlayerStatsRepository {

    /**
     * Retrieves all **player game statistics objects** for every player who played on a specific team
     * throughout all games they participated in.
     *
     * @param teamLocalId The local identifier of the team.
     * @return A list of [PlayerGameStatsDao] objects for all players who participated on the team.
     */
    suspend fun getTeamStats(
        teamLocalId: String,
    ): List<PlayerGameStatsDao>

    /**
     * Retrieves all **stats entries** for a **single player** across all games they participated in.
     *
     * @param playerLocalId The local identifier of the player.
     * @return A list of [PlayerGameStatsDao] objects detailing the player's performance in each game.
     */
    suspend fun getPlayerStats(
        playerLocalId: String,
    ): List<PlayerGameStatsDao>

    /**
     * Retrieves **stats entries** for a specific player slot identified by the team and their number
     * across all of that team's games.
     *
     * @param teamId The identifier of the team.
     * @param playerNumber The jersey number of the player.
     * @return A list of [PlayerGameStatsDao] objects for that jersey number.
     */
    suspend fun getPlayerStatsByTeamAndNumber(
        teamId: String,
        playerNumber: Int,
    ): List<PlayerGameStatsDao>

    /**
     * Returns a map of player jersey number to local player id for a specific team/game.
     */
    suspend fun getPlayerNumberToLocalIdForGame(
        teamId: String,
        gameId: String,
    ): Map<Int, String>

    /**
     * Deletes the persistence record for a player's stats entry from a specific game.
     *
     * @param playerInfo The data object identifying the player whose stats entry is deleted.
     * @param gameId The local identifier of the game the player is being deleted from.
     */
    suspend fun deletePlayerStatsFromGame(
        playerInfo: PlayerInfoToDelete,
        gameId: String
    )
}
