/*
 * One player's passing over one or more games: who assisted the player's baskets, whom the player
 * assisted, and the share of the player's made field goals that were assisted.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.isFieldGoalMadeAction

class PasserReport {
    private val assisters = LinkedHashMap<String, Partner>()
    private val receivers = LinkedHashMap<String, Partner>()
    private var assistedFieldGoals = 0
    private var assists = 0
    var madeFieldGoalsCount: Int = 0
        private set

    /** The player's made field goals that were assisted, per 100 made; 0 with none made. */
    val assistedFieldGoalsPctg: Float
        get() = if (madeFieldGoalsCount == 0) 0f else assistedFieldGoals * 100f / madeFieldGoalsCount

    fun addGame(
        playerId: String,
        teamActions: List<PlayerAction>,
        rivalActions: List<PlayerAction>,
        resolver: (String) -> Pair<String, String>?,
    ) {
        madeFieldGoalsCount += teamActions.count { it.playerID == playerId && isFieldGoalMadeAction(it.action) }
        pairAssistsWithBaskets(teamActions, rivalActions).forEach { basket ->
            if (basket.scorerId == playerId) {
                assistedFieldGoals++
                assisters.addBasket(resolver(basket.assisterId), basket.points)
            }
            if (basket.assisterId == playerId) {
                assists++
                receivers.addBasket(resolver(basket.scorerId), basket.points)
            }
        }
    }

    fun assistedBy(): List<AssistReceiver> = assisters.values.toPartners(assistedFieldGoals)

    fun assistReceivers(): List<AssistReceiver> = receivers.values.toPartners(assists)
}
