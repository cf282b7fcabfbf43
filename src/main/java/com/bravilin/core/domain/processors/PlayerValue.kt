/*
 * Associates a player name with one integer value.
 */
package com.bravilin.core.domain.processors

data class PlayerValue(val name: String, val value: Int)
