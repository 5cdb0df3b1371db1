/*
 * Wraps one visual layer of the recorder preview, such as an image, overlay, blend, watermark,
 * particle or face layer, and sends each setter that changes internalFrame through
 * runOnPreviewThread. That method runs the change at once when the caller is already on the
 * preview handler's thread, and posts it there otherwise. Static factories build the underlying
 * VisualM. The constructor gives that visual the full video size from the recorder config when its
 * display rect is empty. FaceFrame keeps an ordered filter list in a FilterParam and resends the
 * whole list through setFilters after each change, while progress updates and layer removal go
 * through previewUtil.
 */
package com.alvaza.recorder.modal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.AssetStreamFeature;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.RecorderPreviewUtil;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.RecorderManager;
import com.alvaza.utils.internal.VirtualVideoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 包装for mRecorderSurface component; 比如： 水印，图片等
 */
public class PreviewFrame {
	/**
	 * Stored before previewUtil.applyLayerFeature(this) is called, so the value is already current
	 * when that call receives this frame.
	 */
	private float progress;
	/**
	 * 创建时，在设置
	 */
	public final RecorderPreviewUtil previewUtil;
	/**
	 * Stays null until setFrameParent is called, which FrameGroup.createGroup does for each frame
	 * it merges.
	 */
	private FrameGroup frameParent;
	/**
	 * The one visual this wrapper drives for its whole life. It is final, so FrameGroup can read
	 * it directly through getInternalFrame when building a group.
	 */
	public final VisualM internalFrame;

	/**
	 * Passes the constant 2000 as the first ImageObject argument. The other factories pass 1004, 0
	 * or 1006 in that position.
	 */
	public static ImageLayer createOverlayFrame(int eWidth, int eHeight,
			RecorderPreviewUtil previewUtil) {
		return new ImageLayer(new ImageObject(
                2000,
				eWidth, eHeight), previewUtil);
	}

	/**
	 * Mix parameter and color key are set on the BlendVisualM before it is wrapped. The
	 * constructor then runs, so a blend whose display rect is still empty also gets the full-video
	 * bounds.
	 */
	public static PreviewFrame createBlendFrame(int type, int mixParam,
			int colorKey, RecorderPreviewUtil previewUtil) {
        BlendVisualM blend = new BlendVisualM(0, type);
        blend.setMixParam(mixParam);
        blend.setColorKey(colorKey);
        return new PreviewFrame(blend, previewUtil);
	}

