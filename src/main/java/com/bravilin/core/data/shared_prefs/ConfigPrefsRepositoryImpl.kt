/*
 * Caches one GameConfig as a JSON string under a single key. It encodes on save and decodes on
 * read, both with the shared AppContext.mainJson. When nothing is stored, or no Settings store
 * exists, a default GameConfig() is returned.
 */
package com.bravilin.core.data.shared_prefs

import com.bravilin.core.domain.repositories.preferences.ConfigPrefsRepository
import com.bravilin.core.presentation.base.AppContext
import com.bravilin.core.presentation.features.basketball_court.entities.GameConfig
import com.russhwolf.settings.Settings

class ConfigPrefsRepositoryImpl : ConfigPrefsRepository {
    private val CONFIGURATION = "configuration"
    private val settings : Settings? = SettingsProvider.configPrefsSettings

    override fun saveGameConfigToPrefs(config: GameConfig) {
        val gameConfigJson = AppContext.mainJson.encodeToJsonElement(GameConfig.serializer(), config).toString()
        settings?.putString(CONFIGURATION, gameConfigJson)
    }

    override fun getGameConfig(): GameConfig {
        val cachedGameConfig = settings?.getString(CONFIGURATION, "") ?: ""
        // An empty string means nothing was saved, so GameConfig() is returned without calling the
        // decoder.
        return if (cachedGameConfig.isNotEmpty()) {
            AppContext.mainJson.decodeFromString(GameConfig.serializer(), cachedGameConfig)
        } else {
            GameConfig()
        }
    }
}
