/*
 * Base for transitions drawn by a numbered shader. Construction stores the minimum duration and
 * the clips, serialises the shader params into the native data under key 65537, and sends the
 * front of handles under key 4. Each editor update gives both sides MOVE animation and rectangles,
 * then sends the handle again. handles is parcelled after TransitionClip's fields, and subclasses
 * append their own fields after it.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.TransitionClip;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.ByteWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义滤镜
 * addShader添加滤镜
 */
public abstract class TCustomShaderBase extends TransitionClip {

    /**
     * Shader numbers added with append set, newest at index 0; only index 0 is ever sent to the
     * native side.
     */
    private List<Integer> handles = new ArrayList<Integer>();


    public TCustomShaderBase() {
    }

    public TCustomShaderBase(MGroup from, MGroup to, int shaderFile, int minDuration) {
        this(from, to, shaderFile, null, minDuration);
    }

    /**
     * Clips are set and bound before the first shader is added; flag 512, through setFlag512, and
     * flag 128 are added last.
     */
    public TCustomShaderBase(MGroup from, MGroup to, int shaderFile, VisualM.FilterParams params, int minDuration) {
        super(from, to);
        setMinDuration(minDuration);
        setClips(from, to);
        bindClips(from, to);
        addShader(shaderFile, params);
        setFlag512(true);
        addFlags(128L);
    }

    /**
     * With append true, the stored bytes are cleared and the writer starts empty. Otherwise the
     * old bytes are restored, so the new shader number and params follow them. The finally block
     * stores the writer's bytes and recycles it even if applyParams throws.
     */
    private int syncNativeData(int shaderFile, VisualM.FilterParams params, boolean append) {
        ByteWriter writer = ByteWriter.create();
        try {
            if (append) {//清空直接设置null
                native_setData(65537, null);
            } else {
                byte[] oldData = native_getByteArray(65537);
                if (oldData != null && oldData.length > 0) {
                    writer.restore(oldData, 0, oldData.length);
                }
            }
            return applyParams(shaderFile, params, writer, append);
        } finally {
            native_setData(65537, writer.toBytes());
            writer.recycle();
        }
    }

    /**
     * Writes the shader number only when not appending, clamped so that -1 is written as 0, yet it
     * returns the unclamped value. Null params become an empty FilterParams, and the clip's
     * duration is set as their extra flags before they are written.
     */
    private int applyParams(int shaderFile, VisualM.FilterParams params, ByteWriter writer, boolean append) {
        if (!append) {
            writer.writeInt(shaderFile < 0 ? 0 : shaderFile);
        }

        if (params == null) {
            params = new VisualM.FilterParams();
        }
        params.setExtraFlags(duration);
        params.writeTo(writer);


        return shaderFile;
    }


    @Override
    public synchronized void applyRange(int start, int end, EnhanceVideoEditor editor) {
        super.applyRange(start, end, editor);
        // After the range is applied, the rectangles are reset to a box of width getLayer() and
        // height getTrackIndex().
        setRects(new Rect(0, 0, getLayer(), getTrackIndex()), null);
    }

    public void addShader(int shaderFile, VisualM.FilterParams params) {
        insertShader(shaderFile, params, true);
        applyHandles();
    }

    public void insertShader(int shaderFile, VisualM.FilterParams params, boolean append) {
        int file = syncNativeData(shaderFile, params, append);
        // With append false nothing is recorded, so applyHandles keeps sending the earlier front
        // entry.
        if (append)
            handles.add(0, file);
    }


    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        // readList adds to the existing list, which is still empty on an instance made by a
        // creator.
        source.readList(handles, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(handles);
    }


    @Override
    public boolean updateEditor(EnhanceVideoEditor ev) {
        {
            getFrom().setAnimationType(VisualM.AnimationType2.MOVE);
            // The outgoing side falls back from the output rectangle to the display rectangle,
            // then to (0, 0, getLayer(), getTrackIndex()).
            Rect rect = getFromClip(true).getOutputRect();
            if (rect.isEmpty()) {
                rect = getFromClip(true).getDisplayRect();
            }
            if (rect.isEmpty()) {
                rect.set(0, 0, getLayer(), getTrackIndex());
            }
            getFrom().setSize(0, 0);
            getFrom().setRects(rect, null);
        }
        {
            getTo().setAnimationType(VisualM.AnimationType2.MOVE);
            // The incoming side uses only the display rectangle, with the same last fallback.
            Rect rect = getToClip(true).getDisplayRect();
            if (rect.isEmpty()) {
                rect.set(0, 0, getLayer(), getTrackIndex());
            }
            getTo().setRects(rect, null);
            getTo().setSize(0, 0);
        }

        applyHandles();
        return true;
    }

    @Override
    public void setLengthAdjustable(boolean yes) {
        super.setLengthAdjustable(yes);
    }

    public void setFlag512(boolean yes) {
        if (yes) {
            addFlags(512L);
        } else {
            removeFlags(512L);
        }
    }

    /**
     * Sends handles[0] under key 4, or 0 when the list is empty; for example, after adding shaders
     * 3 and then 1 with append, 1 is sent.
     */
    public void applyHandles() {
        //设置滤镜
        native_setData(4, handles.size() > 0 ? handles.get(0).intValue() : 0L);
    }
}
