/*
 * A kept count out of a total, so 3 of 4 gives 75.0.
 */
package com.bravilin.core.domain.processors

data class Ratio(val kept: Int, val total: Int) {
    val pctg: Float get() = kept * 100f / total
}
