/*
 * Pairs 25 on/off slot fields with the 25 values of showConfig, one pair per ad scene. Each scene
 * method passes its pair to the private mode helper. Slots and showConfig are plain mutable fields
 * read at call time, so the next scene call sees any change.
 */
package com.bribeza.video.common.ad

/**
 * Ad switches of the show scenes, one slot a scene in the order AdShowManager shows them (set by
 * install source in AdShowManager.applySettingsForSource). A scene's mode for
 * AdShowManager.showAdByMode is its mode in showConfig while its slot is on, else 0 (no ad).
 */
class AdConfig {
    /**
     * Replacing this object swaps every scene value at once, while the slot fields keep their
     * values.
     */
    var showConfig = AdShowConfig()

    /**
     * All slots start at 1, so until one is changed each scene takes its value straight from
     * showConfig.
     */
    var slotEnabled1 = 1
    var slotEnabled2 = 1
    var slotEnabled3 = 1
    var slotEnabled4 = 1
    var slotEnabled5 = 1
    var slotEnabled6 = 1
    var slotEnabled7 = 1
    var slotEnabled8 = 1
    var slotEnabled9 = 1
    var slotEnabled10 = 1
    var slotEnabled11 = 1
    var slotEnabled12 = 1
    var slotEnabled13 = 1
    var slotEnabled14 = 1
    var slotEnabled15 = 1
    var slotEnabled16 = 1
    var slotEnabled17 = 1
    var slotEnabled18 = 1
    var slotEnabled19 = 1
    var slotEnabled20 = 1
    var slotEnabled21 = 1
    var slotEnabled22 = 1
    var slotEnabled23 = 1
    var slotEnabled24 = 1
    var slotEnabled25 = 1

    /**
     * Only exactly 1 counts as on: slot 2 or -1 with scene value 1 still gives 0, and slot 1 with
     * scene value 3 gives 3.
     */
    private fun mode(slotEnabled: Int, sceneMode: Int) = if (slotEnabled == 1) sceneMode else 0

    /**
     * Slot numbers follow declaration order: slot 1 goes with the first method, cold start, and
     * slot 25 with the last.
     */
    fun showColdStartMode() = mode(slotEnabled1, showConfig.coldStartApp)
    fun showHotStartAppMode() = mode(slotEnabled2, showConfig.hotStartApp)
    fun exitAlbumDialogMode() = mode(slotEnabled3, showConfig.exitAlbumDialog)
    fun editPicClickSaveMode() = mode(slotEnabled4, showConfig.editPicClickSave)
    /**
     * Paired by code with musicEditClickSelect, whatever the method name says about saving.
     */
    fun musicEditClickSaveMode() = mode(slotEnabled5, showConfig.musicEditClickSelect)
    /**
     * previewExit defaults to 0, so this returns 0 with slot 6 on until showConfig carries another
     * value.
     */
    fun previewExitMode() = mode(slotEnabled6, showConfig.previewExit)
    fun exitMusicAlbumEditMode() = mode(slotEnabled7, showConfig.exitMusicAlbumEdit)
    fun showExportGifSuccessMode() = mode(slotEnabled8, showConfig.exportGifSuccess)
    fun openTempDetailPageMode() = mode(slotEnabled9, showConfig.openTempDetailPage)
    fun openTempListPageMode() = mode(slotEnabled10, showConfig.openTempListPage)
    fun exitDeepEditMode() = mode(slotEnabled11, showConfig.deepEditBreakPage)
    fun exportVideoSuccessMode() = mode(slotEnabled12, showConfig.exportVideoSuccess)
    fun deepExportVideoSuccessMode() = mode(slotEnabled13, showConfig.deepExportVideoSuccess)
    /**
     * templateListExit also defaults to 0, so this scene gives 0 under a default showConfig too.
     */
    fun templateListExitMode() = mode(slotEnabled14, showConfig.templateListExit)
    fun normalRemoveWatermarkMode() = mode(slotEnabled15, showConfig.removeWatermark)
    fun deepEditRemoveWatermarkMode() = mode(slotEnabled16, showConfig.deepEditRemoveWaterMark)
    fun showCameraVideoExportMode() = mode(slotEnabled17, showConfig.openCameraResult)
    fun showCameraExitEditMode() = mode(slotEnabled18, showConfig.cameraExitEdit)
    fun resultPageClickViewMode() = mode(slotEnabled19, showConfig.resultPageClickView)
    fun clickDiscountBackMode() = mode(slotEnabled20, showConfig.exitDiscountPage)
    fun templateRecommendNormalMode() = mode(slotEnabled21, showConfig.templateRecommendNormal)
    fun specialExportVideoNormalMode() = mode(slotEnabled22, showConfig.specialExportVideoNormal)
    fun musicExportVideoSuccessMode() = mode(slotEnabled23, showConfig.musicExportVideoSuccess)
    fun exportMagicPicSuccessMode() = mode(slotEnabled24, showConfig.exportMagicPicSuccess)
    fun magicPicRemoveWatermarkMode() = mode(slotEnabled25, showConfig.magicPicRemoveWm)
}
