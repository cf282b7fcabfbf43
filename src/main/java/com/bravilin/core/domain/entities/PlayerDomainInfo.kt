/*
 * A stored roster player: ids, name, jersey number as text and picture address.
 */
package com.bravilin.core.domain.entities

data class PlayerDomainInfo(
    val localId: String,
    val teamLocalId: String,
    val playerName: String,
    val playerNumber: String,
    val remotePlayerPic: String = "",
)
