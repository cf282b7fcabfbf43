/*
 * The player and team profiles and the call-up through the started core on the bundled sample:
 * a sample player's and team's headers with their team's result, the result for another game
 * filter, and both rosters called up for a game.
 */
package com.bravilin.core.presentation.features

import com.bravilin.core.domain.interactors.GetTeamIdByNameInteractor
import com.bravilin.core.domain.interactors.GetTeamPlayersInteractor
import com.bravilin.core.presentation.features.basketball_court.entities.GameFilterType
import com.bravilin.core.presentation.features.call_up_players.CallUpPlayersAction
import com.bravilin.core.presentation.features.call_up_players.CallUpPlayersState
import com.bravilin.core.presentation.features.call_up_players.CalledPlayersCoreViewEntity
import com.bravilin.core.presentation.features.call_up_players.SelectCalledPlayersViewModel
import com.bravilin.core.presentation.features.player_profile.PlayerProfileAction
import com.bravilin.core.presentation.features.player_profile.PlayerProfileSideEffect
import com.bravilin.core.presentation.features.player_profile.PlayerProfileState
import com.bravilin.core.presentation.features.player_profile.PlayerProfileViewModel
import com.bravilin.core.presentation.features.team_profile.TeamProfileAction
import com.bravilin.core.presentation.features.team_profile.TeamProfileSideEffect
import com.bravilin.core.presentation.features.team_profile.TeamProfileState
import com.bravilin.core.presentation.features.team_profile.TeamProfileViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin
import java.io.File

/**
 * Each test starts the core on its own JUnit temporary folder through startCore, so the bundled
 * sample is stored afresh and no test sees games or preferences left by another.
 */
