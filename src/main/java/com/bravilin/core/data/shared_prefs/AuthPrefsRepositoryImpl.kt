/*
 * Stores and reads the signed-in user's session and account state as key/value pairs in one
 * Settings store: auth and notification tokens, the serialized profile, premium status, promo
 * code, survey user type, install attribution and several timestamps. Each method maps to one or a
 * few fixed keys, and nothing is cached in memory, so every getter reads the store afresh. Because
 * the store is nullable, a missing store drops all writes and makes reads return their fallbacks
 * ("", false, 0L or the current time). Login state is derived from the auth token, and
 * clearUserDetails resets the token, the profile and the attribution sync flag together.
 */
package com.bravilin.core.data.shared_prefs

import com.bravilin.core.domain.entities.DiscountType
import com.bravilin.core.domain.entities.PromoCodeInfo
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.base.AppContext
import com.bravilin.core.presentation.features.profile.SignUpAccountData
import com.bravilin.core.presentation.features.profile.toJson
import com.bravilin.core.presentation.features.user_type_survey.UserType
import com.russhwolf.settings.Settings
import kotlinx.datetime.Clock
import kotlin.time.ExperimentalTime

class AuthPrefsRepositoryImpl : AuthPrefsRepository {
    /**
     * Every access below goes through ?. on this field, so when the provider yields null, writes
     * do nothing and reads return their defaults.
     */
    private val settings : Settings? = SettingsProvider.authPrefsSettings
    private val AUTH_TOKEN = "auth_token"
    private val USER_DETAILS = "user_details"
    private val NOTIFICATION_TOKEN = "notification_token"
    private val IS_USER_PREMIUM = "is_user_premium"
    private val IS_USER_BE_PREMIUM = "is_user_be_premium"
    private val USER_PREMIUM_SKU = "user_premium_sku"
    private val REFERRAL_NAME = "referral_name"
    private val PROMO_CODE = "promo_code"
    private val DISCOUNT_TYPE = "discount_type"
    private val LAST_TIMESTAMP = "last_timestamp"
    private val LAST_COMPETITION_TIMESTAMP = "last_competition_timestamp"
    private val USER_TYPE = "user_type"
    private val IS_USER_TYPE_SYNCED = "is_user_type_synced"
    private val INSTALL_AF_STATUS = "install_af_status"
    private val INSTALL_MEDIA_SOURCE = "install_media_source"
    private val INSTALL_CAMPAIGN = "install_campaign"
    private val IS_INSTALL_ATTRIBUTION_SYNCED = "is_install_attribution_synced"
    private val LAST_REVIEW_PROMPT_TIMESTAMP = "last_review_prompt_timestamp"
    private val LAST_SYNC_FAILURE_TIMESTAMP = "last_sync_failure_timestamp"
    private val DISMISSED_LAST_GAME_ID = "dismissed_last_game_id"
    /**
     * The premium SKU is searched for this marker anywhere in the string, not just at the start.
     */
    private val TEAM_SUBSCRIPTION_PREFIX = "bsa_team_"

    override fun getAuthToken(): String = settings?.getString(AUTH_TOKEN, "") ?: ""
    
    override fun getNotificationToken(): String = settings?.getString(NOTIFICATION_TOKEN, "") ?: ""
    
    /**
     * The user counts as logged in when the stored token is non-empty. clearUserDetails writes ""
     * to the token, so this turns false after logout.
     */
    override fun isUserLoggedIn(): Boolean = getAuthToken().isNotEmpty()
    
    override fun saveUserDetails(userData: SignUpAccountData) {
        val userJsonData: String = userData.toJson()
        settings?.putString(USER_DETAILS, userJsonData)
    }

    /**
     * An empty string counts as absent because clearUserDetails stores "" rather than removing the
     * key. Only a non-empty value is decoded, using the shared AppContext.mainJson.
     */
    override fun getUserDetails(): SignUpAccountData? {
        val jsonUser: String? =  settings?.getStringOrNull(USER_DETAILS)
        return if (jsonUser != null && jsonUser.isNotEmpty()) {
            AppContext.mainJson.decodeFromString(SignUpAccountData.serializer(), jsonUser)
        } else {
            null
        }
    }
    
