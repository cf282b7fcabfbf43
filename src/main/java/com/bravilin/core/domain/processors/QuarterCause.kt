/*
 * Three causes that can be attributed to a quarter's result.
 */
package com.bravilin.core.domain.processors

enum class QuarterCause { TURNOVERS, SHOOTING, OFFENSIVE_REBOUNDS }
