/*
 * The signed-in user's account, stored as JSON in the auth preferences.
 */
package com.bravilin.core.presentation.features.profile

import com.bravilin.core.presentation.base.AppContext
import kotlinx.serialization.Serializable

@Serializable
data class SignUpAccountData(
    val userId: String,
)

fun SignUpAccountData.toJson(): String = AppContext.mainJson.encodeToString(SignUpAccountData.serializer(), this)