    override fun saveAuthToken(authToken: String) {
        settings?.putString(AUTH_TOKEN, authToken)
    }
    
    /**
     * Blanks the profile and the token, and clears the attribution sync flag so attribution counts
     * as unsynced again. Premium, promo, user type and timestamp keys are kept.
     */
    override fun clearUserDetails() {
        settings?.putString(USER_DETAILS, "")
        settings?.putString(AUTH_TOKEN, "")
        settings?.putBoolean(IS_INSTALL_ATTRIBUTION_SYNCED, false)
    }
    
    override fun saveNotificationToken(notificationToken: String) {
        settings?.putString(NOTIFICATION_TOKEN, notificationToken)
    }
    
    /**
     * The SKU is kept only alongside a true flag. A false flag blanks it, so a leftover team SKU
     * cannot keep isTeamPremiumUser true.
     */
    override fun saveUserPremiumStatus(isUserPremium: Boolean, premiumSku: String) {
        settings?.putBoolean(IS_USER_PREMIUM, isUserPremium)
        if (isUserPremium) {
            settings?.putString(USER_PREMIUM_SKU, premiumSku)
        } else {
            settings?.putString(USER_PREMIUM_SKU, "")
        }
    }
    
    override fun isUserPremium(): Boolean = settings?.getBoolean(IS_USER_PREMIUM, false) ?: false
    
    /**
     * Both conditions are needed. For example, flag true with SKU "bsa_team_yearly" gives true,
     * while the same SKU with flag false, or flag true with "monthly", gives false.
     */
    override fun isTeamPremiumUser(): Boolean {
        return isUserPremium() && getPremiumSku().contains(TEAM_SUBSCRIPTION_PREFIX)
    }
    
    override fun getPremiumSku(): String = settings?.getString(USER_PREMIUM_SKU, "") ?: ""
    
    /**
     * The backend-reported status lives under its own key, so saveUserPremiumStatus never changes
     * it.
     */
    override fun saveUserBackendPremiumStatus(isUserBePremium: Boolean) {
        settings?.putBoolean(IS_USER_BE_PREMIUM, isUserBePremium)
    }
    
    override fun isUserBackendPremium(): Boolean = settings?.getBoolean(IS_USER_BE_PREMIUM, false) ?: false
    
    override fun getReferralName(): String = settings?.getString(REFERRAL_NAME, "") ?: ""
    
    override fun saveReferralName(referralName: String) {
        settings?.putString(REFERRAL_NAME, referralName)
    }

    override fun saveLastTimestamp(latestTimestamp: String) {
        settings?.putString(LAST_TIMESTAMP, latestTimestamp)
    }

    /**
     * When nothing is stored, the current time in seconds is returned but not written back, so
     * repeated calls before a save return a moving value. getLastCompetitionTimestamp behaves the
     * same way.
     */
    @OptIn(ExperimentalTime::class)
    override fun getLastTimestamp(): String {
        return settings?.getString(LAST_TIMESTAMP, getCurrentSecondsSinceEpoch()) ?: getCurrentSecondsSinceEpoch()
    }

    override fun saveLastCompetitionTimestamp(latestTimestamp: String) {
        settings?.putString(LAST_COMPETITION_TIMESTAMP, latestTimestamp)
    }

    @OptIn(ExperimentalTime::class)
    override fun getLastCompetitionTimestamp(): String {
        return settings?.getString(LAST_COMPETITION_TIMESTAMP, getCurrentSecondsSinceEpoch()) ?: getCurrentSecondsSinceEpoch()
    }

    @OptIn(ExperimentalTime::class)
    private fun getCurrentSecondsSinceEpoch(): String {
        return (Clock.System.now().toEpochMilliseconds() / 1000).toString()
    }

    @OptIn(kotlin.time.ExperimentalTime::class)
    private fun nowInSeconds(): Long = Clock.System.now().toEpochMilliseconds() / 1000

