/*
 * Pairs a quarter number with an average difference as a Float.
 */
package com.bravilin.core.domain.processors

data class QuarterAverage(val quarter: Int, val averageDifference: Float)
