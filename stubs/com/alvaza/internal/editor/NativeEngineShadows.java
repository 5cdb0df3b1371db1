// Stand-in for the engine's native libraries (renderer, codec; not rebuilt) and the device it checks: Robolectric shadows that keep the media objects' data, finish exports with an output file and read the CPU and the AVC encoder's profiles as a device gives them; other natives do nothing.
package com.alvaza.internal.editor;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.models.VideoConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Registered in src/test/resources/robolectric.properties, which also has Robolectric instrument
 * the com.alvaza packages: there System.loadLibrary does nothing and every native method without
 * a shadow below returns its type's default (0, false, null). The licence checks (AlvaZaAuth)
 * have no shadow, so they keep answering "not allowed".
 */
public final class NativeEngineShadows {

    private NativeEngineShadows() {
    }

    /**
     * The engine runs only on ARM and x86 devices; the CPU is read from the emulated device's ABI
     * list (Build.SUPPORTED_ABIS) rather than from the host running the tests.
     */
    @Implements(value = CpuInfoReader.class, isInAndroidSdk = false)
    public static class ShadowCpuInfoReader {

        @Implementation
        protected static void readCpuAllInfo() {
            String abis = String.join(",", Build.SUPPORTED_ABIS).toLowerCase();
            boolean arm = abis.contains("arm");
            set("armCpu", arm);
            set("armV7", arm && abis.contains("v7"));
            set("armV8", arm && abis.contains("v8"));
            set("x86Cpu", abis.contains("x86"));
        }

