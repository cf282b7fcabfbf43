/*
 * Every move that can be tracked on the court: shots, rebounds, passes, fouls, substitutions and
 * time-outs, followed by the shot and turnover kinds that a move can carry as its subtype. Stored
 * games keep a move by its constant name.
 */
package com.bravilin.core.presentation.features.basketball_court.entities

enum class PlayerMove {
    FIELD_GOAL_MADE,
    FIELD_GOAL_MISSED,
    THREE_POINTS_MADE,
    THREE_POINTS_MISSED,
    FREE_THROW_MADE,
    FREE_THROW_MISSED,
    DEFENSIVE_REBOUND,
    OFFENSIVE_REBOUND,
    ASSIST,
    TURNOVER,
    STEAL,
    BLOCK,
    SHOT_REJECTED,
    DEFLECTION,
    PERSONAL_FOUL,
    PERSONAL_FOUL_RECEIVED,
    ABA_BONUS_POINT,
    SUB_IN,
    SUB_OUT,
    SHORT_TIME_OUT,
    LONG_TIME_OUT,
    CANCEL_LAST_MOVE,

    // Subtypes
    TECHNICAL_FOUL,
    OFFENSIVE_FOUL,
    BAD_PASS_VIOLATION,
    LAYUP,
    DRIVING_LAYUP,
    TIP_IN,
    DUNK,
    ALLEY_OOP,
}
