/*
 * Holds the live state of one basketball game: each team's players keyed by player ID, a
 * position-to-ID map per team, team stats, the two configs, and per-quarter time-out counts. A
 * game is set up by initializeGame (18 placeholder players per team, renamed from the team roster
 * when one is given) or by resumeGame (players rebuilt from saved lists). The position maps decide
 * who is on court, namely the first 3 or 5 positions depending on game mode. Recorded actions go
 * through the update methods into both the Player and the TeamStats, and the edit and remove
 * methods keep the two entries in step by matching action IDs drawn from a counter shared by every
 * Game instance.
 */
package com.bravilin.core.presentation.features.basketball_court.entities

import co.touchlab.kermit.Logger
import com.bravilin.core.presentation.features.games.entities.GameModeType
import com.bravilin.core.presentation.features.games.entities.GameStateConfig
import com.bravilin.core.presentation.features.games.entities.GameTrackingType
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.StartersPerQuarter
import com.bravilin.core.presentation.features.games.entities.StartersVsBenchPoints
import com.bravilin.core.presentation.features.games.entities.TeamStats
import com.bravilin.core.presentation.features.games.entities.TimeOutsPerQuarter
import com.bravilin.core.presentation.features.games.entities.getGameModeType
import com.bravilin.core.presentation.features.games.entities.getGameTrackingType
import com.bravilin.core.presentation.features.games.entities.isAwayTeamTrackingPlayers
import com.bravilin.core.presentation.features.games.entities.isHomeTeamTrackingPlayers
import com.bravilin.core.presentation.features.games.entities.isTeamTrackingPlayers
import com.bravilin.core.presentation.features.teams.EmptyTeamsData
import com.bravilin.core.presentation.features.teams.TeamCoreInfo
import com.bravilin.core.presentation.helpers.getDefaultTeamTimestamp
import com.bravilin.core.presentation.helpers.getActionPlayerId
import com.bravilin.core.presentation.helpers.getTeamBenchFouls
import com.bravilin.core.presentation.helpers.isPlayerOnHomeTeam
import com.bravilin.core.presentation.helpers.getCurrentSeason
import com.bravilin.core.utils.CrashReporter
import kotlin.math.max
import kotlinx.serialization.Serializable

@Serializable
class Game {
    /**
     * Keyed by playerID. The same Player objects are reached by position through
     * homeTeamPositions, which stores only the ID, so both maps must agree for position lookups to
     * resolve.
     */
    var homePlayers = hashMapOf<String, Player>()
    var awayPlayers = hashMapOf<String, Player>()
    var homeTeamStats = TeamStats()
    var awayTeamStats = TeamStats()
    /**
     * Maps a 1-based position to a playerID. Positions 1..N, with N from getNumPlayersOnCourt, are
     * the players on court, so substitutions work by swapping entries here rather than by editing
     * Player objects.
     */
    var homeTeamPositions = HashMap<Int, String>()
    var awayTeamPositions = HashMap<Int, String>()
    var numOvertimes = 0
    var isInOvertime = false
    var isLiveStreamingEnabled = false
    var streamingGameId = ""
    var gameConfig = GameConfig()
    var gameStateConfig = GameStateConfig()
    /**
     * Comma-joined IDs of the players on court, e.g. "homePlayer1,homePlayer2,homePlayer3" in a
     * three-a-side game. It is a snapshot that only initializeGame and the refresh methods
     * rewrite, and getTimeOutAction copies it into every time-out action.
     */
    var homePlayersIdsOnCourt = ""
    var awayPlayersIdsOnCourt = ""
    /**
     * Quarter number to that quarter's short and full time-out counts. Only addTeamTimeOut writes
     * it, and getTeamTimeOutsInfo reads it either per quarter or summed over a half.
     */
    private val homeTeamTimeOuts = hashMapOf<Int, TimeOutsPerQuarter>()
    private val awayTeamTimeOuts = hashMapOf<Int, TimeOutsPerQuarter>()

    /**
     * These counters live in the companion object, so all Game instances in the process share and
     * advance the same values.
     */
    companion object {
        var ACTION_COUNTER_ID = 0L
        var GAME_PLAY_COUNTER_ID = 0L

        // Pre-increments, so from 0 the first ID returned is 1. After
        // initializeActionCounterWhenResumingGame sets the counter to last ID + 1, e.g. 41, the
        // next returned ID is 42.
        fun incrementActionCounter(): Long {
            ACTION_COUNTER_ID++
            return ACTION_COUNTER_ID
        }

        // Works the same way as incrementActionCounter on its own counter; no code shown here
        // re-seeds this one.
        fun incrementGamePlayActionCounter(): Long {
            GAME_PLAY_COUNTER_ID++
            return GAME_PLAY_COUNTER_ID
        }
    }

    /**
     * Order matters: players are created first, then positions are built from them with non-null
     * assertions, then names are applied by position. The gameConfig fallback is assigned before
     * the default state config is built from it, and the on-court IDs come last because they read
     * the positions and the game mode held in gameStateConfig.
     */
    fun initializeGame(
        homeTeam: TeamCoreInfo?,
        awayTeam: TeamCoreInfo?,
        gameConfig: GameConfig?,
        gameStateConfig: GameStateConfig?,
        emptyTeamsData: EmptyTeamsData
    ) {
        // initializePlayers fills and returns the very maps this object already holds, without
        // clearing them first, so entries added earlier stay in place next to the 18 defaults.
        val (homePlayers, awayPlayers) = initializePlayers()
        this.homePlayers = homePlayers
        this.awayPlayers = awayPlayers
        initializeTeamPositions()
        // Only a non-null team overwrites the defaults. A missing team keeps numbers 4..21 from
        // initializePlayers.
        setTeamPlayerNamesAndNumbers(homeTeam, awayTeam)
        // With no team given, a default roster of 18 blank names numbered 4..21 is built, which
        // matches the 18 players and numbers created in initializePlayers. The name falls back to
        // a timestamped label and the colour to "BLUE".
        this.homeTeamStats = if (homeTeam != null) {
            TeamStats(homeTeam)
        } else {
            val teamName = emptyTeamsData.homeTeamName
                ?: "Home team ${getDefaultTeamTimestamp()}"
            val teamColour = emptyTeamsData.homeTeamColor ?: "BLUE"
            TeamStats(
                TeamCoreInfo(
                    teamName,
                    teamColour,
                    teamNumPlayers = 18,
                    teamNames = MutableList(18) { "" },
                    teamNumbers = (4..21).toMutableList(),
                    teamSeason = getCurrentSeason()
                )
            )
        }
        // Mirrors the home branch, with "Away team" naming and "RED" as the fallback colour.
        this.awayTeamStats = if (awayTeam != null) {
            TeamStats(awayTeam)
        } else {
            val teamName = emptyTeamsData.awayTeamName
                ?: "Away team ${getDefaultTeamTimestamp()}"
            val teamColour = emptyTeamsData.awayTeamColor ?: "RED"
            TeamStats(
                TeamCoreInfo(
                    teamName,
                    teamColour,
                    teamNumPlayers = 18,
                    teamNames = MutableList(18) { "" },
                    teamNumbers = (4..21).toMutableList(),
                    teamSeason = getCurrentSeason()
                )
            )
        }
        this.gameConfig = gameConfig ?: GameConfig()
        // An explicit state config is used as is. Otherwise the defaults take their mode from
        // this.gameConfig, which is why the line above must run first.
        this.gameStateConfig = gameStateConfig ?: getDefaultGameStateConfig(this.gameConfig)
        this.isInOvertime = false
        // Unlike retrieveHomePlayersOnCourt, this path does not check the tracking type. The IDs
        // of positions 1..3 or 1..5 are listed even when the team does not track players.
        this.homePlayersIdsOnCourt = retrieveHomePlayersIdsOnCourt()
        this.awayPlayersIdsOnCourt = retrieveAwayPlayersIdsOnCourt()
    }

