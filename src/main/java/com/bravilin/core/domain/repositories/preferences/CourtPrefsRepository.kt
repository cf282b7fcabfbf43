/*
 * The court screen's stored settings; no screen of the core reads one yet.
 */
package com.bravilin.core.domain.repositories.preferences

interface CourtPrefsRepository
