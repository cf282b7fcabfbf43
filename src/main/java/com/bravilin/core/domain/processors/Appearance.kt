/*
 * Appearance works out one player's view of one season game when it is constructed, taking every
 * field from the SeasonGame and the Player. The flag seasonGame.isHome decides which team stats
 * belong to the player's side and which to the rival. The margin and the tracked flag are computed
 * from that pair. The on/off split is read from the game's lineup totals only when those totals
 * exist.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.TeamStats

/** One game-appearance fact: a player and the game, with the player's side, the rival and the
 *  player's on/off split when the game clock was tracked and the player was on court. */
internal class Appearance(val seasonGame: SeasonGame, val player: Player) {
    val players: List<Player> = seasonGame.sidePlayers
    val team: TeamStats = if (seasonGame.isHome) seasonGame.game.homeTeamStats else seasonGame.game.awayTeamStats
    val rival: TeamStats = if (seasonGame.isHome) seasonGame.game.awayTeamStats else seasonGame.game.homeTeamStats
    /**
     * Seen from the player's side: a 80–72 win gives 8, and a loss gives a negative number.
     */
    val margin: Int = team.teamPoints - rival.teamPoints
    val tracked: Boolean = bothSidesTracked(team, rival)
    val onOff: GameKey.OnOff? = run {
        val data = seasonGame.game.takeIf { it.isClockTracked() }
        val side = data?.let { gameLineupTotals(it, seasonGame.isHome) }
            ?.takeIf { it.isNotEmpty() }
        // Stays null when the clock was not tracked, when the side has no lineup totals, or when
        // the player has zero on-court milliseconds.
        side?.let { onOff(it, player.playerNameAndNumber) }?.takeIf { it.onMs > 0L }
    }
}
