/*
 * These tests check the core's Koin start on a data folder: initKoin creates the folder and
 * records it as coreDataFolder, and the example's main does the same for the folder named by the
 * DATA_FOLDER_PROPERTY system property. The example's console output is captured and searched for
 * the dashboard line of the bundled sample. After each test, stop() stops Koin and clears the
 * property, so the next test starts fresh.
 */
package com.bravilin.core.di

import com.bravilin.core.example.main
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.koin.core.context.stopKoin
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

class KoinInitTest {
    @TempDir
    lateinit var tmp: File

    @AfterEach
    fun stop() {
        stopKoin()
        System.clearProperty(DATA_FOLDER_PROPERTY)
    }

    @Test
    fun `the start makes the data folder and starts koin on it`() {
        val folder = File(tmp, "data")
        // The folder does not exist beforehand; initKoin creates it.
        initKoin(folder)
        assertTrue(folder.isDirectory)
        assertEquals(folder, coreDataFolder)
    }

    @Test
    fun `the example starts the core on the folder the setting names and prints the sample's dashboard`() {
        // main() reads the data folder from this property, which stop() clears afterwards.
        System.setProperty(DATA_FOLDER_PROPERTY, File(tmp, "example").path)
        val out = ByteArrayOutputStream()
        val console = System.out
        // The PrintStream is set to flush automatically, so everything main() prints lands in out
        // before it is read.
        System.setOut(PrintStream(out, true))
        try {
            main()
        } finally {
            // System.out is put back even if main() throws, so later tests print to the console
            // again.
            System.setOut(console)
        }
        assertEquals(File(tmp, "example"), coreDataFolder)
        // The dashboard names Lakeside Hawks as the default team, the team of the bundled sample.
        assertTrue(out.toString().contains("FetchDashboardSuccess(lastGameInfo=DashboardInfo(defaultTeamName=Lakeside Hawks"))
    }
}
