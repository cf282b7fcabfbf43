/*
 * Where a stored game stands, with the value the games database keeps in its status column.
 */
package com.bravilin.core.domain.entities

enum class GameStatus(val dbValue: String) {
    IN_PROGRESS("IN_PROGRESS"),
    FINISHED("FIN");

    companion object {
        fun fromDbValue(value: String): GameStatus = entries.firstOrNull { it.dbValue == value } ?: IN_PROGRESS
    }
}
