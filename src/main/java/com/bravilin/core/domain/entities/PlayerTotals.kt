/*
 * A player's stats added up over games, beside their team's totals over the same games (minutes
 * in milliseconds of game time), out of which the player's stats per game and in total are made.
 */
package com.bravilin.core.domain.entities

import com.bravilin.core.data.database.entities.PlayerGameStatsDao

class PlayerTotals(
    val totalTeamMinutes: Long = 0L,
    val totalOpponentPoints: Int = 0,
    val totalRebounds: Int = 0,
    val totalOpponentRebounds: Int = 0,
    val totalOffensiveRebounds: Int = 0,
    val totalOpponentOffensiveRebounds: Int = 0,
    val totalDefensiveRebounds: Int = 0,
    val totalOpponentDefensiveRebounds: Int = 0,
    val totalOpponentsTwoPointersAttempted: Int = 0,
    val totalOpponentsThreePointersAttempted: Int = 0,
    val totalFieldGoalsMade: Int = 0,
    val totalShotsAttempted: Int = 0,
    val totalFreeThrowAttempted: Int = 0,
    val totalOpponentsFreeThrowsAttempted: Int = 0,
    val totalTurnovers: Int = 0,
    val totalOpponentsTurnovers: Int = 0,
) {
    private var minutes = 0L
    private var points = 0
    private var twoPointersMade = 0
    private var twoPointersAttempted = 0
    private var threePointersMade = 0
    private var threePointersAttempted = 0
    private var freeThrowsMade = 0
    private var freeThrowsAttempted = 0
    private var rebounds = 0
    private var offensiveRebounds = 0
    private var defensiveRebounds = 0
    private var assists = 0
    private var turnovers = 0
    private var steals = 0
    private var blocks = 0
    private var shotsRejected = 0
    private var personalFouls = 0
    private var receivedFouls = 0
    private var pir = 0
    private var efficiency = 0
    private var plusMinus = 0

    /** Adds one game's stats of the player (field_goals are the two-pointers). */
    fun updateWithPlayerGameStats(stat: PlayerGameStatsDao) {
        minutes += stat.minutes
        points += stat.points
        twoPointersMade += stat.field_goals_made
        twoPointersAttempted += stat.field_goals_attempted
        threePointersMade += stat.three_pointers_made
        threePointersAttempted += stat.three_pointers_attempted
        freeThrowsMade += stat.free_throws_made
        freeThrowsAttempted += stat.free_throws_attempted
        rebounds += stat.rebounds
        offensiveRebounds += stat.offensive_rebounds
        defensiveRebounds += stat.defensive_rebounds
        assists += stat.assists
        turnovers += stat.turnovers
        steals += stat.steals
        blocks += stat.blocks
        shotsRejected += stat.shots_rejected
        personalFouls += stat.personal_fouls
        receivedFouls += stat.received_fouls
        pir += stat.pir
        efficiency += stat.efficiency
        plusMinus += stat.plusMinus
    }

    /** The stats per game and in total; with no game played the stats per game are the totals (0). */
    fun getPlayerStatsOutOfTotals(numGamesPlayed: Float): Pair<PlayerBoxScoreStats, PlayerBoxScoreStats> =
        getPlayerStats(if (numGamesPlayed > 0f) numGamesPlayed else 1f) to getPlayerStats(1f)

    private fun getPlayerStats(games: Float): PlayerBoxScoreStats {
        // The player's share of the team's game time: the team totals count while the player is on
        // court in that share. Without minutes tracked it is 0, and so are the shares below.
        val onCourt = if (totalTeamMinutes > 0L) minutes.toFloat() / totalTeamMinutes else 0f
        val opponentPossessions = totalOpponentsTwoPointersAttempted + totalOpponentsThreePointersAttempted +
            0.44f * totalOpponentsFreeThrowsAttempted - totalOpponentOffensiveRebounds + totalOpponentsTurnovers
        return PlayerBoxScoreStats(
            minutes = minutes / games,
            points = points / games,
            twoPointersMade = twoPointersMade / games,
            twoPointersAttempted = twoPointersAttempted / games,
            threePointersMade = threePointersMade / games,
            threePointersAttempted = threePointersAttempted / games,
            freeThrowsMade = freeThrowsMade / games,
            freeThrowsAttempted = freeThrowsAttempted / games,
            rebounds = rebounds / games,
            offensiveRebounds = offensiveRebounds / games,
            defensiveRebounds = defensiveRebounds / games,
            assists = assists / games,
            turnovers = turnovers / games,
            steals = steals / games,
            blocks = blocks / games,
            shotsRejected = shotsRejected / games,
            personalFouls = personalFouls / games,
            receivedFouls = receivedFouls / games,
            pir = pir / games,
            efficiency = efficiency / games,
            plusMinus = plusMinus / games,
            fieldGoalsPctg = percentage(
                twoPointersMade + threePointersMade, (twoPointersAttempted + threePointersAttempted).toFloat()
            ),
            twoPointersPctg = percentage(twoPointersMade, twoPointersAttempted.toFloat()),
            threePointersPctg = percentage(threePointersMade, threePointersAttempted.toFloat()),
            freeThrowsPctg = percentage(freeThrowsMade, freeThrowsAttempted.toFloat()),
            reboundsPctg = percentage(rebounds, onCourt * (totalRebounds + totalOpponentRebounds)),
            offensiveReboundsPctg = percentage(
                offensiveRebounds, onCourt * (totalOffensiveRebounds + totalOpponentDefensiveRebounds)
            ),
            defensiveReboundsPctg = percentage(
                defensiveRebounds, onCourt * (totalDefensiveRebounds + totalOpponentOffensiveRebounds)
            ),
            // Of the team's field goals while on court, those the player did not score.
            assistsPctg = percentage(assists, onCourt * totalFieldGoalsMade - twoPointersMade - threePointersMade),
            stealsPctg = percentage(steals, onCourt * opponentPossessions),
            blocksPctg = percentage(blocks, onCourt * totalOpponentsTwoPointersAttempted),
            usagePctg = percentage(
                twoPointersAttempted + threePointersAttempted + 0.44f * freeThrowsAttempted + turnovers,
                onCourt * (totalShotsAttempted + 0.44f * totalFreeThrowAttempted + totalTurnovers)
            ),
        )
    }

    /** 0 when there is nothing to take the share of. */
    private fun percentage(part: Number, whole: Float): Float = if (whole > 0f) 100f * part.toFloat() / whole else 0f
}
