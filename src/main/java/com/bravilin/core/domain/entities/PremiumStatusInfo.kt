/*
 * The premium status that the app's server reports for the logged-in user: whether a subscription
 * is paid, and the product it was bought as ("" when none).
 */
package com.bravilin.core.domain.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PremiumStatusInfo(
    @SerialName("isPremium") private val isPremium: Boolean,
    @SerialName("premiumSku") private val sku: String,
) {
    fun isUserBackendPremium(): Boolean = isPremium

    fun getPremiumSku(): String = sku
}
