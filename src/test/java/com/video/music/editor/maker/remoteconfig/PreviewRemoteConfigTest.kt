/*
 * Checks that remote config values reach the cache that HallNearbyCoercing reads. YoloCache is set
 * up before each test. Values are placed on the FirebaseRemoteConfig instance and activated before
 * the config class's fetch method runs, so the order is set, activate, then fetch. The preview
 * test fetches once before any value is set and once after.
 */
package com.video.music.editor.maker.remoteconfig

import android.app.Application
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreviewRemoteConfigTest {

    @Before
    fun setUp() {
        YoloCache.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun blankValueKeepsTheCachedTypeAndJsonStoresItsPageType() {
        PreviewRemoteConfig.fetchHotPreviewClickUse()
        // With nothing fetched yet, the cached preview type reads "A".
        assertEquals("A", HallNearbyCoercing.getPreviewHotAb())

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setFetchedValues(
            mapOf(PreviewRemoteConfig.HOT_PREVIEW_PAGE_CLICK_USE to """{"config":{"page_type":"B"}}""")
        )
        remoteConfig.fetchAndActivate()
        PreviewRemoteConfig.fetchHotPreviewClickUse()
        // The page_type inside the JSON's config object, "B", replaces the cached "A".
        assertEquals("B", HallNearbyCoercing.getPreviewHotAb())
    }

    @Test
    fun albumBackReadsItsOwnKey() {
        FirebaseRemoteConfig.getInstance().apply {
            setFetchedValues(mapOf(AlbumBackConfig.ALBUM_BACK_23_02_V1 to """{"config":{"page_type":"C"}}"""))
            fetchAndActivate()
        }
        AlbumBackConfig.fetchAlbumBack()
        // The album-back key's own page_type ends up in the save-photo album text, not in the
        // preview type.
        assertEquals("C", HallNearbyCoercing.getSavePhotoAlbumText())
    }
}
