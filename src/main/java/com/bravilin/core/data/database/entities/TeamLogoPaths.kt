/*
 * A stored team's logo paths: the local file and the remote address.
 */
package com.bravilin.core.data.database.entities

data class TeamLogoPaths(
    val localTeamLogo: String?,
    val remoteTeamLogo: String?,
)
