/*
 * The count of app launches that decides when ads may be shown.
 */
package com.bravilin.core.domain.repositories.preferences

interface AdvertsPrefsRepository {

    fun incrementLaunchesCount()

    fun getLaunchesCount(): Int
}
