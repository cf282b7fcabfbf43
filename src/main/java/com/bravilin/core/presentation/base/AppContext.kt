/*
 * Process-wide values shared by the core: the JSON format used for stored preferences and
 * payloads, and the flag that tells whether the game details were already refreshed from the
 * local cache in this process.
 */
package com.bravilin.core.presentation.base

import kotlinx.serialization.json.Json

object AppContext {
    val mainJson = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }

    var dbRefreshedWithLocalCache: Boolean = false
}
