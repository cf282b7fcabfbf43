/*
 * A passing partner (or duo) with its assisted baskets, their share of the total and their split
 * by points. The short name keeps only each player's shirt number.
 */
package com.bravilin.core.domain.processors

data class AssistReceiver(
    val name: String,
    val assists: Int,
    val pctg: Float,
    val twoPointers: Int,
    val threePointers: Int,
) {
    val shortName: String
        get() = name.split(DUO_SEPARATOR).joinToString(DUO_SEPARATOR) { it.substringBefore(' ') }
}

/** Between the passer and the scorer in a duo's name. */
const val DUO_SEPARATOR = " → "
