/*
 * The example: does the host's part and no more. It starts the core on the data folder that the
 * setting names (see README).
 */
package com.bravilin.core.example

import com.bravilin.core.di.coreDataFolder
import com.bravilin.core.di.initKoin

fun main() {
    initKoin()
    println("Core started on ${coreDataFolder.absolutePath}")
}
