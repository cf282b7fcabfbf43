/*
 * The court screen's settings; nothing in the core reads or writes one yet.
 */
package com.bravilin.core.data.shared_prefs

import com.bravilin.core.domain.repositories.preferences.CourtPrefsRepository

class CourtPrefsRepositoryImpl : CourtPrefsRepository
