/*
 * Declares the stored account and session settings: login details, auth and notification tokens,
 * store and backend premium status with its SKU, sync timestamps, user type, install attribution,
 * promo code and discount, review-prompt and sync-failure times, and a dismissed game id. Most
 * values come as save/get pairs. User type and attribution also carry a one-way synced flag, which
 * an argument-less call sets and an is...Synced check reads.
 */
package com.bravilin.core.domain.repositories.preferences

import com.bravilin.core.domain.entities.DiscountType
import com.bravilin.core.domain.entities.PromoCodeInfo
import com.bravilin.core.presentation.features.profile.SignUpAccountData
import com.bravilin.core.presentation.features.user_type_survey.UserType

interface AuthPrefsRepository {

    /**
     * Tells whether the user is logged in
     */
    fun isUserLoggedIn(): Boolean

    /**
     * Counterpart of getUserDetails, which is nullable, so readers must handle having no saved
     * details.
     */
    fun saveUserDetails(userData: SignUpAccountData)
    /**
     * Retrieves the user login credentials
     */
    fun getUserDetails(): SignUpAccountData?

    /**
     * Clears the user login credentials
     */
    fun clearUserDetails()

    fun saveAuthToken(authToken: String)

    fun getAuthToken(): String

    fun saveNotificationToken(notificationToken: String)

    fun getNotificationToken(): String

    /**
     * The premium flag and its SKU are saved in one call, and getPremiumSku reads the SKU back.
     */
    fun saveUserPremiumStatus(isUserPremium: Boolean, premiumSku: String)

    fun isUserPremium(): Boolean

    fun isTeamPremiumUser(): Boolean

    fun saveUserBackendPremiumStatus(isUserBePremium: Boolean)

    fun isUserBackendPremium(): Boolean

    fun getPremiumSku(): String

    fun saveReferralName(referralName: String)

    fun getReferralName(): String

    fun saveLastTimestamp(latestTimestamp: String)

    fun getLastTimestamp(): String

    fun saveLastCompetitionTimestamp(latestTimestamp: String)

    fun getLastCompetitionTimestamp(): String

    fun saveUserType(userType: UserType)

    fun getUserType(): UserType

    fun setUserTypeAsSynced()

    fun isUserTypeSynced(): Boolean

    fun saveInstallAttribution(afStatus: String, mediaSource: String, campaign: String)

    /**
     * The Triple keeps the save call's order: afStatus, mediaSource, campaign.
     */
    fun getInstallAttribution(): Triple<String, String, String>

    fun setInstallAttributionAsSynced()

    fun isInstallAttributionSynced(): Boolean

    fun savePromoCodeInfo(promoCodeInfo: PromoCodeInfo)

    fun savePromoCode(promoCode: String?)

    fun getPromoCode(): String?

    fun getPromoCodeInfo(): PromoCodeInfo

    fun saveDiscountType(discountType: DiscountType)

    fun getDiscountType(): DiscountType

    fun getLastReviewPromptTimestamp(): Long

    /**
     * Takes no time value, so the stored Long is taken when this is called.
     */
    fun saveLastReviewPromptTimestampAsNow()

    fun getLastSyncFailureTimestamp(): Long

    fun saveLastSyncFailureTimestampAsNow()

    fun getDismissedLastGameId(): String?

    fun saveDismissedLastGameId(gameId: String)
}
