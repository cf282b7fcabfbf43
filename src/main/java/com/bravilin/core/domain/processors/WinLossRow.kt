/*
 * One team stat averaged over the season's wins and over its losses.
 */
package com.bravilin.core.domain.processors

data class WinLossRow(val stat: WinLossStat, val inWins: Float, val inLosses: Float)
