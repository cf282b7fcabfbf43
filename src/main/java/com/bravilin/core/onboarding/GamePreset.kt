package com.bravilin.core.onboarding

// Coarse game setup presets: a preset sets the follow-up depth (and shooting flow).
enum class GamePreset { SIMPLE, COMPLETE, CUSTOM }