    /**
     * 0L means no prompt time has been recorded yet. The same holds for the sync failure time.
     */
    override fun getLastReviewPromptTimestamp(): Long =
        settings?.getLong(LAST_REVIEW_PROMPT_TIMESTAMP, 0L) ?: 0L

    override fun saveLastReviewPromptTimestampAsNow() {
        settings?.putLong(LAST_REVIEW_PROMPT_TIMESTAMP, nowInSeconds())
    }

    override fun getLastSyncFailureTimestamp(): Long =
        settings?.getLong(LAST_SYNC_FAILURE_TIMESTAMP, 0L) ?: 0L

    override fun saveLastSyncFailureTimestampAsNow() {
        settings?.putLong(LAST_SYNC_FAILURE_TIMESTAMP, nowInSeconds())
    }

    /**
     * Returns null when nothing was saved. Unlike the profile, an empty string is returned as is.
     */
    override fun getDismissedLastGameId(): String? =
        settings?.getStringOrNull(DISMISSED_LAST_GAME_ID)

    override fun saveDismissedLastGameId(gameId: String) {
        settings?.putString(DISMISSED_LAST_GAME_ID, gameId)
    }

    override fun saveUserType(userType: UserType) {
        settings?.putString(USER_TYPE, userType.name)
    }

    /**
     * A missing key reaches UserType.from as "". getDiscountType passes "" to DiscountType.from in
     * the same way.
     */
    override fun getUserType(): UserType {
        return UserType.from(settings?.getString(USER_TYPE, "")  ?: "")
    }

    override fun setUserTypeAsSynced() {
        settings?.putBoolean(IS_USER_TYPE_SYNCED, true)
    }

    override fun isUserTypeSynced(): Boolean {
        return settings?.getBoolean(IS_USER_TYPE_SYNCED, false) ?: false
    }

    /**
     * The three values are written as separate puts.
     */
    override fun saveInstallAttribution(afStatus: String, mediaSource: String, campaign: String) {
        settings?.putString(INSTALL_AF_STATUS, afStatus)
        settings?.putString(INSTALL_MEDIA_SOURCE, mediaSource)
        settings?.putString(INSTALL_CAMPAIGN, campaign)
    }

    /**
     * The order is status, media source, then campaign, matching saveInstallAttribution's
     * parameters. Each missing part is "".
     */
    override fun getInstallAttribution(): Triple<String, String, String> {
        return Triple(
            first = settings?.getString(INSTALL_AF_STATUS, "") ?: "",
            second = settings?.getString(INSTALL_MEDIA_SOURCE, "") ?: "",
            third = settings?.getString(INSTALL_CAMPAIGN, "") ?: ""
        )
    }

    override fun setInstallAttributionAsSynced() {
        settings?.putBoolean(IS_INSTALL_ATTRIBUTION_SYNCED, true)
    }

    override fun isInstallAttributionSynced(): Boolean {
        return settings?.getBoolean(IS_INSTALL_ATTRIBUTION_SYNCED, false) ?: false
    }

    override fun savePromoCodeInfo(promoCodeInfo: PromoCodeInfo) {
        savePromoCode(promoCodeInfo.promoCode)
        saveDiscountType(promoCodeInfo.discountType)
    }
    
    /**
     * A null code is stored as "", which getPromoCode maps back to null.
     */
    override fun savePromoCode(promoCode: String?) {
        settings?.putString(PROMO_CODE, promoCode ?: "")
    }

    /**
     * Blank values come back as null. This covers whitespace-only codes and the "" written for a
     * null code.
     */
    override fun getPromoCode(): String? =
        settings?.getString(PROMO_CODE, "")?.takeIf { it.isNotBlank() }

    /**
     * Turns a null code back into "" so the PromoCodeInfo always gets a non-null code.
     */
    override fun getPromoCodeInfo(): PromoCodeInfo =
        PromoCodeInfo(promoCode = getPromoCode() ?: "", discountType = getDiscountType())

    override fun saveDiscountType(discountType: DiscountType) {
        settings?.putString(DISCOUNT_TYPE, discountType.name)
    }

    override fun getDiscountType(): DiscountType {
        return DiscountType.from(settings?.getString(DISCOUNT_TYPE, "")  ?: "")
    }
}
