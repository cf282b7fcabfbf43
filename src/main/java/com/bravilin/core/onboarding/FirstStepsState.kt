/*
 * Snapshot of the checklist that decides whether it is shown. with returns a new copy and leaves
 * the original unchanged.
 */
package com.bravilin.core.onboarding

data class FirstStepsState(
    val done: Set<FirstStep>,
    val dismissed: Boolean,
    val eligible: Boolean,
) {
    val progress: Int get() = done.size
    /**
     * Complete only when all four entries are done.
     */
    val isComplete: Boolean get() = done.containsAll(FirstStep.entries)

    // Visible while eligible, not dismissed and not complete.
    val isVisible: Boolean get() = eligible && !dismissed && !isComplete

    // Adds a step; dismissed and eligible stay as they are.
    fun with(step: FirstStep): FirstStepsState =
        copy(done = done + step)
}
