/*
 * Runs the stand-in for the app's server (stubs/bsa_server.py) with README's command, on a free
 * port and a state file of the test's own, and reads back its request log and its state.
 */
package com.bravilin.core.data.remote

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.io.File

class StandInServer(folder: File, state: String? = null) : AutoCloseable {
    private val stateFile = File(folder, "bsa-state.json").also { file -> state?.let { file.writeText(it) } }
    private val logFile = File(folder, "bsa-requests.log")
    private val process = ProcessBuilder("python3", "stubs/bsa_server.py", "--port", "0", "--data", stateFile.path)
        .redirectError(logFile)
        .start()

    val url: String = process.inputStream.bufferedReader().readLine()?.substringAfter("listening on ")
        ?: error("the stand-in did not start: ${logFile.readText()}")

    /** How many requests the server took for a call, e.g. "PUT /user/user-type". */
    fun requests(call: String): Int = logFile.readLines().count { it.contains("\"$call") }

    fun state(): JsonObject =
        if (stateFile.exists()) Json.parseToJsonElement(stateFile.readText()).jsonObject else JsonObject(emptyMap())

    override fun close() {
        process.destroy()
        process.waitFor()
    }
}
