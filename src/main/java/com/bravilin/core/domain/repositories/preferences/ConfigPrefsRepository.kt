/*
 * The game configuration remembered between games.
 */
package com.bravilin.core.domain.repositories.preferences

import com.bravilin.core.presentation.features.basketball_court.entities.GameConfig

interface ConfigPrefsRepository {

    fun saveGameConfigToPrefs(config: GameConfig)

    fun getGameConfig(): GameConfig
}
