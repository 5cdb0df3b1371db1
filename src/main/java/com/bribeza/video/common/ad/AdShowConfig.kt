/*
 * Holds one Int per ad scene, 25 in all, which AdConfig pairs with its slot fields so that a
 * scene's mode is the value here when the slot is 1. The values are not range-checked, so any Int
 * set here, such as 2 or -1, reaches AdConfig's callers unchanged. Because it is a data class with
 * all defaults, AdShowConfig() gives a full default set. copy(previewExit = 1) changes one scene
 * while keeping the rest, and the var fields can also be changed in place.
 */
package com.bribeza.video.common.ad

/*
* 各场景的广告展示配置
* */
data class AdShowConfig(

    var hotStartApp: Int = 1,
    var cameraExitEdit: Int = 1,
    var exportGifSuccess: Int = 1,
    var openCameraResult: Int = 1,
    var coldStartApp:Int=1,
    var magicPicRemoveWm: Int = 1,
    var removeWatermark: Int = 1,
    var exitMusicAlbumEdit: Int = 1,
    var exportVideoSuccess: Int = 1,
    var musicExportVideoSuccess: Int = 1,
    var previewExit: Int = 0,
    var musicEditClickSelect: Int = 1,
    var exportMagicPicSuccess:Int=1,
    var editPicClickSave: Int = 1,
    var resultPageClickView: Int = 1,
    var openTempListPage: Int = 1,
    var openTempDetailPage: Int = 1,
    var exitAlbumDialog: Int = 1,
    var exitDiscountPage:Int=1,
    var deepExportVideoSuccess:Int=1,
    var deepEditBreakPage:Int=1,
    var deepEditRemoveWaterMark:Int=1,
    var specialExportVideoNormal:Int=1,
    var templateRecommendNormal:Int=1,
    var templateListExit:Int=0
) {
    /**
     * Overrides the data-class toString but lists the same properties in the same order under the
     * label "AdShowConfig". When
     * a property is added to the constructor, it must also be added here, or it will silently drop
     * out of the printed text. Every field defaults to 1 except previewExit and templateListExit,
     * which default to 0.
     */
    override fun toString(): String {
        // The text is one long template in constructor order, so renaming a property also means
        // editing its label here; otherwise the printed name and the field name differ.
        return "AdShowConfig(hotStartApp=$hotStartApp, cameraExitEdit=$cameraExitEdit, exportGifSuccess=$exportGifSuccess, openCameraResult=$openCameraResult, coldStartApp=$coldStartApp, magicPicRemoveWm=$magicPicRemoveWm, removeWatermark=$removeWatermark, exitMusicAlbumEdit=$exitMusicAlbumEdit, exportVideoSuccess=$exportVideoSuccess, musicExportVideoSuccess=$musicExportVideoSuccess, previewExit=$previewExit, musicEditClickSelect=$musicEditClickSelect, exportMagicPicSuccess=$exportMagicPicSuccess, editPicClickSave=$editPicClickSave, resultPageClickView=$resultPageClickView, openTempListPage=$openTempListPage, openTempDetailPage=$openTempDetailPage, exitAlbumDialog=$exitAlbumDialog, exitDiscountPage=$exitDiscountPage, deepExportVideoSuccess=$deepExportVideoSuccess, deepEditBreakPage=$deepEditBreakPage, deepEditRemoveWaterMark=$deepEditRemoveWaterMark, specialExportVideoNormal=$specialExportVideoNormal, templateRecommendNormal=$templateRecommendNormal, templateListExit=$templateListExit)"
    }
}