class ProfilesAndCallUpTest {
    /**
     * JUnit injects a new directory before each test method runs; startCore uses it as the data
     * folder.
     */
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        // Stops the global Koin context that startCore set up, so the next test's startCore begins
        // with no context left from this one.
        stopKoin()
    }

    /**
     * Subscribes to the flow before send runs, because an emission made before any collector is
     * waiting could be missed. UNDISPATCHED runs the async body at once up to the suspension in
     * first(), so the collector is in place when send() dispatches; withTimeout fails the test
     * after WAIT_MS instead of hanging if nothing is emitted.
     */
    private suspend fun <E> MutableSharedFlow<E>.next(send: () -> Unit): E = coroutineScope {
        val next = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(WAIT_MS) { first() } }
        send()
        next.await()
    }

    @Test
    fun `a sample player's and team's profiles come back with their team's result per game filter`() = runBlocking<Unit> {
        // startCore returns only after the splash launch has settled, so the sample teams and game
        // are already stored here.
        val koin = startCore(tmp)
        val hawksId = koin.get<GetTeamIdByNameInteractor>()("Lakeside Hawks")!!
        val rocketsId = koin.get<GetTeamIdByNameInteractor>()("Riverside Rockets")!!
        // single fails the test unless exactly one Hawks player has this name.
        val reed = koin.get<GetTeamPlayersInteractor>()(hawksId).single { it.playerName == "Marcus Reed" }

        val player = koin.get<PlayerProfileViewModel>()
        player.dispatch(PlayerProfileAction.FetchPlayerProfile(reed.localId))
        // awaitState waits, up to WAIT_MS, for the first state of this type, so the header read
        // here is the one built for this dispatch.
        val header = player.awaitState<PlayerProfileState.PlayerProfileRetrieved>().playerProfileHeaderInfo
        assertEquals(listOf(reed, "Lakeside Hawks"), listOf(header.playerInfo, header.team.teamInfo.teamName))
        // The sample holds one game, so the only game filter offered is the one the header picked
        // as last.
        assertEquals(listOf(header.lastGameFilterType), header.gameTypes)
        // The sample game ended 89 to 88 for the Hawks, so their average reads own score first;
        // the Rockets' header below reads the same game as 88 - 89.
        assertEquals(listOf("89 - 88", false), listOf(header.averageGameResult, header.isCurrentUserPremium))
        // Same season but another game type; no sample game falls under it, so the team result for
        // it is an empty string.
        val otherFilter = GameFilterType("PLAYOFFS", header.lastGameFilterType.season)
        assertEquals(PlayerProfileSideEffect.TeamResultRetrieved(""),
            player.sideEffect.next { player.dispatch(PlayerProfileAction.FetchTeamResult(hawksId, otherFilter)) })

        val team = koin.get<TeamProfileViewModel>()
        team.dispatch(TeamProfileAction.FetchTeamProfileData(rocketsId))
        val teamHeader = team.awaitState<TeamProfileState.TeamProfileRetrieved>().teamProfileHeaderInfo
        assertEquals(listOf("Riverside Rockets", "88 - 89"), listOf(teamHeader.teamInfo.teamInfo.teamName, teamHeader.avgResult))
        assertEquals(listOf(teamHeader.lastGameType), teamHeader.gameTypes)
        // Asking for the last game type again gives the same result the header already showed.
        assertEquals(TeamProfileSideEffect.TeamResultRetrieved("88 - 89"),
            team.sideEffect.next { team.dispatch(TeamProfileAction.FetchTeamResult(rocketsId, teamHeader.lastGameType)) })
        assertEquals(TeamProfileSideEffect.TeamResultRetrieved(""),
            team.sideEffect.next { team.dispatch(TeamProfileAction.FetchTeamResult(rocketsId, otherFilter)) })
    }

    @Test
    fun `an unknown player or team gives the empty profile`() = runBlocking<Unit> {
        val koin = startCore(tmp)
        val player = koin.get<PlayerProfileViewModel>()
        // An id with no stored player gives the empty profile state, not an error.
        player.dispatch(PlayerProfileAction.FetchPlayerProfile("no-such-player"))
        player.awaitState<PlayerProfileState.EmptyPlayerProfile>()
        val team = koin.get<TeamProfileViewModel>()
        team.dispatch(TeamProfileAction.FetchTeamProfileData("no-such-team"))
        team.awaitState<TeamProfileState.EmptyTeamProfile>()
    }

    @Test
    fun `the call-up lists both sample rosters, each player at the slot of their number`() = runBlocking<Unit> {
        val koin = startCore(tmp)
        val hawksId = koin.get<GetTeamIdByNameInteractor>()("Lakeside Hawks")!!
        val rocketsId = koin.get<GetTeamIdByNameInteractor>()("Riverside Rockets")!!
        val callUp = koin.get<SelectCalledPlayersViewModel>()

        // The first id is the home side and the second the away side, matching homeTeam and
        // awayTeam below.
        callUp.dispatch(CallUpPlayersAction.FetchTeamsInfo(hawksId, rocketsId))
        val called = callUp.awaitState<CallUpPlayersState.Success>()
        for ((side, teamId) in listOf(called.homeTeam to hawksId, called.awayTeam to rocketsId)) {
            val roster = koin.get<GetTeamPlayersInteractor>()(teamId)
            val team = side.teamInfo!!
            // Compared as sets, so the order the view model lists players in does not matter.
            assertEquals(roster.toSet(), side.teamPlayers.toSet())
            // teamNames and teamPlayerLocalIds are parallel by index: entry i of the ids must be
            // the localId of the roster player named at entry i.
            assertEquals(team.teamNames.map { name -> roster.single { it.playerName == name }.localId }, team.teamPlayerLocalIds)
        }
        // The sample rosters hold 11 Hawks and 12 Rockets.
        assertEquals(listOf(11, 12), listOf(called.homeTeam.teamPlayers.size, called.awayTeam.teamPlayers.size))

        callUp.dispatch(CallUpPlayersAction.FetchTeamsInfo("no-such-team", rocketsId))
        // An unknown home team id still ends in Success, with that side's team info null and its
        // player list empty.
        assertEquals(CalledPlayersCoreViewEntity(null, emptyList()), callUp.awaitState<CallUpPlayersState.Success>().homeTeam)
    }
}
