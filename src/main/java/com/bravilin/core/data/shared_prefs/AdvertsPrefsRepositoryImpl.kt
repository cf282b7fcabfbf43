/*
 * Counts app launches in the adverts settings store (SettingsProvider.advertsPrefsSettings). With
 * no store, the count reads 0 and increments are dropped.
 */
package com.bravilin.core.data.shared_prefs

import com.bravilin.core.domain.repositories.preferences.AdvertsPrefsRepository
import com.russhwolf.settings.Settings

class AdvertsPrefsRepositoryImpl : AdvertsPrefsRepository {
    private val LAUNCHES_COUNT = "LAUNCHES_COUNT"
    private val settings: Settings? = SettingsProvider.advertsPrefsSettings

    override fun incrementLaunchesCount() {
        settings?.putInt(LAUNCHES_COUNT, getLaunchesCount() + 1)
    }

    override fun getLaunchesCount(): Int = settings?.getInt(LAUNCHES_COUNT, 0) ?: 0
}
