/*
 * A team as the screens list it: its core info and whether the user may only view it.
 */
package com.bravilin.core.presentation.features.teams

data class TeamCoreViewEntity(
    val teamInfo: TeamCoreInfo,
    val isViewOnly: Boolean = false,
)
