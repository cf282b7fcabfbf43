/*
 * Private to this file; pairs FourFactors values with the factors marked comparable.
 */
package com.bravilin.core.domain.processors

internal class Factors(
    val values: FourFactors,
    val comparable: Set<FourFactor>,
)
