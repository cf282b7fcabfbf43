/*
 * One settings store per preferences class. On the JVM each store is a properties file in the
 * core's data folder, written on every change. The stores are null until the start calls init,
 * and the preferences classes drop writes and read defaults while they are.
 */
package com.bravilin.core.data.shared_prefs

import com.russhwolf.settings.PropertiesSettings
import com.russhwolf.settings.Settings
import java.io.File
import java.util.Properties

object SettingsProvider {
    var authPrefsSettings: Settings? = null
        private set
    var configPrefsSettings: Settings? = null
        private set
    var gamePrefsSettings: Settings? = null
        private set
    var advertsPrefsSettings: Settings? = null
        private set

    fun init(dataFolder: File) {
        authPrefsSettings = fileSettings(File(dataFolder, "auth_prefs.properties"))
        configPrefsSettings = fileSettings(File(dataFolder, "config_prefs.properties"))
        gamePrefsSettings = fileSettings(File(dataFolder, "game_prefs.properties"))
        advertsPrefsSettings = fileSettings(File(dataFolder, "adverts_prefs.properties"))
    }

    private fun fileSettings(file: File): Settings {
        val properties = Properties()
        if (file.exists()) file.inputStream().use { properties.load(it) }
        return PropertiesSettings(properties) { changed ->
            file.outputStream().use { changed.store(it, null) }
        }
    }
}
