/*
 * A jersey number as it is shown.
 */
package com.bravilin.core.utils

fun Int.toSafePlayerNumber(): String = toString()

/** A number stored as text is shown the same way; text that is no number is shown as it is. */
fun String.toSafePlayerNumber(): String = trim().toIntOrNull()?.toSafePlayerNumber() ?: this
