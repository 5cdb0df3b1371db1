/*
 * Checks how YoloCache stores values by key prefix. The sp_key_ keys take simple values read with
 * typed getters, and the file_key_ keys take objects and lists read back with a class. Keys with
 * neither prefix are refused on write and absent on read. Every Item field has a default, so
 * Kotlin also gives Item a no-argument constructor. setUp calls init with the application before
 * every test.
 */
package com.bribeza.cache.storage

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YoloCacheTest {

    data class Item(val name: String = "", val count: Int = 0)

    @Before
    fun setUp() {
        YoloCache.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun valuesRoundTripThroughSharedPrefsAndFiles() {
        assertTrue(YoloCache.put("sp_key_count", 7))
        assertTrue(YoloCache.put("file_key_item", Item("a", 2)))
        assertTrue(YoloCache.put("file_key_list", listOf(Item("b", 3))))

        assertEquals(7, YoloCache.getInt("sp_key_count", 0))
        assertEquals(Item("a", 2), YoloCache.get<Item>("file_key_item", Item::class.java))
        // Only List::class.java is passed, yet the value read back must hold equal Item elements.
        assertEquals(listOf(Item("b", 3)), YoloCache.get<List<Item>>("file_key_list", List::class.java))
        // A list stored empty reads back empty (not as the default).
        assertTrue(YoloCache.put("file_key_none", emptyList<Item>()))
        // Here the element class Item is passed, and the one-item default must not come back for a
        // list stored empty.
        assertEquals(emptyList<Item>(), YoloCache.get("file_key_none", listOf(Item("d")), Item::class.java))
        assertTrue(YoloCache.contains("file_key_item"))

        assertTrue(YoloCache.delete("file_key_item"))
        assertFalse(YoloCache.contains("file_key_item"))
        assertNull(YoloCache.get<Item>("file_key_item", Item::class.java))
    }

    @Test
    fun missingOrUnreadableValuesGiveTheDefault() {
        assertEquals(5L, YoloCache.getLong("sp_key_absent", 5L))
        assertEquals("d", YoloCache.getString("sp_key_absent", "d"))
        YoloCache.put("sp_key_word", "null")
        // The stored word "null" reads as missing, so the default is returned.
        assertEquals("d", YoloCache.getString("sp_key_word", "d"))
        // A value stored as a string cannot be read as an int.
        YoloCache.put("sp_key_text", "abc")
        assertEquals(3, YoloCache.getInt("sp_key_text", 3))
    }

    @Test
    fun keysWithoutPrefixAreRejectedOnWriteAndAbsentOnRead() {
        assertFalse(YoloCache.contains("other_key"))
        assertNull(YoloCache.get<String>("other_key", String::class.java))
        // Reading or checking an unprefixed key gives null or false, but writing one throws
        // IllegalArgumentException.
        assertThrows { YoloCache.put("other_key", "v") }
    }

    @Test
    fun encryptedWriteFailsWithoutAKeyStore() {
        // Robolectric has no Android key store, so no encryptor is available and nothing is
        // written in plain text in its place.
        assertFalse(YoloCache.put("sp_key_secret", "v", true))
        assertFalse(YoloCache.contains("sp_key_secret"))
    }

    /**
     * Only IllegalArgumentException is caught; any other exception escapes and fails the test.
     */
    private fun assertThrows(block: () -> Unit) {
        try {
            block()
        } catch (e: IllegalArgumentException) {
            return
        }
        throw AssertionError("expected IllegalArgumentException")
    }
}
