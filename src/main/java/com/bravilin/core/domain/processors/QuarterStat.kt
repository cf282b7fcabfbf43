/*
 * Stats a quarter can be compared on, including rival offensive rebounds.
 */
package com.bravilin.core.domain.processors

enum class QuarterStat { SHOOTING, TURNOVERS, RIVAL_OFF_REBOUNDS, FREE_THROWS }
