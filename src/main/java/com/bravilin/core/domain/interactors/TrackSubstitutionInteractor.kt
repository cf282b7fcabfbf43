/*
 * Records a substitution between a court slot and a bench slot of one team in a shared Game, and
 * returns the id of the generated sub-out action, or -1 when either slot has no player. It first
 * swaps the two players' court positions, then their information, the team's player map, numbers
 * and names, and finally refreshes the on-court ids, all by mutating the Game in order. Playing
 * time and team stats change only when the swap crosses the court/bench boundary. Stats are
 * recorded only once the quarter counts as started.
 */
package com.bravilin.core.domain.interactors

import com.bravilin.core.presentation.features.basketball_court.entities.Game
import com.bravilin.core.presentation.features.basketball_court.entities.PlayerMove
import com.bravilin.core.presentation.features.basketball_court.entities.generatePlayerAction
import com.bravilin.core.presentation.features.games.entities.GameModeType

class TrackSubstitutionInteractor {

    suspend operator fun invoke(trackActionParams: TrackSubstitutionParams): Long {
        return trackSubstitution(trackActionParams)
    }

    private suspend fun trackSubstitution(trackSubsParams: TrackSubstitutionParams): Long {
        // Both lookups use the team chosen by isHomeTeam. A null from either returns -1L before
        // anything in the game changes.
        val courtPlayer = if (trackSubsParams.isHomeTeam) {
            trackSubsParams.game.retrieveHomePlayerByPosition(
                trackSubsParams.courtPlayerPosition
            )
        } else trackSubsParams.game.retrieveAwayPlayerByPosition(
            trackSubsParams.courtPlayerPosition
        )
        val benchPlayer =
            if (trackSubsParams.isHomeTeam) trackSubsParams.game.retrieveHomePlayerByPosition(
                trackSubsParams.benchPlayerPosition
            )
            else trackSubsParams.game.retrieveAwayPlayerByPosition(
                trackSubsParams.benchPlayerPosition
            )
        return if (courtPlayer != null && benchPlayer != null) {
            if (trackSubsParams.isHomeTeam) {
                // Swap court player with bench player on the court visualization
                trackSubsParams.game.swapMyTeamPositions(
                    courtPlayer.playerID, trackSubsParams.courtPlayerPosition,
                    benchPlayer.playerID, trackSubsParams.benchPlayerPosition
                )

                // From here benchPlayer is the one logged as SUB_OUT and courtPlayer as SUB_IN,
                // after this exchange and the position swap, which used both original playerIDs.
                benchPlayer.swapPlayersInformation(courtPlayer)
                trackSubsParams.game.updateHomePlayersMap(benchPlayer, courtPlayer)
                trackSubsParams.game.updateHomeTeamNumbers(
                    trackSubsParams.benchPlayerPosition, trackSubsParams.courtPlayerPosition
                )
                trackSubsParams.game.updateHomeTeamNames(
                    trackSubsParams.benchPlayerPosition, trackSubsParams.courtPlayerPosition
                )
                trackSubsParams.game.refreshHomePlayerIdsOnCourt()
            } else {
                trackSubsParams.game.swapAwayTeamPositions(
                    courtPlayer.playerID, trackSubsParams.courtPlayerPosition,
                    benchPlayer.playerID, trackSubsParams.benchPlayerPosition
                )

                benchPlayer.swapPlayersInformation(courtPlayer)
                trackSubsParams.game.updateAwayPlayersMap(benchPlayer, courtPlayer)
                trackSubsParams.game.updateAwayTeamNumbers(
                    trackSubsParams.benchPlayerPosition, trackSubsParams.courtPlayerPosition
                )
                trackSubsParams.game.updateAwayTeamNames(
                    trackSubsParams.benchPlayerPosition, trackSubsParams.courtPlayerPosition
                )
                trackSubsParams.game.refreshAwayPlayerIdsOnCourt()
            }
            // This action is always generated when both players exist, even if stats are never
            // updated, and its id is the method's result.
            val subOutAction = generatePlayerAction(
                trackSubsParams.game, benchPlayer, PlayerMove.SUB_OUT,
                trackSubsParams.msActionHappened, trackSubsParams.currentQuarter
            )
            // Slots below 6 (below 4 outside FIVE_VS_FIVE) are treated as court slots. The value
            // is true only when one player is in each group. For example, in five-a-side,
            // positions 2 and 7 give true, while 2 and 4 give false.
            val doTheSwapPlayersNeedToIncludeEachTheOtherAction =
                if (trackSubsParams.game.getGameModeType() == GameModeType.FIVE_VS_FIVE) {
                    ((courtPlayer.position < 6 &&
                            benchPlayer.position > 5) ||
                            (courtPlayer.position > 5 &&
                                    benchPlayer.position < 6))
                } else {
                    ((courtPlayer.position < 4 &&
                            benchPlayer.position > 3) ||
                            (courtPlayer.position > 3 &&
                                    benchPlayer.position < 4))

                }
            /**
             * If the users does a substitution between 2 players and a position is being done then
             * the swap for playing time is not done.
             */
            if (doTheSwapPlayersNeedToIncludeEachTheOtherAction) {
                // Playing time is swapped only when the game clock is tracked, and it uses
                // msSubstitutionHappened rather than msActionHappened.
                if (trackSubsParams.game.gameConfig.gameClockCheck) {
                    courtPlayer.playerSwappedIn(trackSubsParams.msSubstitutionHappened)
                    benchPlayer.playerSwappedOut(trackSubsParams.msSubstitutionHappened)
                }
                val subInAction = generatePlayerAction(
                    trackSubsParams.game, courtPlayer, PlayerMove.SUB_IN,
                    trackSubsParams.msActionHappened, trackSubsParams.currentQuarter
                )
                // Both actions are added to team stats only when the quarter has started.
                // Otherwise they are generated here but not recorded.
                if (hasQuarterStarted(
                        trackSubsParams.game,
                        trackSubsParams.currentQuarter,
                        trackSubsParams.hasQuarterAlreadyStarted
                    )
                ) {
                    if (trackSubsParams.isHomeTeam) {
                        trackSubsParams.game.updateHomeTeamStats(subOutAction)
                        trackSubsParams.game.updateHomeTeamStats(subInAction)
                    } else {
                        trackSubsParams.game.updateAwayTeamStats(subOutAction)
                        trackSubsParams.game.updateAwayTeamStats(subInAction)
                    }
                }
            }
            subOutAction.id
        } else -1L
    }

    /**
     * A quarter counts as started if the caller says so or if either team already has a
     * non-substitution action in currentQuarter. Substitutions alone therefore never start it.
     */
    private fun hasQuarterStarted(
        game: Game, currentQuarter: Int, hasQuarterAlreadyStarted: Boolean
    ): Boolean {
        val homeTeamActionsDone =
            game.homeTeamStats.getNonSubstitutionActionsCount(currentQuarter)
        val awayTeamActionsDone =
            game.awayTeamStats.getNonSubstitutionActionsCount(currentQuarter)
        return (hasQuarterAlreadyStarted || homeTeamActionsDone > 0 ||
                awayTeamActionsDone > 0)
    }
}
