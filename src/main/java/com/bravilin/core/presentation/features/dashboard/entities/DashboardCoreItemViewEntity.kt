/*
 * The dashboard's stat leader cards, in the order points, assists, rebounds, steals, blocks,
 * efficiency, plus-minus. The desktop dashboard lays all seven out in a fixed grid; the mobile one
 * shows only the stats that have a leader.
 */
package com.bravilin.core.presentation.features.dashboard.entities

enum class DashboardStatType { POINTS, ASSISTS, REBOUNDS, STEALS, BLOCKS, EFFICIENCY, PLUS_MINUS }

data class DashboardCoreItemViewEntity(
    val statType: DashboardStatType,
    val playerStatInfo: PlayerStatInfo,
)

fun DashboardCoreViewEntity.toDashboardItemViewEntities(isDesktopDashboard: Boolean): List<DashboardCoreItemViewEntity> =
    with(playerStatsDashboardInfo) {
        listOf(points, assists, rebounds, steals, blocks, efficiency, plusMinus)
    }.mapIndexed { index, playerStatInfo -> DashboardCoreItemViewEntity(DashboardStatType.entries[index], playerStatInfo) }
        .filter { isDesktopDashboard || it.playerStatInfo.playerId.isNotEmpty() }
