/*
 * The project's own client of the app's server: HTTP and JSON to the base URL that a setting
 * names, carrying the stored auth token as a bearer token. Each call suspends on the IO
 * dispatcher; a server that can't be reached or answers with an error status makes the call
 * throw, and the caller decides what that failure means.
 */
package com.bravilin.core.data.remote

import com.bravilin.core.domain.entities.LiveGameInfo
import com.bravilin.core.domain.entities.PremiumStatusInfo
import com.bravilin.core.domain.repositories.preferences.AuthPrefsRepository
import com.bravilin.core.presentation.base.AppContext
import com.bravilin.core.presentation.features.user_type_survey.UserType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration

/** The system property, then the environment variable, that name the server's base URL. */
const val SERVER_URL_PROPERTY = "bravilin.serverUrl"
const val SERVER_URL_ENV = "BRAVILIN_SERVER_URL"
const val DEFAULT_SERVER_URL = "http://127.0.0.1:8080"

class BsaClientApi(private val authPrefsRepository: AuthPrefsRepository) {

    private val baseUrl: String =
        (System.getProperty(SERVER_URL_PROPERTY) ?: System.getenv(SERVER_URL_ENV) ?: DEFAULT_SERVER_URL).trimEnd('/')

    private val client: HttpClient = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build()

    private val json = AppContext.mainJson

    suspend fun fetchUserPremiumStatus(): PremiumStatusInfo =
        json.decodeFromString(PremiumStatusInfo.serializer(), send("GET", "/user/premium-status"))

    suspend fun setUserType(userType: UserType) {
        send("PUT", "/user/user-type", json.encodeToString(UserTypeBody.serializer(), UserTypeBody(userType.name)))
    }

    suspend fun setInstallAttribution(afStatus: String, mediaSource: String, campaign: String) {
        val body = InstallAttributionBody(afStatus = afStatus, mediaSource = mediaSource, campaign = campaign)
        send("PUT", "/user/install-attribution", json.encodeToString(InstallAttributionBody.serializer(), body))
    }

    suspend fun fetchMyFollowedTeamRoles(): List<FollowedTeamRole> =
        json.decodeFromString(send("GET", "/teams/followed/roles"))

    suspend fun fetchFollowedCategoryRoles(): List<FollowedCategoryRole> =
        json.decodeFromString(send("GET", "/categories/followed/roles"))

    /**
     * The live games of the given teams, by their server ids.
     */
    suspend fun fetchLiveGames(teamProdIds: List<String>): List<LiveGameInfo> {
        val query = teamProdIds.joinToString("&") { "teamProdId=" + URLEncoder.encode(it, Charsets.UTF_8) }
        return json.decodeFromString(send("GET", "/live-games?$query"))
    }

    private suspend fun send(method: String, path: String, body: String? = null): String =
        withContext(Dispatchers.IO) {
            val request = HttpRequest.newBuilder(URI.create(baseUrl + path))
                .header("Authorization", "Bearer ${authPrefsRepository.getAuthToken()}")
                .header("Content-Type", "application/json")
                .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
                .build()
            val response = client.send(request, HttpResponse.BodyHandlers.ofString())
            if (response.statusCode() !in 200..299) {
                throw IOException("$method $path answered ${response.statusCode()}: ${response.body()}")
            }
            response.body()
        }
}
