/*
 * The kind of user, as answered in the user type survey and stored by its name.
 */
package com.bravilin.core.presentation.features.user_type_survey

enum class UserType {
    COACH,
    ASSISTANT_COACH,
    CLUB_OR_TEAM,
    UNKNOWN;

    companion object {
        /** The type stored under [value], or UNKNOWN when none matches. */
        fun from(value: String): UserType = entries.firstOrNull { it.name == value } ?: UNKNOWN
    }
}
