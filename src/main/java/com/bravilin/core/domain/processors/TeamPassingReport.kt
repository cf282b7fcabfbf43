/*
 * A team's passing over one or more games: each passer and scorer duo with its assisted baskets,
 * the assists that could be paired with a basket and the share of made field goals that were
 * assisted. Duos are keyed by what the resolver gives for each player, so they add up across games.
 */
package com.bravilin.core.domain.processors

import com.bravilin.core.presentation.features.basketball_court.entities.PlayerAction
import com.bravilin.core.presentation.features.basketball_court.entities.isFieldGoalMadeAction

class TeamPassingReport {
    private val duos = LinkedHashMap<String, Partner>()
    var pairedAssists: Int = 0
        private set
    var madeFieldGoalsCount: Int = 0
        private set

    /** Made field goals that were assisted, per 100 made; 0 with none made. */
    val assistedFieldGoalsPctg: Float
        get() = if (madeFieldGoalsCount == 0) 0f else pairedAssists * 100f / madeFieldGoalsCount

    fun addGame(
        teamActions: List<PlayerAction>,
        rivalActions: List<PlayerAction>,
        resolver: (String) -> Pair<String, String>?,
    ) {
        madeFieldGoalsCount += teamActions.count { isFieldGoalMadeAction(it.action) && it.playerID !in TEAM_ACTION_IDS }
        // The pairing covers both teams' assists; only the team's own baskets count here.
        val teamPlayerIds = teamActions.map { it.playerID }.toSet()
        pairAssistsWithBaskets(teamActions, rivalActions).filter { it.scorerId in teamPlayerIds }.forEach { basket ->
            pairedAssists++
            val passer = resolver(basket.assisterId)
            val scorer = resolver(basket.scorerId)
            duos.addBasket(
                if (passer != null && scorer != null) {
                    "${passer.first}>${scorer.first}" to "${passer.second}$DUO_SEPARATOR${scorer.second}"
                } else null,
                basket.points,
            )
        }
    }

    fun duos(): List<AssistReceiver> = duos.values.toPartners(pairedAssists)
}
