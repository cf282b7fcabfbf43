package com.bravilin.core.domain.processors

/** A named partner with an assist count. */
data class DuoValue(val name: String, val assists: Int)
