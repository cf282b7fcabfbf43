/*
 * Flags as the databases store them: an INTEGER column holding 1 for true and 0 for false.
 */
package com.bravilin.core.utils

fun Boolean.fromBooleanToDbInt(): Int = if (this) 1 else 0

fun Int.fromDbIntToBoolean(): Boolean = this == 1
