/*
 * When a game's result is offered for sharing; stored in the game config by its constant name.
 */
package com.bravilin.core.presentation.features.share_game_result

enum class ShareResultsConfig {
    HALF,
}
