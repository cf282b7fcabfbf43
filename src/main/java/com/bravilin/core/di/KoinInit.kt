/*
 * The start of the core. The host (the app's UI) calls initKoin once, before it creates any view
 * model: it fixes the data folder that holds the databases and settings stores, then starts Koin
 * with the core's modules.
 */
package com.bravilin.core.di

import com.bravilin.core.data.shared_prefs.SettingsProvider
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import java.io.File

/** The system property, then the environment variable, that name the data folder. */
const val DATA_FOLDER_PROPERTY = "bravilin.dataFolder"
const val DATA_FOLDER_ENV = "BRAVILIN_DATA_FOLDER"

/** The folder that holds the core's databases and settings stores; set by initKoin. */
var coreDataFolder: File = File("bravilin-data")
    private set

fun defaultDataFolder(): File =
    File(System.getProperty(DATA_FOLDER_PROPERTY) ?: System.getenv(DATA_FOLDER_ENV) ?: "bravilin-data")

fun initKoin(dataFolder: File = defaultDataFolder()): KoinApplication {
    dataFolder.mkdirs()
    coreDataFolder = dataFolder
    SettingsProvider.init(dataFolder)
    return startKoin {
        modules(listOf(dataModule, viewModelsModule))
    }
}