    /**
     * Index i of the team's lists goes to position i + 1. teamNumbers must be at least as long as
     * teamNames or the indexing throws, while a shorter teamPlayerLocalIds list gives "" for
     * missing entries. Names past position 18 are skipped because no player holds those positions.
     * For example, 12 names update positions 1..12, and positions 13..18 keep their defaults.
     */
    private fun setTeamPlayerNamesAndNumbers(homeTeam: TeamCoreInfo?, awayTeam: TeamCoreInfo?) {
        homeTeam?.let { team ->
            with(team) {
                teamNames.forEachIndexed { index, playerName ->
                    retrieveHomePlayerByPosition(index + 1)?.let {
                        it.playerName = playerName
                        it.playerNumber = team.teamNumbers[index]
                        it.playerLocalUUID = team.teamPlayerLocalIds.getOrElse(index) { "" }
                    }
                }
            }
        }

        // The same position mapping applied to the away roster.
        awayTeam?.let { team ->
            with(team) {
                teamNames.forEachIndexed { index, playerName ->
                    retrieveAwayPlayerByPosition(index + 1)?.let {
                        it.playerName = playerName
                        it.playerNumber = team.teamNumbers[index]
                        it.playerLocalUUID = team.teamPlayerLocalIds.getOrElse(index) { "" }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds players and positions from saved data and replaces the stats and configs. It does
     * not touch isInOvertime, the on-court ID strings, the time-out map or the shared counters.
     * Re-seeding ACTION_COUNTER_ID is the separate call initializeActionCounterWhenResumingGame.
     */
    fun resumeGame(
        homeTeamPlayers: List<Player?>,
        awayTeamPlayers: List<Player?>,
        homeTeamStats: TeamStats,
        awayTeamStats: TeamStats,
        gameConfig: GameConfig?,
        gameStateConfig: GameStateConfig
    ) {
        initializePlayersMapAndPositionsFromSavedGamePlayers(homeTeamPlayers, awayTeamPlayers)
        this.homeTeamStats = homeTeamStats
        this.awayTeamStats = awayTeamStats
        this.gameConfig = gameConfig ?: GameConfig()
        this.gameStateConfig = gameStateConfig
    }

    /**
     * Each saved Player brings its own position. If two saved players share a position, the later
     * one wins in the position map while both stay in the player map. Null entries are reported
     * and skipped.
     */
    private fun initializePlayersMapAndPositionsFromSavedGamePlayers(
        homeTeamPlayers: List<Player?>,
        awayTeamPlayers: List<Player?>,
    ) {
        homeTeamPlayers.forEach {
            if (it != null) {
                val playerID = it.playerID
                homePlayers[playerID] = it
                homeTeamPositions[it.position] = playerID
            } else {
                logExceptionWhenPlayerIsNull()
            }
        }

        awayTeamPlayers.forEach {
            if (it != null) {
                val oppID = it.playerID
                awayPlayers[oppID] = it
                awayTeamPositions[it.position] = oppID
            } else {
                logExceptionWhenPlayerIsNull()
            }
        }
    }

    /**
     * Reports a handled exception rather than throwing, so the resume carries on with the
     * remaining players.
     */
    private fun logExceptionWhenPlayerIsNull() {
        CrashReporter().sendHandledException(Throwable("Player is null when initializing a saved game"))
    }

    /**
     * Builds a fresh state config whose tracking type is "BOTH_TEAMS_TRACKING_PLAYERS" and whose
     * mode name comes from gameConfig.gameModeType, so the mode read later through gameStateConfig
     * matches the game config.
     */
    private fun getDefaultGameStateConfig(gameConfig: GameConfig): GameStateConfig {
        return GameStateConfig().apply {
            initialize(
                gameConfig,
                "REGULAR_SEASON",
                getCurrentSeason(),
                true,
                "",
                "BOTH_TEAMS_TRACKING_PLAYERS",
                gameConfig.gameModeType.name,
                "", "", true, true
            )
        }
    }

    // Each team gets 18 players in positions 1..18, numbered 4..21
    private fun initializePlayers(): Pair<HashMap<String, Player>, HashMap<String, Player>> {
        // The "homePlayerN" keys are exactly what initializeTeamPositions looks up with non-null
        // assertions. Changing an ID here without changing it there would throw a
        // NullPointerException there.
        homePlayers["homePlayer1"] = Player(playerID = "homePlayer1", position = 1, playerNumber = 4)
        homePlayers["homePlayer2"] = Player(playerID = "homePlayer2", position = 2, playerNumber = 5)
        homePlayers["homePlayer3"] = Player(playerID = "homePlayer3", position = 3, playerNumber = 6)
        homePlayers["homePlayer4"] = Player(playerID = "homePlayer4", position = 4, playerNumber = 7)
        homePlayers["homePlayer5"] = Player(playerID = "homePlayer5", position = 5, playerNumber = 8)
        homePlayers["homePlayer6"] = Player(playerID = "homePlayer6", position = 6, playerNumber = 9)
        homePlayers["homePlayer7"] = Player(playerID = "homePlayer7", position = 7, playerNumber = 10)
        homePlayers["homePlayer8"] = Player(playerID = "homePlayer8", position = 8, playerNumber = 11)
        homePlayers["homePlayer9"] = Player(playerID = "homePlayer9", position = 9, playerNumber = 12)
        homePlayers["homePlayer10"] = Player(playerID = "homePlayer10", position = 10, playerNumber = 13)
        homePlayers["homePlayer11"] = Player(playerID = "homePlayer11", position = 11, playerNumber = 14)
        homePlayers["homePlayer12"] = Player(playerID = "homePlayer12", position = 12, playerNumber = 15)
        homePlayers["homePlayer13"] = Player(playerID = "homePlayer13", position = 13, playerNumber = 16)
        homePlayers["homePlayer14"] = Player(playerID = "homePlayer14", position = 14, playerNumber = 17)
        homePlayers["homePlayer15"] = Player(playerID = "homePlayer15", position = 15, playerNumber = 18)
        homePlayers["homePlayer16"] = Player(playerID = "homePlayer16", position = 16, playerNumber = 19)
        homePlayers["homePlayer17"] = Player(playerID = "homePlayer17", position = 17, playerNumber = 20)
        homePlayers["homePlayer18"] = Player(playerID = "homePlayer18", position = 18, playerNumber = 21)

        // Away players reuse the same positions and numbers but have distinct "awayPlayerN" IDs,
        // so the two maps never share a key.
        awayPlayers["awayPlayer1"] = Player(playerID = "awayPlayer1", position = 1, playerNumber = 4)
        awayPlayers["awayPlayer2"] = Player(playerID = "awayPlayer2", position = 2, playerNumber = 5)
        awayPlayers["awayPlayer3"] = Player(playerID = "awayPlayer3", position = 3, playerNumber = 6)
        awayPlayers["awayPlayer4"] = Player(playerID = "awayPlayer4", position = 4, playerNumber = 7)
        awayPlayers["awayPlayer5"] = Player(playerID = "awayPlayer5", position = 5, playerNumber = 8)
        awayPlayers["awayPlayer6"] = Player(playerID = "awayPlayer6", position = 6, playerNumber = 9)
        awayPlayers["awayPlayer7"] = Player(playerID = "awayPlayer7", position = 7, playerNumber = 10)
        awayPlayers["awayPlayer8"] = Player(playerID = "awayPlayer8", position = 8, playerNumber = 11)
        awayPlayers["awayPlayer9"] = Player(playerID = "awayPlayer9", position = 9, playerNumber = 12)
        awayPlayers["awayPlayer10"] = Player(playerID = "awayPlayer10", position = 10, playerNumber = 13)
        awayPlayers["awayPlayer11"] = Player(playerID = "awayPlayer11", position = 11, playerNumber = 14)
        awayPlayers["awayPlayer12"] = Player(playerID = "awayPlayer12", position = 12, playerNumber = 15)
        awayPlayers["awayPlayer13"] = Player(playerID = "awayPlayer13", position = 13, playerNumber = 16)
        awayPlayers["awayPlayer14"] = Player(playerID = "awayPlayer14", position = 14, playerNumber = 17)
        awayPlayers["awayPlayer15"] = Player(playerID = "awayPlayer15", position = 15, playerNumber = 18)
        awayPlayers["awayPlayer16"] = Player(playerID = "awayPlayer16", position = 16, playerNumber = 19)
        awayPlayers["awayPlayer17"] = Player(playerID = "awayPlayer17", position = 17, playerNumber = 20)
        awayPlayers["awayPlayer18"] = Player(playerID = "awayPlayer18", position = 18, playerNumber = 21)

        return Pair(homePlayers, awayPlayers)
    }

    /**
     * The non-null assertions hold only after initializePlayers has run. Calling this first would
     * throw a NullPointerException.
     */
    private fun initializeTeamPositions() {
        homeTeamPositions[1] = homePlayers["homePlayer1"]!!.playerID
        homeTeamPositions[2] = homePlayers["homePlayer2"]!!.playerID
        homeTeamPositions[3] = homePlayers["homePlayer3"]!!.playerID
        homeTeamPositions[4] = homePlayers["homePlayer4"]!!.playerID
        homeTeamPositions[5] = homePlayers["homePlayer5"]!!.playerID
        homeTeamPositions[6] = homePlayers["homePlayer6"]!!.playerID
        homeTeamPositions[7] = homePlayers["homePlayer7"]!!.playerID
        homeTeamPositions[8] = homePlayers["homePlayer8"]!!.playerID
        homeTeamPositions[9] = homePlayers["homePlayer9"]!!.playerID
        homeTeamPositions[10] = homePlayers["homePlayer10"]!!.playerID
        homeTeamPositions[11] = homePlayers["homePlayer11"]!!.playerID
        homeTeamPositions[12] = homePlayers["homePlayer12"]!!.playerID
        homeTeamPositions[13] = homePlayers["homePlayer13"]!!.playerID
        homeTeamPositions[14] = homePlayers["homePlayer14"]!!.playerID
        homeTeamPositions[15] = homePlayers["homePlayer15"]!!.playerID
        homeTeamPositions[16] = homePlayers["homePlayer16"]!!.playerID
        homeTeamPositions[17] = homePlayers["homePlayer17"]!!.playerID
        homeTeamPositions[18] = homePlayers["homePlayer18"]!!.playerID

        awayTeamPositions[1] = awayPlayers["awayPlayer1"]!!.playerID
        awayTeamPositions[2] = awayPlayers["awayPlayer2"]!!.playerID
        awayTeamPositions[3] = awayPlayers["awayPlayer3"]!!.playerID
        awayTeamPositions[4] = awayPlayers["awayPlayer4"]!!.playerID
        awayTeamPositions[5] = awayPlayers["awayPlayer5"]!!.playerID
        awayTeamPositions[6] = awayPlayers["awayPlayer6"]!!.playerID
        awayTeamPositions[7] = awayPlayers["awayPlayer7"]!!.playerID
        awayTeamPositions[8] = awayPlayers["awayPlayer8"]!!.playerID
        awayTeamPositions[9] = awayPlayers["awayPlayer9"]!!.playerID
        awayTeamPositions[10] = awayPlayers["awayPlayer10"]!!.playerID
        awayTeamPositions[11] = awayPlayers["awayPlayer11"]!!.playerID
        awayTeamPositions[12] = awayPlayers["awayPlayer12"]!!.playerID
        awayTeamPositions[13] = awayPlayers["awayPlayer13"]!!.playerID
        awayTeamPositions[14] = awayPlayers["awayPlayer14"]!!.playerID
        awayTeamPositions[15] = awayPlayers["awayPlayer15"]!!.playerID
        awayTeamPositions[16] = awayPlayers["awayPlayer16"]!!.playerID
        awayTeamPositions[17] = awayPlayers["awayPlayer17"]!!.playerID
        awayTeamPositions[18] = awayPlayers["awayPlayer18"]!!.playerID
    }

    /**
     * Returns an empty list when the home team does not track players, so minute tracking and
     * starter recording then act on nobody.
     */
    private fun retrieveHomePlayersOnCourt(): ArrayList<Player> =
        if (isHomeTeamTrackingPlayers(getGameTrackingType(gameStateConfig))) {
            getPlayersOnCourt { retrieveHomePlayerByPosition(it) }
        } else {
            arrayListOf()
        }

    private fun retrieveAwayPlayersOnCourt(): ArrayList<Player> =
        if (isAwayTeamTrackingPlayers(getGameTrackingType(gameStateConfig))) {
            getPlayersOnCourt { retrieveAwayPlayerByPosition(it) }
        } else {
            arrayListOf()
        }

    /**
     * Call this after swapping positions so that later time-out actions record the current lineup
     * in their on-court IDs.
     */
    fun refreshHomePlayerIdsOnCourt() {
        homePlayersIdsOnCourt = retrieveHomePlayersIdsOnCourt()
    }

    fun refreshAwayPlayerIdsOnCourt() {
        awayPlayersIdsOnCourt = retrieveAwayPlayersIdsOnCourt()
    }

    private fun retrieveHomePlayersIdsOnCourt() =
        getPlayersOnCourt { retrieveHomePlayerByPosition(it) }.map { it.playerID }.joinToString(",")

    private fun retrieveAwayPlayersIdsOnCourt() =
        getPlayersOnCourt { retrieveAwayPlayerByPosition(it) }.map { it.playerID }.joinToString(",")

    /**
     * The called-up players are positions 1..teamNumPlayers of the team info, in position order.
     * See getCalledUpPlayers.
     */
    fun retrieveCalledUpHomePlayers(): ArrayList<Player> = getCalledUpPlayers(homeTeamStats, true)

    fun retrieveCalledUpAwayPlayers(): ArrayList<Player> = getCalledUpPlayers(awayTeamStats, false)

    /**
     * Looks only in the chosen team's map, so an ID from the other team returns null.
     */
    fun retrievePlayerById(playerId: String, isEditingHomeTeam: Boolean): Player? =
        if (isEditingHomeTeam) retrieveHomePlayerById(playerId) else retrieveAwayPlayerById(playerId)

    fun retrieveHomePlayerById(playerId: String): Player? = homePlayers[playerId]

    fun retrieveAwayPlayerById(playerId: String): Player? = awayPlayers[playerId]

    /**
     * Two lookups, from position to ID and then from ID to Player. It returns null when the
     * position is unassigned or the ID is missing from homePlayers.
     */
    fun retrieveHomePlayerByPosition(position: Int) =
        homeTeamPositions[position]?.let { homePlayers[it] }

    fun retrieveAwayPlayerByPosition(position: Int) =
        awayTeamPositions[position]?.let { awayPlayers[it] }

    /**
     * Walks positions 1..teamNumPlayers in order and skips empty ones. It returns an empty list
     * when this team is not tracking players. For example, with teamNumPlayers = 12, positions
     * 13..18 are left out even though those players exist.
     */
    private fun getCalledUpPlayers(teamStats: TeamStats, isHomeTeam: Boolean): ArrayList<Player> {
        val calledUpPlayers = arrayListOf<Player>()
        val gameTrackingType = getGameTrackingType(gameStateConfig)

        if (isTeamTrackingPlayers(gameTrackingType, isHomeTeam)) {
            for (i in 0 until teamStats.teamInfo.teamNumPlayers) {
                if (isHomeTeam) {
                    retrieveHomePlayerByPosition(i + 1)?.let {
                        calledUpPlayers.add(it)
                    }
                } else {
                    retrieveAwayPlayerByPosition(i + 1)?.let {
                        calledUpPlayers.add(it)
                    }
                }
            }
        }

        return calledUpPlayers
    }

    /**
     * Every mode other than FIVE_VS_FIVE counts as three players on court.
     */
    private fun getNumPlayersOnCourt(): Int = if (getGameModeType() == GameModeType.FIVE_VS_FIVE) 5 else 3

    // The players on court are the ones in the first positions of the team
    private fun getPlayersOnCourt(
        getPlayer: (Int) -> Player?,
    ): ArrayList<Player> {
        // The result follows position order. Missing positions are skipped, so the list can be
        // shorter than the on-court count.
        val playersOnCourt = arrayListOf<Player>()
        val numPlayersOnCourt = getNumPlayersOnCourt()
        for (pos in 1..numPlayersOnCourt) {
            getPlayer(pos)?.let {
                playersOnCourt.add(it)
            }
        }

        return playersOnCourt
    }

    /**
     * A correct swap needs playerID to be the ID currently at position and playerDraggedID the one
     * at playerDraggedPos. Otherwise one ID can end up at two positions. Only the position map
     * changes here; Player objects and homePlayersIdsOnCourt stay as they are.
     */
    fun swapMyTeamPositions(playerID: String, position: Int, playerDraggedID: String, playerDraggedPos: Int) {
        homeTeamPositions[position] = playerDraggedID
        homeTeamPositions[playerDraggedPos] = playerID
    }

    /**
     * The away counterpart of swapMyTeamPositions, with the same precondition on which IDs sit at
     * which positions.
     */
    fun swapAwayTeamPositions(oppID: String, oppPos: Int, oppDraggedID: String, oppDraggedPos: Int) {
        awayTeamPositions[oppPos] = oppDraggedID
        awayTeamPositions[oppDraggedPos] = oppID
    }

    /**
     * Stores both players under their own IDs, replacing whatever Player objects those keys held,
     * e.g. after the caller has updated their position fields.
     */
    fun updateHomePlayersMap(draggedPlayer: Player, droppedPlayer: Player) {
        homePlayers[draggedPlayer.playerID] = draggedPlayer
        homePlayers[droppedPlayer.playerID] = droppedPlayer
    }

    fun updateAwayPlayersMap(draggedPlayer: Player, droppedPlayer: Player) {
        awayPlayers[draggedPlayer.playerID] = draggedPlayer
        awayPlayers[droppedPlayer.playerID] = droppedPlayer
    }

    fun updateHomeTeamStats(playerAction: PlayerAction) =
        updateTeamStats(homePlayers, homeTeamStats, playerAction)

    fun updateAwayTeamStats(playerAction: PlayerAction) =
        updateTeamStats(awayPlayers, awayTeamStats, playerAction)

    /**
     * Applies one action to a player and to that player's team. An unknown playerID returns null
     * and changes nothing. CANCEL_LAST_MOVE removes the player's last action and the team's last
     * matching entry. Any other action is ignored, returning null, once the player has fouled out,
     * so no foul-out player gains further actions or team totals.
     */
    private fun updateTeamStats(
        players: HashMap<String, Player>,
        teamStats: TeamStats,
        playerAction: PlayerAction
    ): PlayerMove? {
        var playerMove: PlayerMove? = null
        val playerToUpdate = players[playerAction.playerID]
        val gameModeType = getGameModeType(gameStateConfig)

        playerToUpdate?.let {
            if (playerAction.action != PlayerMove.CANCEL_LAST_MOVE) {
                if (!playerToUpdate.fouledOut) {
                    // Unlimited fouls games use a cap that is never reached
                    val maxFouls =
                        if (isUnlimitedFoulsGame()) 500 else gameStateConfig.maxNumFouls
                    // The returned move is whatever the Player reports for this action under the
                    // chosen foul cap, and it is what the caller receives.
                    playerMove = it.addPlayerAction(playerAction, maxFouls, gameModeType)
                    // The team gets the same action object and mode right after the player does,
                    // so both hold an entry with the same ID for later edits.
                    teamStats.updateTeamStats(playerAction, gameModeType)
                }
            } else {
                playerMove = it.removePlayerAction(gameStateConfig.maxNumFouls, gameModeType)
                teamStats.removePlayerActionFromEnd(playerAction, gameModeType)
            }
        }

        return playerMove
    }

    /**
     * Finds the action by ID in the player's list and removes it there and from the team. The team
     * is chosen by isPlayerOnHomeTeam on the player ID, not by which map holds the player. If the
     * ID is not in the player's list, neither side changes.
     */
    fun removePlayerActionFromPlayerAndTeam(playerToUpdate: Player, playerActionId: Long) {
        val playerActionPos =
            playerToUpdate.playerActions.indexOfFirst { it.id == playerActionId }
        val gameModeType = getGameModeType(gameStateConfig)

        if (playerActionPos >= 0) {
            playerToUpdate.removePlayerAction(
                playerActionPos,
                gameStateConfig.maxNumFouls,
                gameModeType
            )
            if (isPlayerOnHomeTeam(playerToUpdate.playerID)) {
                homeTeamStats.removeTeamActionById(playerActionId, gameModeType)
            } else {
                awayTeamStats.removeTeamActionById(playerActionId, gameModeType)
            }
        }
    }

    /**
     * Removes by ID from team stats only. Player action lists are left alone, which suits
     * team-level entries such as time-outs.
     */
    fun removeTeamAction(isHomeTeam: Boolean, actionId: Long) {
        val gameModeType = getGameModeType(gameStateConfig)

        if (isHomeTeam) {
            homeTeamStats.removeTeamActionById(actionId, gameModeType)
        } else {
            awayTeamStats.removeTeamActionById(actionId, gameModeType)
        }
    }

    /**
     * Finds the action in the chosen team's list, sets its time, then sets the same field on the
     * player entry with the same ID when the action's playerID is in this team's map. Team-level
     * actions, whose playerID is a team marker, change only on the team side. If the team list
     * lacks the ID, nothing changes.
     */
    fun editGameActionTime(isHomeTeamAction: Boolean, gameActionId: Long, msToUpdate: Long) {
        if (isHomeTeamAction) {
            homeTeamStats.teamActions.firstOrNull { it.id == gameActionId }?.let {
                it.msActionHappened = msToUpdate

                val actionPlayerId = it.playerID

                if (homePlayers.containsKey(actionPlayerId)) {
                    retrieveHomePlayerById(actionPlayerId)?.let { playerToEdit ->
                        playerToEdit.playerActions.firstOrNull { it.id == gameActionId }
                            ?.let { playerAction ->
                                playerAction.msActionHappened = msToUpdate
                            }
                    }
                }
            }
        } else {
            awayTeamStats.teamActions.firstOrNull { it.id == gameActionId }?.let {
                it.msActionHappened = msToUpdate

                val actionPlayerId = it.playerID

                if (awayPlayers.containsKey(actionPlayerId)) {
                    retrieveAwayPlayerById(actionPlayerId)?.let { playerToEdit ->
                        playerToEdit.playerActions.firstOrNull { it.id == gameActionId }
                            ?.let { playerAction ->
                                playerAction.msActionHappened = msToUpdate
                            }
                    }
                }
            }
        }
    }

    /**
     * Uses the same lookup as editGameActionTime but changes the quarter, first on the team entry
     * and then on the player entry with the same ID.
     */
    fun editGameActionQuarter(isHomeTeamAction: Boolean, gameActionId: Long, quarterToUpdate: Int) {
        if (isHomeTeamAction) {
            homeTeamStats.teamActions.firstOrNull { it.id == gameActionId }?.let {
                it.quarter = quarterToUpdate

                val actionPlayerId = it.playerID

                if (homePlayers.containsKey(actionPlayerId)) {
                    retrieveHomePlayerById(actionPlayerId)?.let { playerToEdit ->
                        playerToEdit.playerActions.firstOrNull { it.id == gameActionId }
                            ?.let { playerAction ->
                                playerAction.quarter = quarterToUpdate
                            }
                    }
                }
            }
        } else {
            awayTeamStats.teamActions.firstOrNull { it.id == gameActionId }?.let {
                it.quarter = quarterToUpdate

                val actionPlayerId = it.playerID

                if (awayPlayers.containsKey(actionPlayerId)) {
                    retrieveAwayPlayerById(actionPlayerId)?.let { playerToEdit ->
                        playerToEdit.playerActions.firstOrNull { it.id == gameActionId }
                            ?.let { playerAction ->
                                playerAction.quarter = quarterToUpdate
                            }
                    }
                }
            }
        }
    }

    /**
     * Same lookup again for the subtype. A null actionSubType is written as null to both entries.
     */
    fun editGameActionSubtype(
        isHomeTeamAction: Boolean,
        playerActionId: Long,
        actionSubType: PlayerMove?
    ) {
        if (isHomeTeamAction) {
            homeTeamStats.teamActions.firstOrNull { it.id == playerActionId }?.let {
                it.actionSubtype = actionSubType

                val actionPlayerId = it.playerID

                if (homePlayers.containsKey(actionPlayerId)) {
                    retrieveHomePlayerById(actionPlayerId)?.let { playerToEdit ->
                        playerToEdit.playerActions.firstOrNull { it.id == playerActionId }
                            ?.let { playerAction ->
                                playerAction.actionSubtype = actionSubType
                            }
                    }
                }
            }
        } else {
            awayTeamStats.teamActions.firstOrNull { it.id == playerActionId }?.let {
                it.actionSubtype = actionSubType

                val actionPlayerId = it.playerID

                if (awayPlayers.containsKey(actionPlayerId)) {
                    retrieveAwayPlayerById(actionPlayerId)?.let { playerToEdit ->
                        playerToEdit.playerActions.firstOrNull { it.id == playerActionId }
                            ?.let { playerAction ->
                                playerAction.actionSubtype = actionSubType
                            }
                    }
                }
            }
        }
    }

    /**
     * Finds who made the shot from the team's list. Team-marker IDs update only the team stats,
     * while a player ID updates both the player's shot and the team entry. A missing action gives
     * "" and goes through the player branch. Any exception is logged and not rethrown.
     */
    fun setFastBreakModeToPlayerAction(
        isHomeTeamAction: Boolean,
        shotActionId: Long,
        isFastBreakAction: Boolean,
    ) {
        try {
            val teamActionsToCheck =
                if (isHomeTeamAction) homeTeamStats.teamActions else awayTeamStats.teamActions
            // getActionPlayerId returns null when no action has this ID; "" then stands in as the
            // ID checked below.
            val actionPlayerId = getActionPlayerId(teamActionsToCheck, shotActionId) ?: ""

            if (actionPlayerId == "HOME_TEAM_ACTION") {
                homeTeamStats.setActionFastBreakMode(shotActionId, isFastBreakAction)
            } else if (actionPlayerId == "AWAY_TEAM_ACTION") {
                awayTeamStats.setActionFastBreakMode(shotActionId, isFastBreakAction)
            } else {
                if (isPlayerOnHomeTeam(actionPlayerId)) {
                    retrieveHomePlayerById(actionPlayerId)
                        ?.updateShotActionWithFastBreakMode(shotActionId, isFastBreakAction)
                    homeTeamStats.setActionFastBreakMode(shotActionId, isFastBreakAction)
                } else if (!isPlayerOnHomeTeam(actionPlayerId)) {
                    retrieveAwayPlayerById(actionPlayerId)
                        ?.updateShotActionWithFastBreakMode(shotActionId, isFastBreakAction)
                    awayTeamStats.setActionFastBreakMode(shotActionId, isFastBreakAction)
                }
            }
        } catch (e: Exception) {
            Logger.e("setFastBreakModeToPlayerAction", throwable = e)
        }
    }

    fun updateHomeTeamNumbers(player1Pos: Int, player2Pos: Int) =
        homeTeamStats.updateMyTeamNumbers(player1Pos, player2Pos)

    fun updateAwayTeamNumbers(player1Pos: Int, player2Pos: Int) =
        awayTeamStats.updateMyTeamNumbers(player1Pos, player2Pos)

    fun updateHomeTeamNames(player1Pos: Int, player2Pos: Int) =
        homeTeamStats.updateMyTeamNames(player1Pos, player2Pos)

    fun updateAwayTeamNames(player1Pos: Int, player2Pos: Int) =
        awayTeamStats.updateMyTeamNames(player1Pos, player2Pos)

    /**
     * Starts minute tracking for the chosen team's on-court players at timeRemaining, but only
     * before starters exist for this quarter on either team. Called after
     * initializeStartersPerQuarter for the same quarter, it returns without doing anything.
     */
    fun initializeTimeForPlayersOnCourt(
        isHomeTeam: Boolean,
        timeRemaining: Long,
        currentQuarter: Int
    ) {
        val playersOnCourt = if (isHomeTeam) retrieveHomePlayersOnCourt() else retrieveAwayPlayersOnCourt()

        // The check covers both teams. Once either team has starters for this quarter, the call is
        // skipped for both.
        if (homeTeamStats.startersPerQuarter.any { it.quarter == currentQuarter } || awayTeamStats.startersPerQuarter.any { it.quarter == currentQuarter }) return

        playersOnCourt.forEach { it.playerSwappedIn(timeRemaining) }
    }

    /**
     * Ends the stint of each on-court player of the chosen team at 0 remaining time, i.e. when the
     * quarter runs out.
     */
    fun updateMinutesWhenQuarterFinishes(isHomeTeam: Boolean) {
        val playersOnCourt = if (isHomeTeam) retrieveHomePlayersOnCourt() else retrieveAwayPlayersOnCourt()
        playersOnCourt.forEach { it.playerSwappedOut(0) }
    }

    /**
     * Produces a string such as "LIONS 80 - TIGERS 75", with team names in upper case.
     */
    fun getGameResult() =
        "${homeTeamStats.teamName.uppercase()} ${homeTeamStats.teamPoints} - ${awayTeamStats.teamName.uppercase()} ${awayTeamStats.teamPoints}"

    /**
     * Records each team's current on-court IDs as the quarter's starters at most once per quarter.
     * A team not tracking players gets an empty starters list, which still counts as recorded for
     * initializeTimeForPlayersOnCourt. Exceptions are logged, not rethrown.
     */
    fun initializeStartersPerQuarter(currentQuarter: Int) {
        try {
            if (homeTeamStats.startersPerQuarter.none { it.quarter == currentQuarter }) {
                homeTeamStats.addStartersPerQuarter(
                    StartersPerQuarter(
                        startersIds = retrieveHomePlayersOnCourt().map { it.playerID },
                        quarter = currentQuarter
                    )
                )
            }

            if (awayTeamStats.startersPerQuarter.none { it.quarter == currentQuarter }) {
                awayTeamStats.addStartersPerQuarter(
                    StartersPerQuarter(
                        startersIds = retrieveAwayPlayersOnCourt().map { it.playerID },
                        quarter = currentQuarter
                    )
                )
            }
        } catch (e: Exception) {
            Logger.e("initializeStartersPerQuarter", throwable = e)
        }
    }

    /**
     * Sets the shared counter to the larger of each team's last action ID + 1, or 0 when both
     * lists are empty. For example, a home last ID of 40 and an away last ID of 37 give 41, and
     * the next action is 42. This relies on each list ending with its highest ID.
     */
    fun initializeActionCounterWhenResumingGame() {
        ACTION_COUNTER_ID =
            max(
                getLastTeamActionId(homeTeamStats.teamActions),
                getLastTeamActionId(awayTeamStats.teamActions)
            )
    }

    /**
     * Reads the last element rather than searching for the maximum, so lists must be in append
     * order.
     */
    private fun getLastTeamActionId(teamActions: ArrayList<PlayerAction>): Long =
        if (teamActions.isEmpty()) 0 else teamActions.last().id.plus(1)

    /**
     * Bumps this quarter's short or full time-out count, then records a time-out action in the
     * team's stats. For example, quarter 2 holding (1 short, 0 full) plus a full time-out becomes
     * (1, 1). A first time-out in a quarter starts at (0, 1) or (1, 0).
     */
    fun addTeamTimeOut(
        isHomeTeamTimeOut: Boolean,
        isFullTeamTimeOut: Boolean,
        quarter: Int,
        msActionHappened: Long
    ) {
        val timeOutsMap = if (isHomeTeamTimeOut) homeTeamTimeOuts else awayTeamTimeOuts

        if (timeOutsMap.contains(quarter)) {
            val timeOutsPerQuarter = timeOutsMap[quarter]

            if (isFullTeamTimeOut) {
                timeOutsMap[quarter] = TimeOutsPerQuarter(
                    timeOutsPerQuarter?.halfTimeOuts ?: 0,
                    timeOutsPerQuarter?.fullTimeOuts?.plus(1) ?: 0
                )
            } else {
                timeOutsMap[quarter] = TimeOutsPerQuarter(
                    timeOutsPerQuarter?.halfTimeOuts?.plus(1) ?: 0,
                    timeOutsPerQuarter?.fullTimeOuts ?: 0
                )
            }
        } else {
            timeOutsMap[quarter] = TimeOutsPerQuarter(
                if (isFullTeamTimeOut) 0 else 1,
                if (isFullTeamTimeOut) 1 else 0
            )
        }

        // The action takes a fresh ID from the shared counter and the current on-court ID strings,
        // so call the refresh methods first if the lineup changed.
        val timeOutAction =
            getTimeOutAction(isHomeTeamTimeOut, isFullTeamTimeOut, quarter, msActionHappened)
        addTeamAction(isHomeTeam = isHomeTeamTimeOut, timeOutAction)
    }

    /**
     * The player-ID slot carries the team marker "HOME_TEAM_ACTION" or "AWAY_TEAM_ACTION", which
     * setFastBreakModeToPlayerAction uses to tell team entries from player ones. Full time-outs
     * map to LONG_TIME_OUT and the others to SHORT_TIME_OUT.
     */
    private fun getTimeOutAction(
        isHomeTeamTimeOut: Boolean,
        isFullTeamTimeOut: Boolean,
        quarter: Int,
        msActionHappened: Long
    ) = PlayerAction(
        incrementActionCounter(),
        if (isHomeTeamTimeOut) "HOME_TEAM_ACTION" else "AWAY_TEAM_ACTION",
        if (isFullTeamTimeOut) PlayerMove.LONG_TIME_OUT else PlayerMove.SHORT_TIME_OUT,
        null,
        false,
        msActionHappened,
        quarter,
        homePlayersIdsOnCourt,
        awayPlayersIdsOnCourt
    )

    /**
     * With per-quarter reset, returns that quarter's counts, or zeros when none were taken.
     * Otherwise it sums a half: with numQuarters = 4 the middle is 2, so quarters 1..2 form the
     * first half and 3..4 the second. With an odd count such as 3, the first half is quarter 1
     * alone.
     */
    fun getTeamTimeOutsInfo(isHomeTeam: Boolean, currentQuarter: Int): TimeOutsPerQuarter {
        val teamTimeOuts = if (isHomeTeam) homeTeamTimeOuts else awayTeamTimeOuts

        if (gameConfig.resetTimeOutsPerQuarter) {
            return teamTimeOuts[currentQuarter] ?: TimeOutsPerQuarter()
        }

        // Otherwise time outs are counted per half of the game
        val middleQuarter = gameConfig.numQuarters / 2

        if (currentQuarter <= middleQuarter) {
            return getTimeOutsInfoPerGivenHalf(1, middleQuarter, teamTimeOuts)
        }

        // Any quarter above the middle, overtime included, sums only middle+1..numQuarters. So
        // quarter 5 of a 4-quarter game returns the totals of quarters 3..4.
        return getTimeOutsInfoPerGivenHalf(
            middleQuarter + 1,
            gameConfig.numQuarters,
            teamTimeOuts
        )
    }

    /**
     * Sums an inclusive quarter range. Quarters with no entry add 0, and a range whose start is
     * past its end returns zeros.
     */
    private fun getTimeOutsInfoPerGivenHalf(
        initialQuarter: Int,
        finalQuarter: Int,
        teamTimeOuts: HashMap<Int, TimeOutsPerQuarter>
    ): TimeOutsPerQuarter {
        var halfTimeOuts = 0
        var fullTimeOuts = 0

        for (i in initialQuarter..finalQuarter) {
            val timeOutsPerQuarter = teamTimeOuts[i]
            halfTimeOuts += timeOutsPerQuarter?.halfTimeOuts ?: 0
            fullTimeOuts += timeOutsPerQuarter?.fullTimeOuts ?: 0
        }

        return TimeOutsPerQuarter(halfTimeOuts, fullTimeOuts)
    }

    /**
     * Paint points come from getHomeTeamShotPoints, so they draw on player shots or team shots
     * depending on the tracking type.
     */
    fun getHomePaintPoints(): Int = homeTeamStats.getPaintPoints(getHomeTeamShotPoints(), getGameModeType(gameStateConfig))

    fun getAwayPaintPoints(): Int = awayTeamStats.getPaintPoints(getAwayTeamShotPoints(), getGameModeType(gameStateConfig))

    /**
     * Passes the opposing team's action list together with this team's stats. The away version
     * swaps the two.
     */
    fun getHomePointsOffTurnovers(): Int = homeTeamStats.getPointsOffTurnovers(awayTeamStats.teamActions, getGameModeType(gameStateConfig))

    fun getAwayPointsOffTurnovers(): Int = awayTeamStats.getPointsOffTurnovers(homeTeamStats.teamActions, getGameModeType(gameStateConfig))

    /**
     * Delegates to the team's stats with the current game mode; the away line below does the same
     * for the other team.
     */
    fun getHomeSecondChancePoints(): Int = homeTeamStats.getSecondChancePoints(getGameModeType(gameStateConfig))

    fun getAwaySecondChancePoints(): Int = awayTeamStats.getSecondChancePoints(getGameModeType(gameStateConfig))

    /**
     * Delegates to the team's stats with the current game mode, mirrored for the away team below.
     */
    fun getHomeStartersVsBenchPoints(): StartersVsBenchPoints = homeTeamStats.getStartersVsBenchPoints(getGameModeType(gameStateConfig))

    fun getAwayStartersVsBenchPoints(): StartersVsBenchPoints = awayTeamStats.getStartersVsBenchPoints(getGameModeType(gameStateConfig))

    /**
     * When the home team tracks players, gathers shot points from the called-up players in
     * position order, so players past teamNumPlayers are left out. Otherwise it takes the
     * team-level list. Entries may be null.
     */
    fun getHomeTeamShotPoints(): List<ShotPoint?> {
        val teamShotPoints = arrayListOf<ShotPoint?>()

        if (isHomeTeamTrackingPlayers(getGameTrackingType(gameStateConfig))) {
            retrieveCalledUpHomePlayers().forEach { player ->
                teamShotPoints.addAll(player.shotPoints)
            }
        } else {
            teamShotPoints.addAll(homeTeamStats.teamShotPoints)
        }

        return teamShotPoints
    }

    /**
     * Away counterpart of getHomeTeamShotPoints, with the same choice between player shots and
     * team shots.
     */
    fun getAwayTeamShotPoints(): List<ShotPoint?>  {
        val teamShotPoints = arrayListOf<ShotPoint?>()

        if (isAwayTeamTrackingPlayers(getGameTrackingType(gameStateConfig))) {
            retrieveCalledUpAwayPlayers().forEach { player ->
                teamShotPoints.addAll(player.shotPoints)
            }
        } else {
            teamShotPoints.addAll(awayTeamStats.teamShotPoints)
        }

        return teamShotPoints
    }

    /**
     * Both shortcuts read gameStateConfig each time, so they follow any later replacement of it.
     */
    fun getGameTrackingType(): GameTrackingType = getGameTrackingType(gameStateConfig)

    fun getGameModeType(): GameModeType = getGameModeType(gameStateConfig)

    /**
     * Adds the action to team stats only, without looking up or changing any player.
     */
    fun addTeamAction(isHomeTeam: Boolean, playerAction: PlayerAction) {
        val gameModeType = getGameModeType(gameStateConfig)

        if (isHomeTeam) {
            homeTeamStats.updateTeamStats(playerAction, gameModeType)
        } else {
            awayTeamStats.updateTeamStats(playerAction, gameModeType)
        }
    }

    /**
     * Undoes the team's most recent entry in list order and returns its move. It returns null and
     * changes nothing when the list is empty. Player action lists are not touched.
     */
    fun removeTeamAction(isHomeTeam: Boolean): PlayerMove? {
        val gameModeType = getGameModeType(gameStateConfig)

        if (isHomeTeam) {
            if (homeTeamStats.teamActions.isNotEmpty()) {
                val lastActionTracked = homeTeamStats.teamActions.last()
                homeTeamStats.removeTeamActionById(lastActionTracked.id, gameModeType)
                return lastActionTracked.action
            }
        } else {
            if (awayTeamStats.teamActions.isNotEmpty()) {
                val lastActionTracked = awayTeamStats.teamActions.last()
                awayTeamStats.removeTeamActionById(lastActionTracked.id, gameModeType)
                return lastActionTracked.action
            }
        }

        return null
    }

    fun isHomeTeamTrackingPlayers(): Boolean = isHomeTeamTrackingPlayers(getGameTrackingType(gameStateConfig))

    fun isAwayTeamTrackingPlayers(): Boolean = isAwayTeamTrackingPlayers(getGameTrackingType(gameStateConfig))

    /**
     * Rebuilds the team info name and number lists from the called-up players in position order,
     * so index i again matches position i + 1, the same layout setTeamPlayerNamesAndNumbers reads.
     * When the team does not track players, both lists become empty.
     */
    fun updateHomePlayersInfoAfterEdition() {
        val calledUpHomePlayers = getCalledUpPlayers(homeTeamStats, true)

        setHomeTeamNames(
            calledUpHomePlayers
                .filterNotNull()
                .map { it.playerName }
                .toMutableList()
        )

        setHomeTeamNumbers(
            calledUpHomePlayers
                .filterNotNull()
                .map { it.playerNumber }
                .toMutableList()
        )
    }

    private fun setHomeTeamNames(teamNames: List<String>) {
        homeTeamStats.teamInfo.teamNames = teamNames
    }

    private fun setHomeTeamNumbers(teamNumbers: List<Int>) {
        homeTeamStats.teamInfo.teamNumbers = teamNumbers
    }

    /**
     * Away counterpart of updateHomePlayersInfoAfterEdition.
     */
    fun updateAwayPlayersInfoAfterEdition() {
        val calledUpAwayPlayers = getCalledUpPlayers(awayTeamStats, false)

        setAwayTeamNames(
            calledUpAwayPlayers
                .filterNotNull()
                .map { it.playerName }
                .toMutableList()
        )

        setAwayTeamNumbers(
            calledUpAwayPlayers
                .filterNotNull()
                .map { it.playerNumber }
                .toMutableList()
        )
    }

    private fun setAwayTeamNames(teamNames: List<String>) {
        awayTeamStats.teamInfo.teamNames = teamNames
    }

    private fun setAwayTeamNumbers(teamNumbers: List<Int>) {
        awayTeamStats.teamInfo.teamNumbers = teamNumbers
    }

    /**
     * Creates a Player with only an ID and a position, and points the position at it. A player
     * already stored under this ID is replaced. The player previously at this position stays in
     * the map but is no longer reachable by position.
     */
    fun addPlayerToGame(playerId: String, position: Int, isEditingHomeTeam: Boolean) {
        val playerToAdd = Player(playerID = playerId, position = position)

        if (isEditingHomeTeam) {
            homePlayers[playerId] = playerToAdd
            homeTeamPositions[position] = playerId
        } else {
            awayPlayers[playerId] = playerToAdd
            awayTeamPositions[position] = playerId
        }
    }

    /**
     * Fouls count as unlimited when the config flag is set or the mode is THREE_VS_THREE, and
     * updateTeamStats then uses a cap of 500.
     */
    fun isUnlimitedFoulsGame() =
        gameConfig.abaUnlimitedFoulsCheck || getGameModeType(gameStateConfig) == GameModeType.THREE_VS_THREE

    /**
     * Bench fouls are derived from the team's action list each time this is called, not stored.
     */
    fun getHomeBenchFouls(): BenchFoulsPerTeamInfo = getTeamBenchFouls(homeTeamStats.teamActions)

    fun getAwayBenchFouls(): BenchFoulsPerTeamInfo = getTeamBenchFouls(awayTeamStats.teamActions)

    /**
     * The flag lives in gameStateConfig, so it travels with that config, and getHomeTeamColour
     * reads it to choose the colour.
     */
    fun setIsHomeTeamUsingPrimaryColor(isUsingPrimaryColor: Boolean) {
        gameStateConfig.isHomeTeamUsingPrimaryColor = isUsingPrimaryColor
    }

    fun getHomeTeamColour(): String =
        homeTeamStats.getTeamColour(gameStateConfig.isHomeTeamUsingPrimaryColor)

    /**
     * Same as the home flag, read by getAwayTeamColour.
     */
    fun setIsAwayTeamUsingPrimaryColor(isUsingPrimaryColor: Boolean) {
        gameStateConfig.isAwayTeamUsingPrimaryColor = isUsingPrimaryColor
    }

    fun getAwayTeamColour(): String =
        awayTeamStats.getTeamColour(gameStateConfig.isAwayTeamUsingPrimaryColor)
}
