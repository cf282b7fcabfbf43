package com.bravilin.core.domain.processors

/** Player stat compared between wins and losses. */
enum class PlayerWinLossStat { POINTS, EFG, REBOUNDS, ASSISTS, TURNOVERS, MINUTES, PLUS_MINUS }
