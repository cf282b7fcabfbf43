/*
 * Converts JSON text to and from team, custom-play, game and broadcast objects, each function
 * building its own Json with unknown keys ignored, lenient parsing and defaults encoded. Game data
 * is a positional five-element array: encodeGameDataToSave writes home stats, home players, away
 * stats, away players and state config in that order, and parseGameInfoData reads them back by the
 * same indices, so both sides must change together. Team, game and broadcast parsers print the
 * error and return null on failure, while the custom-play parsers let decoding exceptions reach
 * the caller.
 */
package com.bravilin.core.utils

import com.bravilin.core.presentation.features.basketball_court.entities.Game
import com.bravilin.core.presentation.features.games.entities.GameInfoData
import com.bravilin.core.presentation.features.games.entities.GameStateConfig
import com.bravilin.core.presentation.features.games.entities.Player
import com.bravilin.core.presentation.features.games.entities.TeamCustomPlays
import com.bravilin.core.presentation.features.games.entities.TeamStats
import com.bravilin.core.presentation.features.live_stats.entities.BroadcastGameInfo
import com.bravilin.core.presentation.features.teams.TeamCoreInfo
import com.bravilin.core.presentation.helpers.getCurrentSeason
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import java.io.IOException

fun String.parseTeamInfo(
    prodId: String? = null,
    localId: String? = null,
    teamHash: String? = null,
    localTeamLogo: String? = null,
    remoteTeamLogo: String? = null,
    isPremiumTeam: Boolean = false
): TeamCoreInfo? {

    val parserJson = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }
    return try {
        // Ids are overridden only when a non-null argument is given, but logos and the premium
        // flag are always assigned, so omitting them sets both logos to null and the flag to false
        // whatever the JSON held.
        parserJson.decodeFromString<TeamCoreInfo>(this).also { teamInfo ->
            prodId?.let {
                teamInfo.prodId = prodId
            }
            localId?.also {
                teamInfo.localId = it
            }
            teamHash?.let {
                teamInfo.teamHash = teamHash
            }
            // A team without a stored season is given the season of the current moment.
            if (teamInfo.teamSeason == null) {
                teamInfo.teamSeason = getCurrentSeason()
            }
            teamInfo.localTeamLogo = localTeamLogo
            teamInfo.remoteTeamLogo = remoteTeamLogo
            teamInfo.isPremiumTeam = isPremiumTeam
        }
    } catch (e: Exception) {
        // Any decoding failure yields null, so callers must handle a missing team.
        println("ERROR PARSING TEAM -> ${e.message ?: e.toString()}")
        null
    }
}

fun String?.parseCustomPlays(): TeamCustomPlays {
    val parserJson = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }
    // Null or empty input gives a default TeamCustomPlays; malformed non-empty input throws
    // because nothing is caught here.
    return if (this.isNullOrEmpty()) {
        TeamCustomPlays()
    } else {
        parserJson.decodeFromString<TeamCustomPlays>(this)
    }
}

fun String?.parseOpponentDefaultCustomPlays(defaultCustomPlays: TeamCustomPlays): TeamCustomPlays {
    val parserJson = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }
    // Same as parseCustomPlays except the fallback is the caller's supplied plays, returned as is.
    return if (this.isNullOrEmpty()) {
        defaultCustomPlays
    } else {
        parserJson.decodeFromString<TeamCustomPlays>(this)
    }
}


/**
 * gameDate is used only in the error output.
 */
