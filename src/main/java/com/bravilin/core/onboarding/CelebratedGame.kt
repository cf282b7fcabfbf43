package com.bravilin.core.onboarding

import com.bravilin.core.data.database.entities.GameResultSummary

// The first saved own game: its id and its result.
data class CelebratedGame(val gameId: String, val result: GameResultSummary)
