/*
 * The JSON bodies that BsaClientApi sends to the app's server and the role lists it reads back:
 * the user's role in each followed team (by the team's server id) and in each followed category.
 */
package com.bravilin.core.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class UserTypeBody(val userType: String)

@Serializable
data class InstallAttributionBody(val afStatus: String, val mediaSource: String, val campaign: String)

@Serializable
data class FollowedTeamRole(val teamProdId: String, val role: String)

@Serializable
data class FollowedCategoryRole(val categoryId: String, val role: String)
