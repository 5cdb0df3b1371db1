/*
 * Collects the settings of one shader effect through chained setters and serializes them, with any
 * child effects, via toBytes. Uniforms live in three maps: floatArrays, uniformGroups holding
 * UniformValue arrays, and uniforms holding raw floats, ints and arrays. Each setter writes to one
 * of these maps, and getUniformValues, getAttributeInt, getMatrix and getFloatArrayAttr read only
 * uniformGroups. Several interface methods store into fields other than their names suggest, for
 * example setName fills extra and removeChild fills name. Follow the field a method writes, not
 * its name.
 */
package com.alvaza.curve;

import android.renderscript.Matrix4f;

import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;
import com.alvaza.internal.editor.modal.ShaderEffect;
import com.alvaza.internal.editor.utils.ByteWriter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomFilter implements ShaderEffect {
    private int id = -1;
    private String name;
    private float duration;
    private String fragmentSource;
    private String vertexSource;
    /**
     * A mode of 0 leaves modeArg out of the bytes; any other value writes it right after the mode.
     */
    private int mode = 0;
    private String modeArg;

    private String extra;
    private String tag;
    private List<ShaderEffect> inputs;
    private List<ShaderEffect> outputs;
    private final Map<String, float[]> floatArrays = new HashMap<>();
    /**
     * Keyed by uniform name. Setting the same name again replaces the whole group.
     */
    private final Map<String, UniformGroup> uniformGroups = new HashMap<>();
    /**
     * Holds mixed value types (Float, Integer, float[], int[]) and is written as one map at the
     * very end of toBytes. copy() empties it.
     */
    private final Map<String, Object> uniforms = new HashMap<>();

    public CustomFilter setId(int pId) {
        this.id = pId;
        return this;
    }

    private int flags;

    /**
     * 静态类
     */
    public static class UniformGroup {
        public final UniformValue[] values;
        public final boolean interpolate;

        public UniformGroup(boolean pInterpolate, UniformValue[] pValues) {
            this.interpolate = pInterpolate;
            this.values = pValues;
        }
    }

    /**
     * Defaults to a single internal texture named inputImageTexture. setTextureNames or
     * setTextures can replace it or set it to null.
     */
    private TextureResource[] textures = new TextureResource[]{new TextureResource("inputImageTexture")};

    /**
     * 写入到byte
     *
     * @param pWriter
     */
    private void writeUniforms(ByteWriter pWriter) {
        // Each group writes its name and interpolate flag, then -1 when it has no values.
        // Otherwise it writes the count, followed by the from, to, interpolation ordinal and value
        // of each entry.
        pWriter.writeInt(uniformGroups.size());
        for (Map.Entry<String, UniformGroup> entry : uniformGroups.entrySet()) {
            pWriter.writeString(entry.getKey());
            UniformGroup group = entry.getValue();
            final UniformValue[] values = group.values;
            pWriter.writeBoolean(group.interpolate);
            if (values == null || values.length <= 0) {
                pWriter.writeInt(-1);
            } else {
                pWriter.writeInt(values.length);
                for (UniformValue value : values) {
                    // A null entry is written as UniformValue(0): timeline 0 to 0, LINER
                    // interpolation and the Integer 0.
                    if (value == null) {
                        value = new UniformValue(0);
                    }
                    pWriter.writeInt(value.getTimelineFrom());
                    pWriter.writeInt(value.getTimelineTo());
                    pWriter.writeInt(value.getInterpolation().ordinal());
                    pWriter.writeObject(value.getValue());
                }
            }
        }
    }

    /**
     * 写入纹理,没有纹理时写入-1
     *
     * @param pWriter
     */
    private void writeTextures(ByteWriter pWriter) {
        // Textures use -1 for none, while toBytes writes 0 for a missing child list. Each element
        // must be non-null.
        if (textures == null || textures.length <= 0) {
            pWriter.writeInt(-1);
        } else {
            pWriter.writeInt(textures.length);
            for (TextureResource texture : textures) {
                texture.writeParcel(pWriter);
            }
        }
    }

    @Override
    public ShaderEffect setDuration(float seconds) {
        duration = seconds;
        return this;
    }

    @Override
    public ShaderEffect setSize(int pWidth, int pHeight) {
        // Width fills the low 16 bits and height is shifted above them, both OR-ed onto the
        // current flags. Bits from an earlier call therefore stay set. For example, 1920x1080 on
        // zero flags gives 0x04380780.
        flags = pWidth & 0xFFFF | flags | pHeight << 16;
        return this;
    }

    @Override
    public ShaderEffect setName(String name) {
        // Stored as extra, which getSource returns and toBytes writes near the end.
        this.extra = name;
        return this;
    }

    @Override
    public ShaderEffect setFloatUniform(String key, float value) {
        // Goes into the raw uniforms map, not uniformGroups, so getUniformValues cannot see it.
        uniforms.put(key, value);
        return this;
    }

    @Override
    public ShaderEffect setIntUniform(String key, int value) {
        // Int and matrix uniforms become a one-value, non-interpolated group in uniformGroups.
        return setUniforms(key, new UniformValue[]{new UniformValue(value)});
    }

    @Override
    public ShaderEffect setMatrixUniform(String key, Matrix4f matrix) {
        return setUniforms(key, new UniformValue[]{new UniformValue(matrix.getArray())});
    }

    @Override
    public ShaderEffect setFloatArrayUniform(String key, float[] value) {
        uniforms.put(key, value);
        return this;
    }

    @Override
    public ShaderEffect setIntArrayUniform(String key, int[] value) {
        uniforms.put(key, value);
        return this;
    }

    public ShaderEffect setUniforms(String pUniformName, UniformValue[] pUniformValue) {
        return setUniformValues(pUniformName, pUniformValue, false);
    }

    @Override
    public ShaderEffect setUniformValues(String pUniformName, UniformValue[] pUniformValue, boolean pInterPolate) {
        // A null or empty array is ignored, and any earlier group under that name stays.
        if (pUniformValue != null && pUniformValue.length > 0) {
            uniformGroups.put(pUniformName, new UniformGroup(pInterPolate, pUniformValue));
        }
        return this;
    }

    @Override
    public ShaderEffect setChildren(List<ShaderEffect> children) {
        // setChildren fills outputs while addChildren fills inputs. Each call replaces the
        // previous list instead of appending to it.
        this.outputs = children;
        return this;
    }

    @Override
    public ShaderEffect setTextures(TextureResource[] textures) {
        this.textures = textures;
        return this;
    }

    @Override
    public ShaderEffect setTextureNames(final String[] pTextureNames) {
        if (pTextureNames == null || pTextureNames.length <= 0) {
            // Passing no names clears textures; they then serialize as -1, and getTextureNames
            // returns null.
            this.textures = null;
        } else {
            textures = new TextureResource[pTextureNames.length];
            int index = 0;
            for (String name : pTextureNames) {
                textures[index] = new TextureResource(name);
                index++;
            }
        }
        return this;
    }

    public void setMode(int pMode, String pModeArg) {
        this.mode = pMode;
        this.modeArg = pModeArg;
    }

    @Override
    public byte[] toBytes() {
        // The field order is id, name, duration, fragmentSource, vertexSource, tag, mode, optional
        // modeArg, floatArrays, uniform groups, textures, inputs, outputs, flags, extra, uniforms.
        // A reader must follow it exactly.
        ByteWriter writer = ByteWriter.create();
        try {
            writer.writeInt(id);
            writer.writeString(name);
            writer.writeFloat(duration);
            writer.writeString(fragmentSource);
            writer.writeString(vertexSource);
            writer.writeString(tag);
            writer.writeInt(mode);
            if (mode != 0) {
                writer.writeString(modeArg);
            }
            writer.writeObject(floatArrays);
            writeUniforms(writer);
            writeTextures(writer);
            if (inputs == null) {
                writer.writeInt(0);
            } else {
                writer.writeInt(inputs.size());
                // Each child is serialized by its own toBytes and embedded as a byte array after
                // the count.
                for (ShaderEffect pChild : inputs) {
                    writer.writeByteArray(pChild.toBytes());
                }
            }

            if (outputs == null) {
                writer.writeInt(0);
            } else {
                writer.writeInt(outputs.size());
                for (ShaderEffect pChild : outputs) {
                    writer.writeByteArray(pChild.toBytes());
                }
            }
            writer.writeInt(flags);
            writer.writeString(extra);
            writer.writeMap(uniforms);

            return writer.toBytes();
        } finally {
            writer.recycle();
        }
    }

    @Override
    public ShaderEffect setAttribute(String pType) {
        this.tag = pType;
        return this;
    }

    @Override
    public ShaderEffect setAttributeInt(String pType, int pValue) {
        // Stored in the raw uniforms map. getAttributeInt reads uniformGroups instead, so it does
        // not return this value.
        uniforms.put(pType, pValue);
        return this;
    }

    @Override
    public ShaderEffect setAttributeFloats(String pType, float[] pValues) {
        return setUniforms(pType, new UniformValue[]{new UniformValue(pValues)});
    }

    @Override
    public ShaderEffect addChildren(List<ShaderEffect> pList) {
        this.inputs = pList;
        return this;
    }

    @Override
    public String getKey() {
        // Returns vertexSource, the field setSource writes.
        return vertexSource;
    }

    @Override
    public ShaderEffect setSource(String source) {
        this.vertexSource = source;
        return this;
    }

    @Override
    public ShaderEffect setSourceFloats(String key, float[] values) {
        floatArrays.put(key, values);
        return this;
    }

    @Override
    public String getSource() {
        return extra;
    }

    @Override
    public ShaderEffect removeChild(String name) {
        // Stores the argument as name, which getName returns and toBytes writes second.
        this.name = name;
        return this;
    }

    @Override
    public TextureResource[] getTextures() {
        return textures;
    }

    @Override
    public int getAttributeInt(String key) {
        final UniformValue[] values = getUniformValues(key);
        if (values == null || values.length <= 0) {
            return 0;
        }
        // Reads only the first value; a non-Integer value yields 0.
        return values[0].getIntegerValue();
    }

    @Override
    public String getType() {
        // Returns fragmentSource, which only removeAttribute sets.
        return fragmentSource;
    }

    @Override
    public UniformValue[] getUniformValues(String pUniformName) {
        if (uniformGroups.containsKey(pUniformName)) {
            UniformGroup group = uniformGroups.get(pUniformName);
            if (group != null) {
                return group.values;
            }
        }
        return null;
    }

    @Override
    public String[] getTextureNames() {
        if (textures == null || textures.length <= 0) {
            return null;
        }
        String[] names = new String[textures.length];
        int index = 0;
        for (TextureResource texture : textures) {
            // Names keep array order, and a null element throws here.
            names[index++] = texture.getTextureName();
        }
        return names;
    }

    @Override
    public ShaderEffect copy() {
        // Empties the raw uniforms map and returns this same instance, not a separate object.
        uniforms.clear();
        return this;
    }

    @Override
    public float[] getFloatArray(String pKey) {
        return floatArrays.get(pKey);
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Matrix4f getMatrix(String key) {
        UniformValue[] values = getUniformValues(key);
        if (values == null || values.length <= 0) {
            return null;
        }
        // Only a first value holding exactly 16 floats converts to a Matrix4f; anything else gives
        // null.
        return values[0].getMat4Value();
    }

    @Override
    public String getLabel() {
        return tag;
    }

    @Override
    public float[] getFloatArrayAttr(String pType) {
        if (uniformGroups.containsKey(pType)) {
            UniformGroup group = uniformGroups.get(pType);
            if (group != null && group.values.length > 0) {
                return group.values[0].getFloatArrayValue();
            }
        }
        return null;
    }

    @Override
    public ShaderEffect removeAttribute(String type) {
        // Stores the argument as fragmentSource.
        this.fragmentSource = type;
        return this;
    }
}
