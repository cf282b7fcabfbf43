/*
 * One basket paired with the assist that set it up: who passed, who scored and the points.
 */
package com.bravilin.core.domain.processors

data class AssistedBasket(val assisterId: String, val scorerId: String, val points: Int)