    /**
     * Decodes the watermark image from watermark.getPath() through AssetStreamFeature, copies its
     * pixels into an ImageObject, places that object against the recorder's video size with
     * VirtualVideoUtils.setupWatermarkObject, and wraps it. Returns null when decoding yields no
     * bitmap or when an IOException is thrown, which is swallowed.
     */
    public static PreviewFrame createWatermarkFrame(Context context, Watermark watermark, RecorderPreviewUtil previewUtil) {
        try {
            InputStream is = AssetStreamFeature.openStream(context,watermark.getPath());
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap != null) {
                try {
                    // 将位图像素复制为 ImageObject 的原始数据
                    ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                    // The buffer is sized by getByteCount, so it holds exactly the bitmap's pixel
                    // bytes. For example, a 100x50 ARGB_8888 bitmap uses 4 bytes per pixel and
                    // gives a buffer of 20000 bytes.
                    bitmap.copyPixelsToBuffer(buffer);
                    ImageObject imageObject = new ImageObject(1004, buffer.array(),bitmap.getWidth(), bitmap.getHeight());
                    VirtualVideoUtils.setupWatermarkObject(watermark,new BaseVirtual.Size(RecorderManager.getInstance().getConfig().getVideoWidth(),
                            RecorderManager.getInstance().getConfig().getVideoHeight()), bitmap.getWidth(), bitmap.getHeight(), imageObject);
                    return new PreviewFrame(imageObject,previewUtil);
                }finally {
                    // Runs after the ImageObject has taken buffer.array(), an array separate from
                    // the bitmap, so recycling does not touch the copied pixels. It also runs when
                    // the setup throws.
                    bitmap.recycle();
                }
            }
            // Reached only when decodeStream returned null. The stream is closed here and the
            // method then falls through to return null.
            is.close();
        } catch (IOException e) {
        }
        return null;
	}

	public static PreviewFrame createParticleFrame(ParticleEffect particleEffect,RecorderPreviewUtil previewUtil) {
		return new PreviewFrame(particleEffect, previewUtil);
	}

    public static PreviewFrame createImageFrame(int eWidth, int eHeight, RecorderPreviewUtil previewUtil) {
        return new PreviewFrame(new ImageObject(0, eWidth, eHeight),
                previewUtil);
    }

	/**
	 * Rect.isEmpty is true when the width or the height is zero or less. In that case the visual
	 * gets the whole video frame: a 720x1280 config gives the rect 0,0,720,1280. Off the preview
	 * thread, setBounds only posts that change, so it is applied after the constructor returns.
	 */
	public PreviewFrame(VisualM visualM, RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
		this.internalFrame = visualM;
		if (internalFrame.getDisplayRect().isEmpty()){
            setBounds(new Rect(0,0,getRecorderConfig().getVideoWidth(),getRecorderConfig().getVideoHeight()));
        }
	}

	/**
	 * Reads the singleton config on each call, so the video size used is the one current at that
	 * moment.
	 */
	private RecorderConfig getRecorderConfig() {
        return RecorderManager.getInstance().getConfig();
	}

	public PreviewFrame setFrameIndex(int eframeIndex) {
		runOnPreviewThread(new Runnable() {
			@Override
			public void run() {
				internalFrame.setRotationDegrees(eframeIndex);
			}
		});
		return this;
	}

	public PreviewFrame setSize(int eWidth, int eHeight) {
		runOnPreviewThread(new Runnable() {
			@Override
			public void run() {
				internalFrame.setSize2(eWidth, eHeight);
			}
		});
		return this;
	}

	/**
	 * Differs from setBounds only in calling setRectPair instead of setRects. Both pass null as
	 * the second rect.
	 */
	public PreviewFrame setRegion(Rect rect) {
		runOnPreviewThread(new Runnable() {
			@Override
			public void run() {
				internalFrame.setRectPair(rect, null);
			}
		});
		return this;
	}

	public PreviewFrame setFilters(List<VisualFilterConfig> filterList) {
        // The list is copied when the update is posted, so callers that keep changing the same
        // list, even while an earlier update runs on the preview thread, do not affect it.
        final List<VisualFilterConfig> filterConfigList = filterList == null ? null : new ArrayList<>(filterList);
        runOnPreviewThread(new Runnable() {
            @Override
            public void run() {
                // The first filter goes in through addFilterAt with true, and the rest follow in
                // order through addFilter before refreshAll runs. For example, [A, B, C] gives
                // addFilterAt(A), then addFilter(B), then addFilter(C).
                if (filterConfigList != null && filterConfigList.size() > 0) {
                    internalFrame.addFilterAt(filterConfigList.get(0).getId(),filterConfigList.get(0).build(),true);
                    for (int i=1;i<filterConfigList.size();i++) {
                        internalFrame.addFilter(filterConfigList.get(i).getId(),filterConfigList.get(i).build());
                    }
                    internalFrame.refreshAll();
                }else {
                    // A null or empty list lands here and calls setFilterIndexOnly(0) instead of
                    // adding filters.
                    internalFrame.setFilterIndexOnly(0);
                }
            }
        });
		return this;
	}

	public PreviewFrame setVisible(boolean enable) {
		runOnPreviewThread(new Runnable() {
			@Override
			public void run() {
				internalFrame.setEnabled(enable);
			}
		});
		return this;
	}

	/**
	 * Not posted to the preview thread. The field is set and applyLayerFeature is called on the
	 * caller's own thread.
	 */
	public void setProgress(float curProgress) {
		this.progress = curProgress;
		previewUtil.applyLayerFeature(this);
	}

	public void setFrameParent(FrameGroup frameParent) {
		this.frameParent = frameParent;
	}

    /**
     * Compares the handler's looper with the current thread's looper. On a match the runnable runs
     * synchronously, so the change is done before the setter returns. Otherwise it is queued on
     * the handler and runs after updates posted earlier, in posting order.
     */
    public void runOnPreviewThread(Runnable runnable) {
        if (previewUtil.getHandler().getLooper() == Looper.myLooper()) {
            runnable.run();
        }else {
            previewUtil.getHandler().post(runnable);
        }
    }

	/**
	 * 设置矩形
	 */
	public PreviewFrame setBounds(final Rect rect) {
		runOnPreviewThread(new Runnable() {
			@Override
			public void run() {
				internalFrame.setRects(rect,null);
			}
		});
		return this;	
	}
	/**
	 * Returns internalFrame.getBaseHeight(), which holds the unrotated width.
	 */
	public int getWidth() {
		return internalFrame.getBaseHeight();
	}

	public int getHeight() {
		return internalFrame.getBaseWidth();
	}

	public VisualM getInternalFrame() {
		return internalFrame;
	}

	public FrameGroup getFrameParent() {
		return frameParent;
	}

    /**
     * Releases the visual when the wrapper is garbage-collected. The finally block makes sure
     * Object.finalize still runs if release throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            internalFrame.release();
        } finally {
            super.finalize();
        }
    }

	public float getProgress() {
		return progress;
	}
	/**
	 * Returns internalFrame.getTrackIndex().
	 */
	public int getTrackIndex() {
		return internalFrame.getTrackIndex();
	}
	/**
	 * A frame counts as valid exactly when its visual reports isFlag64Set.
	 */
	public boolean isValid(){
		return internalFrame.isFlag64Set();	
	}
	/**
	 * Frees the visual on the calling thread, without going through runOnPreviewThread.
	 */
	public void release(){
		if (internalFrame != null) {
			internalFrame.release();
		}
	}
	/**
	 * Detaches the layer from previewUtil but leaves internalFrame unreleased, unlike destroy.
	 */
	public void removeFromPreview(){
		previewUtil.removeLayer(this);
	}
	/**
	 * The layer is removed from previewUtil first, and only then is its visual released.
	 */
	public void destroy() {
		previewUtil.removeLayer(this);
        release();
	}


    @Override
    public String toString() {
        return "Frame{" +
                "mProgress=" + progress +
                ", previewUtil=" + previewUtil +
                ", mFrameParent=" + frameParent +
                ", mInternalFrame=" + internalFrame +
                '}';
    }
    /**
     * 实时管理 FilterParam 参数
     */
    public static class FaceFrame extends PreviewFrame{
        /**
         * Holds the ordered filter list visualFilters, plus references to its parts (lookup
         * filter, tone list, skin beauty, face adjustment and extra). Each part can then be found
         * again and removed from the list on its own.
         */
        private FilterParam filterParam = new FilterParam();


        /**
         * Passes the constant 1006 as the first ImageObject argument.
         */
        public static FaceFrame createFaceFrame(int eWidth, int eHeight, RecorderPreviewUtil previewUtil) {
            return new FaceFrame(new ImageObject(1006, eWidth, eHeight),
                    previewUtil);
        }

        public FaceFrame(VisualM visualM, RecorderPreviewUtil previewUtil) {
            super(visualM, previewUtil);
            // Texture mode becomes the vertical flip and a mirrored preview becomes the horizontal
            // flip, both read from RecorderManager when the frame is built.
            setRenderFlags(RecorderManager.getInstance().isTextureMode(),RecorderManager.getInstance().isPreviewMirrored());
            visualM.setLocked(true);
        }

        /**
         * lookUp(LUT/颜色集) 滤镜
         * @param context Context
         * @param filter VisualFilterConfig
         */
        public void setFilter(Context context , VisualFilterConfig filter) {
            // The previous lookup filter is removed before the new one is appended at the end, so
            // repeated calls swap it instead of stacking. A null filter only removes the old one
            // before the list is resent.
            if (filterParam.mLookUpFilterConfig != null){
                filterParam.visualFilters.remove(filterParam.mLookUpFilterConfig);
                filterParam.mLookUpFilterConfig = null;
            }
            filterParam.mLookUpFilterConfig = filter;
            if (filter != null){
                filterParam.visualFilters.add(filter);
            }
            setFilters(filterParam.visualFilters);
        }

        /**
         * lookUp(LUT/颜色集) 滤镜
         * @param context Context
         * @param lutPath String
         */
        public void setFilterPath(Context context ,String lutPath){
            if (filterParam.mLookUpFilterConfig != null){
                filterParam.visualFilters.remove(filterParam.mLookUpFilterConfig);
                filterParam.mLookUpFilterConfig = null;
            }
            // A lookup filter is rebuilt from lutPath only if FileUtils.isExist finds the path.
            // Otherwise the list is resent with no lookup filter at all.
            if (FileUtils.isExist(context,lutPath)) {
                filterParam.mLookUpFilterConfig = new VisualFilterConfig(lutPath);
                filterParam.visualFilters.add(filterParam.mLookUpFilterConfig);
            }
            setFilters(filterParam.visualFilters);
        }

        /**
         * 滤镜列表
         * @param context Context
         * @param filterConfigList list
         */
        public void setFilterList(Context context , List<VisualFilterConfig> filterConfigList){
            // The previous tone list's entries are removed from the chain, then that list is
            // cleared. It is a copy of the caller's list, so the caller's list stays as it is and
            // may be passed again.
            if (filterParam.mToneList != null){
                for(VisualFilterConfig config : filterParam.mToneList) {
                    // List.remove(Object) drops only the first element equal to config, so each
                    // tone entry removes one occurrence.
                    filterParam.visualFilters.remove(config);
                }
                filterParam.mToneList.clear();
            }

           filterParam.mToneList = filterConfigList == null ? null : new ArrayList<>(filterConfigList);
            // A null or empty list leaves no tone filters. A non-empty list appends its entries,
            // in order, after whatever visualFilters already holds.
            if (filterParam.mToneList!= null && filterParam.mToneList.size()>0) {
                filterParam.visualFilters.addAll(filterParam.mToneList);
            }
            setFilters(filterParam.visualFilters);


        }

        public FilterParam getFilterParam() {
            return filterParam;
        }


        /**
         * 滤镜强度
         * @param strength
         */
        public void setFilterStrength(float strength) {
            // Strength only applies to the lookup filter. Without one, the call changes nothing
            // and does not resend the list.
            if (filterParam.mLookUpFilterConfig != null) {
                filterParam.mLookUpFilterConfig.setDefaultValue(strength);
                setFilters(filterParam.visualFilters);
            }
        }

        /**
         * 美颜
         * @param flag true 开启美颜
         */
        public FaceFrame setSkinBeautyEnabled(boolean flag) {
            // Enabling inserts one new SkinBeauty at the front of the list; enabling again only
            // resends the list. Disabling when no SkinBeauty exists returns before setFilters, so
            // no update is posted.
            if (flag){
                if (filterParam.mSkinBeauty == null) {
                    filterParam.mSkinBeauty = new VisualFilterConfig.SkinBeauty();
                    filterParam.visualFilters.add(0, filterParam.mSkinBeauty);
                }
            }else {
                if (filterParam.mSkinBeauty == null){
                    return this;
                }
                filterParam.visualFilters.remove(filterParam.mSkinBeauty);
                filterParam.mSkinBeauty = null;
            }
            setFilters(filterParam.visualFilters);
            return this;
        }

        /**
         * 美颜
         * @param skinBeauty SkinBeauty
         * @return FaceFrame
         */
        public FaceFrame setSkinBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
            // Copies values into the existing entry, which keeps its place in the list. The call
            // has no effect until setSkinBeautyEnabled(true) has created that entry.
            if (filterParam.mSkinBeauty != null){
                filterParam.mSkinBeauty.copyValue(skinBeauty);
                setFilters(filterParam.visualFilters);
			}
            return this;
        }

        /**
         * 人脸调整
         * @param config FaceAdjustment
         * @return FaceFrame
         */

        public FaceFrame setFaceAdjustment(VisualFilterConfig.FaceAdjustment config) {
            // A null config removes the adjustment, and resends the list only if one was present.
            // The stored entry is either config.copy() or an entry updated through copyValue,
            // never config itself, so later edits to the caller's object need another call.
            if (config == null) {
                if (filterParam.mFaceAdjustment != null){
                    filterParam.visualFilters.remove(filterParam.mFaceAdjustment);
                    filterParam.mFaceAdjustment = null;
                    setFilters(filterParam.visualFilters);
                }
            }else {
                if (filterParam.mFaceAdjustment != null){
                    filterParam.mFaceAdjustment.copyValue(config);
                    // If the kept entry is no longer in visualFilters, updating its values also
                    // puts it back at the front.
                    if (filterParam.visualFilters.indexOf(filterParam.mFaceAdjustment) == -1){
                        filterParam.visualFilters.add(0,filterParam.mFaceAdjustment);
                    }
                }else {
                    filterParam.mFaceAdjustment = config.copy();
                    // Entries inserted at index 0 push earlier ones back. Enabling skin beauty,
                    // then setting a face adjustment, then an extra gives [extra, face adjustment,
                    // skin beauty, …] with lookup and tone filters after them.
                    filterParam.visualFilters.add(0,filterParam.mFaceAdjustment);
                }
                setFilters(filterParam.visualFilters);
            }

            return this;
        }

        /**
         * 人脸调整(附加)
         * @param extra FaceAdjustmentExtra
         * @return FaceFrame
         */
        public FaceFrame setFaceAdjustmentExtra(VisualFilterConfig.FaceAdjustmentExtra extra) {
            // Manages the extra entry in the same way setFaceAdjustment manages the adjustment:
            // null removes it, and otherwise a copy is stored or updated and kept at the front.
            if (extra == null) {
                if (filterParam.mFaceAdjustmentExtra != null){
                    filterParam.visualFilters.remove(filterParam.mFaceAdjustmentExtra);
                    filterParam.mFaceAdjustmentExtra = null;
                    setFilters(filterParam.visualFilters);
                }
            }else {
                if (filterParam.mFaceAdjustmentExtra != null){
                    filterParam.mFaceAdjustmentExtra.copyValue(extra);
                    if (filterParam.visualFilters.indexOf(filterParam.mFaceAdjustmentExtra) == -1){
                        filterParam.visualFilters.add(0,filterParam.mFaceAdjustmentExtra);
                    }
                }else {
                    filterParam.mFaceAdjustmentExtra = extra.copy();
                    filterParam.visualFilters.add(0,filterParam.mFaceAdjustmentExtra);
                }
                setFilters(filterParam.visualFilters);
            }

            return this;
        }

        /**
         * setFlip receives verticalFlip first and horizontalFlip second, and the call is applied
         * on the preview thread.
         */
        public FaceFrame setRenderFlags(final boolean verticalFlip, final boolean horizontalFlip) {
            runOnPreviewThread(new Runnable() {
                @Override
                public void run() {
                    internalFrame.setFlip(verticalFlip, horizontalFlip);
                }
            });
            return this;

        }

    }
}
