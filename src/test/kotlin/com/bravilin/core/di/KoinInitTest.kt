package com.bravilin.core.di

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin
import java.io.File

class KoinInitTest {
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        stopKoin()
    }

    @Test
    fun `the start makes the data folder and starts koin on it`() {
        val folder = File(tmp, "data")
        initKoin(folder)
        assertTrue(folder.isDirectory)
        assertEquals(folder, coreDataFolder)
    }
}
