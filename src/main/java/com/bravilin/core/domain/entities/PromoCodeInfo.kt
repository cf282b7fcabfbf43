/*
 * A redeemed promo code and the discount it gives.
 */
package com.bravilin.core.domain.entities

data class PromoCodeInfo(
    val promoCode: String,
    val discountType: DiscountType,
)

enum class DiscountType {
    NONE;

    companion object {
        /** The type stored under [value], or NONE when none matches. */
        fun from(value: String): DiscountType = entries.firstOrNull { it.name == value } ?: NONE
    }
}
