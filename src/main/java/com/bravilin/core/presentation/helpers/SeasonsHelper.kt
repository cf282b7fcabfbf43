/*
 * Maps dates to season labels "start-end", where a season starts in September, and lists the
 * seasons offered around the current year.
 */
package com.bravilin.core.presentation.helpers

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import java.util.Date

/**
 * Calculates the season of the game in the way "yyyy-yyyy+1"
 * */
fun calculateSeasonOfTheGame(gameDate: Long) : String {
    // Any exception during conversion falls back to the current season.
    return try {
        getSeason(Date(gameDate))
    } catch (e: Exception) {
        getCurrentSeason()
    }
}

fun getCurrentSeason() = getSeason(Date())

fun getSeason(date: Date) : String {
    val dateTime =
        Instant.fromEpochMilliseconds(date.time).toLocalDateTime(TimeZone.currentSystemDefault())
    val year = dateTime.year
    val month = dateTime.monthNumber
    // Month 9 of year Y gives "Y-(Y+1)"; month 8 of the same year still gives "(Y-1)-Y".
    return if (month > 8) {
        "$year-${year.plus(1)}"
    } else {
        "${year.minus(1)}-$year"
    }
}

fun getSeasonsAvailable(): List<String> {
    val seasons = mutableListOf<String>()
    val currentMoment = Clock.System.now()
    val localDateTime = currentMoment.toLocalDateTime(TimeZone.currentSystemDefault())
    val year = localDateTime.year
    val threeSeasonPast = year.minus(3)
    val oneSeasonFuture = year.plus(1)
    // For current year Y this yields five labels, "(Y-3)-(Y-2)" through "(Y+1)-(Y+2)"; the second
    // loop runs once, for Y+1.
    for (i in threeSeasonPast..year) {
        seasons.add("$i-${i.plus(1)}")
    }

    for (i in year.plus(1)..oneSeasonFuture) {
        seasons.add("$i-${i.plus(1)}")
    }

    return seasons
}

fun String.transformToShortSeason(): String {
    // "1999-2000" becomes "99/00"; input without "-" makes the index 1 access throw.
    val seasonSplit = this.split("-")
    val startYear = seasonSplit[0].takeLast(2)
    val endYear = seasonSplit[1].takeLast(2)
    return "$startYear/$endYear"
}