fun String.parseGameInfoData(gameDate: String? = null): GameInfoData? {
    val parserJson = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }
    return try {
        // The top level must be a JSON array; each element is re-serialized and decoded on its
        // own, and an array shorter than four elements throws on indexing and ends in null.
        val gameInfoJsonArray = parserJson.parseToJsonElement(this).jsonArray
        val homeTeamStats = parserJson.decodeFromString<TeamStats>(gameInfoJsonArray[0].toString())
        // Null entries in a player list are dropped rather than failing the parse.
        val homePlayers =
            parserJson.decodeFromString<List<Player?>>(gameInfoJsonArray[1].toString()).filterNotNull()
        val awayTeamStats = parserJson.decodeFromString<TeamStats>(gameInfoJsonArray[2].toString())
        val awayPlayers =
            parserJson.decodeFromString<List<Player?>>(gameInfoJsonArray[3].toString()).filterNotNull()
        // The game state config is an optional fifth element
        val gameStateConfig = if (gameInfoJsonArray.size == 5) {
            // An array of any other size, four or more than five, leaves the config null.
            parserJson.decodeFromString<GameStateConfig>(gameInfoJsonArray[4].toString())
        } else {
            null
        }

        GameInfoData(
            homeTeamStats,
            homePlayers,
            awayTeamStats,
            awayPlayers,
            gameStateConfig
        )
    } catch (e: Exception) {
        println("ERROR PARSING GAME")
        println(e.message ?: e.cause?.message ?: "")
        println(gameDate ?: "")
        // The report wraps the cause and includes the whole input string.
        CrashReporter().sendHandledException(IOException("ERROR PARSING GAME: $this", e))
        null
    }
}

fun String.parseBroadcastGameInfo(): BroadcastGameInfo? {
    val parserJson = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }
    return try {
        parserJson.decodeFromString<BroadcastGameInfo>(this)
    } catch (e: Exception) {
        println("ERROR PARSING BROADCAST GAME INFO")
        println(e.message ?: e.cause?.message ?: "")
        null
    }
}

//region GAME DATA JSON STRING
/**
 * Formats the game as a JSON array string: home stats, home players, away stats, away players and game state
 */

fun Game.getGameDataToSave() =
    encodeGameDataToSave(
        this.homeTeamStats,
        this.retrieveCalledUpHomePlayers(),
        this.awayTeamStats,
        this.retrieveCalledUpAwayPlayers(),
        this.gameStateConfig
    )

/**
 * The given config replaces whatever config the receiver holds.
 */
fun GameInfoData.getGameDataToSave(gameStateConfig: GameStateConfig) =
    encodeGameDataToSave(this.homeTeamStats, this.homePlayers, this.awayTeamStats, this.awayPlayers, gameStateConfig)

/**
 * A null config is saved as a default GameStateConfig, so the written array always has five
 * elements and reparsing gives a non-null config.
 */
fun GameInfoData.getGameDataToSave() =
    encodeGameDataToSave(this.homeTeamStats, this.homePlayers, this.awayTeamStats, this.awayPlayers, gameStateConfig = this.gameStateConfig ?: GameStateConfig())


private fun encodeGameDataToSave(
    homeTeamStats: TeamStats,
    homePlayers: List<Player>,
    awayTeamStats: TeamStats,
    awayPlayers: List<Player>,
    gameStateConfig: GameStateConfig
): String {
    val parserJson = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }

    // The order of these additions fixes the indices that parseGameInfoData reads.
    val gameStatsList = mutableListOf<JsonElement>().apply {
        add(
            parserJson.encodeToJsonElement(TeamStats.serializer(), homeTeamStats)
        )
        add(
            parserJson.encodeToJsonElement(ListSerializer(Player.serializer()), homePlayers)
        )
        add(
            parserJson.encodeToJsonElement(TeamStats.serializer(), awayTeamStats)
        )
        add(
            parserJson.encodeToJsonElement(ListSerializer(Player.serializer()), awayPlayers)
        )
        add(
            parserJson.encodeToJsonElement(GameStateConfig.serializer(), gameStateConfig)
        )
    }

    val jsonArray = JsonArray(gameStatsList)
    // Encoding the array and calling toString yields compact JSON text suitable for
    // parseGameInfoData.
    return parserJson.encodeToJsonElement(JsonArray.serializer(), jsonArray).toString()
}
// endregion