        private static void set(String name, boolean value) {
            try {
                Field field = CpuInfoReader.class.getDeclaredField(name);
                field.setAccessible(true);
                field.setBoolean(null, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The device's AVC encoder: Robolectric's emulated device lists no codecs, so the profiles a
     * device's AVC encoder advertises (baseline, main, high, at level 4.1) are given here.
     */
    @Implements(value = VideoConfig.class, isInAndroidSdk = false)
    public static class ShadowVideoConfig {

        @Implementation
        protected static MediaCodecInfo.CodecProfileLevel[] findProfileLevels(String mime) {
            if (!MediaFormat.MIMETYPE_VIDEO_AVC.equalsIgnoreCase(mime)) {
                return null;
            }
            int[] profiles = {MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline,
                    MediaCodecInfo.CodecProfileLevel.AVCProfileMain,
                    MediaCodecInfo.CodecProfileLevel.AVCProfileHigh};
            MediaCodecInfo.CodecProfileLevel[] levels = new MediaCodecInfo.CodecProfileLevel[profiles.length];
            for (int i = 0; i < profiles.length; i++) {
                levels[i] = new MediaCodecInfo.CodecProfileLevel();
                levels[i].profile = profiles[i];
                levels[i].level = MediaCodecInfo.CodecProfileLevel.AVCLevel41;
            }
            return levels;
        }
    }

    /** A media object's native record: its data slots and its array slots. */
    @Implements(value = M.class, isInAndroidSdk = false)
    public static class ShadowM {
        private static final Map<M, ShadowM> SHADOWS = new WeakHashMap<>();
        private static long nextHandle = 1;

        @RealObject
        private M real;
        private final Map<Integer, Object> data = new HashMap<>();
        private final Map<Integer, List<Long>> arrays = new HashMap<>();

        @Implementation
        protected static void native_init() {
        }

        private void attach() {
            synchronized (SHADOWS) {
                SHADOWS.put(real, this);
                real.m_lNativeHandle = nextHandle++;
            }
        }

        @Implementation
        protected void native_setup_t(int type) {
            attach();
            data.put(0, (long) type);
        }

        @Implementation
        protected void native_setup(M src) {
            attach();
            ShadowM other;
            synchronized (SHADOWS) {
                other = SHADOWS.get(src);
            }
            if (other != null) {
                data.putAll(other.data);
                for (Map.Entry<Integer, List<Long>> e : other.arrays.entrySet()) {
                    arrays.put(e.getKey(), new ArrayList<>(e.getValue()));
                }
            }
        }

        @Implementation
        protected int native_reset(int depth) {
            Object type = data.get(0);
            data.clear();
            arrays.clear();
            if (type != null) {
                data.put(0, type);
            }
            return 0;
        }

        @Implementation
        protected void native_finalize() {
            synchronized (SHADOWS) {
                SHADOWS.remove(real);
            }
        }

        @Implementation
        protected void native_setData(int type, long value) {
            data.put(type, value);
        }

        @Implementation
        protected void native_setData(int type, int value) {
            data.put(type, (long) value);
        }

        @Implementation
        protected int native_setData(int type, byte[] bytes) {
            data.put(type, bytes != null ? bytes.clone() : null);
            return 0;
        }

        @Implementation
        protected long native_getLong(int type) {
            Object value = data.get(type);
            return value instanceof Long ? (Long) value : 0L;
        }

        @Implementation
        protected int native_getInteger(int type) {
            return (int) native_getLong(type);
        }

        @Implementation
        protected byte[] native_getByteArray(int type) {
            Object value = data.get(type);
            return value instanceof byte[] ? ((byte[]) value).clone() : null;
        }

        /** Index -1 (or past the end) appends; otherwise the slot at index is replaced. */
        @Implementation
        protected void native_setArrayData(int arrayType, int index, long value) {
            List<Long> list = arrays.get(arrayType);
            if (list == null) {
                list = new ArrayList<>();
                arrays.put(arrayType, list);
            }
            if (index < 0 || index >= list.size()) {
                list.add(value);
            } else {
                list.set(index, value);
            }
        }

        @Implementation
        protected long native_getArrayData(int arrayType, int index) {
            List<Long> list = arrays.get(arrayType);
            return list != null && index >= 0 && index < list.size() ? list.get(index) : 0L;
        }

        @Implementation
        protected int native_getArrayDataSize(int arrayType) {
            List<Long> list = arrays.get(arrayType);
            return list != null ? list.size() : 0;
        }

        /** Drops the array; -1 when there was none. */
        @Implementation
        protected int native_removeArrayData(int arrayType) {
            return arrays.remove(arrayType) != null ? 0 : -1;
        }
    }

    /**
     * The editor: initialization succeeds, a build reports the player ready, and an export writes
     * a file at its path and reports start and end (result 0) as the native encoder would.
     */
    @Implements(value = EnhanceVideoEditor.class, isInAndroidSdk = false)
    public static class ShadowEnhanceVideoEditor {
        /** The first bytes of an MP4 (its ftyp box), so the output is recognisably a video file. */
        private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2',
                0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};

        private static long nextContext = 1;

        @RealObject
        private EnhanceVideoEditor real;
        private Object weakRef;

        @Implementation
        protected static void native_init(boolean debug, String resPath, String[] tags, Object assets) {
        }

        /** The native side keeps its context in m_lNativeContext; events are dropped while it is 0. */
        @Implementation
        protected void native_setup(Object weakRef, Object renderNode) {
            this.weakRef = weakRef;
            setContext(nextContext++);
        }

        @Implementation
        protected void native_release() {
            setContext(0);
        }

        private void setContext(long context) {
            try {
                Field field = EnhanceVideoEditor.class.getDeclaredField("m_lNativeContext");
                field.setAccessible(true);
                field.setLong(real, context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected int native_build(int width, int height, int codeRate, int codec) {
            post(1, 0, 0);
            return 0;
        }

        @Implementation
        protected void native_buildAsync(int width, int height, int codeRate, int codec, boolean saveBuilt) {
            post(1, 0, 0);
        }

        @Implementation
        protected int native_export(String filename, String metadata, double mbSize) {
            try {
                File file = new File(filename);
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(MP4_HEADER);
                }
            } catch (IOException e) {
                return -1;
            }
            post(200, 101, 0);
            post(200, 102, 0);
            return 0;
        }

        @Implementation
        protected int native_getSavingProgress() {
            return 1000;
        }

        /** Hands an event to the editor as its native side does (postEventFromNative). */
        private void post(int type, int arg1, int arg2) {
            try {
                Method method = EnhanceVideoEditor.class.getDeclaredMethod("postEventFromNative",
                        Object.class, int.class, int.class, int.class, Object.class);
                method.setAccessible(true);
                method.invoke(null, weakRef, type, arg1, arg2, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
