package com.alvaza.utils.internal.synchronized_;

import android.content.Context;
import android.renderscript.Matrix4f;
import android.text.TextUtils;

import com.alvaza.AlvaZa;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.net.JSONObjectEx;
import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;
import com.alvaza.models.VisualCustomFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and is never instantiated by the shown code, so all parsing goes
 * through the static entry points.
 */
public class CustomFilterParser {

    /**
     * Keyed by the full "alvaza:" name and filled only by getCachedFilter. No shown code removes
     * entries, so each instance stays for the life of the process. Insertion order is kept but
     * nothing here reads it.
     */
    private static final LinkedHashMap<String, VisualCustomFilter> filterCache = new LinkedHashMap<>();

    /**
     * filterPath is the base folder for every relative file named in the config. A JSONException
     * from a malformed "effect" or "other" entry aborts the whole parse and yields no filter.
     */
    public static VisualCustomFilter parseFilter(Context context,
                                                 JSONObjectEx item, String filterPath, boolean isTransition) throws JSONException {
        // A config needing a newer core version is rejected with null instead of being partly
        // applied.
        if (item.optInt("minCoreVer") > AlvaZa.getVersionCode()) {
            return null;
        }
        // "ver" defaults to 0 and gates features: 2+ enables "name" and effect graphs, 5+ reads
        // "repeatMode" here, and 6+ reads "other".
        int filterVer = item.optInt("ver", 0);
        // -1 marks an unset duration, and it is only applied when positive.
        float duration = (float) item.optDouble("duration", -1);
        JSONArray jItem = item.optJSONArray("effect");
        VisualCustomFilter nFilter;
        // Version 2+ configs with an "effect" array are parsed as an effect graph. If the graph
        // has no output effect, the whole filter is null.
        if (filterVer >= 2 && jItem != null) {
            nFilter = parseEffectGroup(context, jItem, isTransition, duration, filterPath, null);
            if (nFilter == null) {
                return null;
            }
        } else {
            String builtInF = item.optString("builtIn", "");
            if (!TextUtils.isEmpty(builtInF)) {
                nFilter = new VisualCustomFilter(isTransition, builtInF);
            } else {
                nFilter = new VisualCustomFilter(isTransition);
            }
            if (filterVer >= 2) {
                nFilter.setName(item.optString("name", ""));
            }

            // A missing "nit" also reads as 0 here, so such a filter gets texture flag 1.
            boolean shaderPath = item.optInt("nit") == 0;
            // currentFramePath is null for a single filter, so a "currentFrameTexture" parameter
            // has no frame file to point at.
            applyFilterAttributes(context, nFilter, isTransition, item, filterPath, shaderPath, null);
            if (duration > 0) {
                nFilter.setDuration(duration);
            }
            if (filterVer >= 5) {
                nFilter.setRepeatMode(item.optInt("repeatMode", 0));
            }
            // This runs after the attributes, so "from" and "to" are put ahead of any textures the
            // config defined.
            if (isTransition) {
                addDefaultTransitionTextures(nFilter);
            }

        }
        JSONArray other = item.optJSONArray("other");
        if (filterVer >= 6 && other != null) {
            List<VisualCustomFilter> filterList = new ArrayList<>();
            for (int j = 0; j < other.length(); j++) {
                // Each "other" entry must be an object with a "name" string. Otherwise
                // getJSONObject or getString throws and the whole parse fails.
                JSONObject jObj = other.getJSONObject(j);
                String name = jObj.optString("builtIn", "");
                VisualCustomFilter filterObj;
                if (!TextUtils.isEmpty(name)) {
                    filterObj = new VisualCustomFilter(isTransition, name);
                } else {
                    filterObj = new VisualCustomFilter(isTransition);
                }
                filterObj.setName(jObj.getString("name"));
                // Extra filters always get non-transition attributes with flag 0, even when they
                // were built as transition filters.
                applyFilterAttributes(context, filterObj, false, jObj, filterPath, false, null);
                filterList.add(filterObj);
            }
            nFilter.setOther(filterList);
        }
        // The script is resolved against the filter folder and set only if the file exists.
        if (item.has("script")) {
            String s = resolvePath(filterPath, item.optString("script"));
            if (FileUtils.isExist(context, s)) {
                nFilter.setScript(s);
            }
        }
        // The version is stored on whichever filter was returned, so for an effect graph it lands
        // on the output effect only.
        nFilter.setVersion(filterVer);
        return nFilter;
    }

    /**
     * 解析滤镜组，返回最终输出的滤镜
     */
    private static VisualCustomFilter parseEffectGroup(Context context,
                                                       JSONArray jItem, boolean isTransition, float duration, String folder,
                                                       String currentFramePath) throws JSONException {
        // This is the first pass. It creates every effect before any links are made, so
        // "inputEffect" may name an effect listed later. A repeated name replaces the earlier
        // entry in the map.
        LinkedHashMap<String, VisualCustomFilter> allEffect = new LinkedHashMap<>();
        for (int i = 0; i < jItem.length(); i++) {
            JSONObject jObj = jItem.getJSONObject(i);
            String name = jObj.optString("builtIn", "");
            VisualCustomFilter filterObj;
            if (!TextUtils.isEmpty(name)) {
                filterObj = new VisualCustomFilter(isTransition, name);
            } else {
                filterObj = new VisualCustomFilter(isTransition);
            }
            // A missing "name" throws JSONException here and aborts the whole graph.
            filterObj.setName(jObj.getString("name"));
            // The duration is set before the attributes are applied. This matters because texture
            // sequences read the effect's duration while they are parsed.
            if (duration > 0) {
                filterObj.setDuration(duration);
            }
            allEffect.put(filterObj.getName(), filterObj);
            // "nit" 0, or a missing "nit", selects texture flag 1 for non-transition effects.
            boolean shaderPath = jObj.optInt("nit") == 0;
            applyFilterAttributes(context, filterObj, isTransition, jObj, folder, shaderPath,
                    currentFramePath);
        }
        List<VisualCustomFilter> usedEffect = new ArrayList<>();
        for (int i = 0; i < jItem.length(); i++) {
            JSONObject jObj = jItem.getJSONObject(i);
            // This can be null only if the name was never stored, because both passes read the
            // same array.
            VisualCustomFilter filterObj = allEffect.get(jObj.getString("name"));
            if (filterObj == null) {
                continue;
            }
            JSONArray att = jObj.optJSONArray("inputEffect");

            // An input list made only of "alvaza:" names counts as having no inputs. Such an
            // effect gets no input list at all, not even the cached filters, so it can become the
            // output only when it is the sole effect.
            boolean hasNonBuiltin = hasNonBuiltinInput(att);

            if (hasNonBuiltin) {
                // Inputs keep the listed order. "alvaza:" entries are the shared cached instances.
                // Other names are looked up in this group, and a name that is not found adds null.
                List<VisualCustomFilter> effectDography = new ArrayList<>();
                for (int j = 0; j < att.length(); j++) {
                    String s = att.getString(j);
                    if (s.startsWith("alvaza:")) {
                        effectDography.add(getCachedFilter(s));
                    } else {
                        VisualCustomFilter filter = allEffect.get(s);
                        effectDography.add(filter);
                        if (filter != null) {
                            // An effect used by several others is added more than once. Removal by
                            // name later tolerates these repeats.
                            usedEffect.add(filter);
                        }
                    }
                }
                filterObj.setInput(effectDography);
            } else {
                // Only effects without their own non-builtin inputs get the default from/to
                // textures.
                if (isTransition) {
                    addDefaultTransitionTextures(filterObj);
                }
            }
        }
        // With one effect, it is the output whatever its inputs. Otherwise, every effect named as
        // another's input is dropped, and the last remaining effect with a non-empty input list is
        // the output. If no effect is left with inputs, the result is null.
        VisualCustomFilter lastEffect = null;
        // Example: effects A and B, where B lists [A]. A is in usedEffect and is removed, and B
        // has inputs, so B is returned. If neither lists a non-builtin input, nothing qualifies
        // and null is returned.
        if (allEffect.size() == 1) {
            Iterator<Map.Entry<String, VisualCustomFilter>> iterator = allEffect.entrySet().iterator();
            lastEffect = iterator.next().getValue();
        } else {
            // Removal is by name, so an effect that shares a name with one named as an input is
            // removed too.
            for (VisualCustomFilter ef : usedEffect) {
                allEffect.remove(ef.getName());
            }
            for (VisualCustomFilter ef : allEffect.values()) {
                if (ef.getInput() != null && ef.getInput().size() > 0) {
                    lastEffect = ef;
                }
            }
        }

        return lastEffect;
    }

    /**
     * One instance per "alvaza:" name is kept for the life of the process and shared by every
     * filter that uses it. Its texture names are cleared only when it is created.
     */
    private static VisualCustomFilter getCachedFilter(String filterName) {
        // Callers reach this only for names with the prefix. The null branch covers any other
        // name.
        if (filterName.startsWith("alvaza:")) {
            VisualCustomFilter effect = filterCache.get(filterName);
            if (effect == null) {
                effect = new VisualCustomFilter(filterName);
                effect.setTextureNames(null);
                filterCache.put(filterName, effect);
            }
            return effect;

        } else {
            return null;
        }
    }

    public static String resolvePath(String baseFolder, String fileName) {
        boolean isAssets = false;
        if (baseFolder.startsWith("asset://")) {
            isAssets = true;
        }
        // The prefix is stripped before joining so that File does not treat it as part of the
        // path. It is then put back in front of the joined result.
        baseFolder = baseFolder.replaceFirst("asset://", "");
        if (isAssets) {
            return "asset://" + new File(baseFolder, fileName).toString();
        }
        return new File(baseFolder, fileName).toString();
    }

    private static void applyFilterAttributes(Context context, VisualCustomFilter filterObj,
                                              boolean isTransition, JSONObject item, String folder, boolean isInternal,
                                              String currentFramePath
    ) throws JSONException {
        // "fragShader" is read with optString, so an absent key resolves to a path built from an
        // empty name. The shader is set only when FileUtils reports that path as existing.
        String fileName = resolvePath(folder, item.optString("fragShader"));
        if (FileUtils.isExist(context, fileName)) {
            filterObj.setFragmentShader(fileName);
        }
        String vShaderName = item.optString("vertShader");
        // The vertex shader is optional and is set only when named and present on disk.
        if (!TextUtils.isEmpty(vShaderName)) {
            vShaderName = resolvePath(folder, vShaderName);
            if (FileUtils.isExist(context, vShaderName)) {
                filterObj.setVertexShader(vShaderName);
            }
        }
        // The repeat mode is always overwritten here, with 0 when the key is absent, even on
        // filters built before this call.
        filterObj.setRepeatMode(item.optInt("repeatMode", 0));
        // Transitions always use flag 2. Other filters use flag 1 when the item has "nit" 0, and
        // flag 0 otherwise.
        if (isTransition) {
            // The context is not passed on here. Texture file checks receive a null Context from
            // applyParamsNoContext, while the shader checks above use the caller's context.
            applyParamsNoContext(item, filterObj, folder, 2, currentFramePath);
        } else {
            applyParamsNoContext(item, filterObj, folder, isInternal ? 1 : 0, currentFramePath);
        }
    }

    private static void applyTextureParams(Context context, JSONArray textureParams,
                                           VisualCustomFilter filterObj, String folder, int TimerFlag,
                                           String currentFramePath) throws JSONException {
        // lstTexture gathers zero or one resource per textureParams entry, in config order. A null
        // textureParams skips the loop and leads straight to the empty-list branch.
        List<TextureResource> lstTexture = new ArrayList<>();
        for (int i = 0; textureParams != null && i < textureParams.length(); i++) {
            JSONObject jObj = textureParams.getJSONObject(i);
            // The effect's current duration is used for timed sequences. parseEffectGroup sets the
            // duration before this runs, and parseFilter sets it afterwards, so a single filter's
            // sequences see the duration it held before.
            parseTextureResource(context, jObj, filterObj.getDuration(), lstTexture, folder,
                    currentFramePath);
        }
        if (!lstTexture.isEmpty()) {
            boolean hasCamera = false;
            Iterator<TextureResource> iterator = lstTexture.iterator();
            while (iterator.hasNext()) {
                // The search stops at the first type-1 resource, since one is enough to skip the
                // prepended texture.
                if (iterator.next().getResourceType() == 1) {
                    hasCamera = true;
                    break;
                }
            }
            // Flag bit 1 prepends "inputImageTexture" unless some texture has resource type 1.
            // With no textures at all, existing resources are cleared only when neither bit 1 nor
            // bit 2 is set.
            if (!hasCamera && (TimerFlag & 1) == 1) {
                lstTexture.add(0, new TextureResource("inputImageTexture"));
            }

            TextureResource[] resources = new TextureResource[lstTexture.size()];
            lstTexture.toArray(resources);
            // The built array replaces any texture resources the filter already held.
            filterObj.setTextureResources(resources);
        } else {
            if ((TimerFlag & 2) != 2 && (TimerFlag & 1) != 1) {
                filterObj.setTextureResources(null);
            }
        }
    }

    private static void parseTextureResource(Context context, JSONObject textureObj, float duration,
                                             List<TextureResource> lstTex,
                                             String folder, String currentFramePath) {
        // The name defaults to an empty string. A "source" entry without "paramName" still adds a
        // texture, with that empty name.
        String name = textureObj.optString("paramName", "");
        TextureResource texture;
        int type;
        // "source" is either a single file, giving a type-2 texture, or an array used as a timed
        // sequence. Without "source", a "paramName" entry refers to the current frame or to
        // another effect's output. An entry with neither adds nothing.
        if (textureObj.has("source")) {
            Object object = textureObj.opt("source");
            // Values of "source" that are neither a string nor an array add nothing.
            if (object instanceof String) {
                String fileName = resolvePath(folder, (String) object);
                // A missing file adds no texture for this parameter.
                if (FileUtils.isExist(context, fileName)) {
                    // "wrapMode" is read first, with "warpMode" as the fallback key. Matching is
                    // case-insensitive. Unknown or empty values fall back to ClampToEdge and
                    // Linear.
                    String warpMode = textureObj.optString("wrapMode", "");
                    if (TextUtils.isEmpty(warpMode)) {
                        warpMode = textureObj.optString("warpMode", "");
                    }
                    TextureResource.TextureWarpMode warpModel = TextureResource.TextureWarpMode.ClampToEdge;
                    if ("Repeat".toLowerCase().equals(warpMode.toLowerCase())) {
                        warpModel = TextureResource.TextureWarpMode.Repeat;
                    } else if ("MirroredRepeat".toLowerCase().equals(warpMode.toLowerCase())) {
                        warpModel = TextureResource.TextureWarpMode.MirroredRepeat;
                    }
                    String filterMode = textureObj.optString("filterMode", "");
                    TextureResource.TextureFilterMode filterModel = TextureResource.TextureFilterMode.Linear;
                    if ("Nearest".toLowerCase().equals(filterMode.toLowerCase())) {
                        filterModel = TextureResource.TextureFilterMode.Nearest;
                    }
                    texture = new TextureResource(name,
                            2, fileName, warpModel,
                            filterModel);
                    lstTex.add(texture);
                }
            } else if (object instanceof JSONArray) {
                duration = Math.max(1, duration);
                // The sequence texture is added even when every frame file is missing. In that
                // case it holds no paths.
                texture = new TextureResource(name, null);
                JSONArray source = (JSONArray) object;
                // Frames are spread evenly over the duration, which is clamped to at least 1
                // second, so an unset duration of -1 becomes 1. For example, 2 s and 4 sources
                // give 500 ms steps, at 0, 500, 1000 and 1500 ms. A missing file leaves a gap at
                // its slot.
                int time = ((int) (duration * 1000)) / source.length();
                for (int j = 0; j < source.length(); j++) {
                    // Non-string elements are skipped but still take their time slot, because the
                    // time is computed from j.
                    if (source.opt(j) instanceof String) {
                        String fileName = resolvePath(folder, (String) source.opt(j));
                        if (FileUtils.isExist(context, fileName)) {
                            texture.addResourcePathAtTime(fileName, time * j);
                        }
                    }
                }

                lstTex.add(texture);
            }
        } else if (textureObj.has("paramName")) {
            // A current-frame texture uses type 2 with Repeat wrapping when the frame file exists.
            // Otherwise it is a name-only resource.
            if (name.equals("currentFrameTexture")) {
                type = 2;
                TextureResource.TextureWarpMode warpModel = TextureResource.TextureWarpMode.Repeat;
                if (FileUtils.isExist(context, currentFramePath)) {
                    texture = new TextureResource(name, type, currentFramePath, warpModel);
                    lstTex.add(texture);
                } else {
                    texture = new TextureResource(name);
                    lstTex.add(texture);
                }
            } else {
                // -1 is used when the entry names no input effect index.
                texture = new TextureResource(name, textureObj.optInt("inputEffectIndex", -1));
                lstTex.add(texture);
            }

        }
    }


    /**
     * 设置纹理与 uniform 参数
     *
     * @param item 配置 item
     * @param flag 2：转场；bit 1 置位时，若无 camera 纹理则在首位添加 inputImageTexture
     */
    public static void applyParams(Context context,
                                   JSONObject item, VisualCustomFilter filterObj, String folder, int flag,
                                   String currentFramePath
    ) throws JSONException {

        // Textures are applied before uniforms. Both JSON arrays are optional, and a missing array
        // is handled by the callees.
        JSONArray textureParams = item.optJSONArray("textureParams");
        applyTextureParams(context, textureParams, filterObj, folder, flag, currentFramePath);
        JSONArray uniform = item.optJSONArray("uniformParams");
        applyUniformParams(uniform, filterObj);

    }

    private static void addDefaultTransitionTextures(VisualCustomFilter filterObj) {
        // This must run after applyFilterAttributes, so that it sees and keeps the textures parsed
        // from the config.
        TextureResource[] textures = filterObj.getTextureResources();
        boolean hasCameraTex = false;
        // Type-1 textures are only looked for when at least two textures exist. Otherwise "from"
        // and "to" are put first, ahead of any existing textures. For example, [a] becomes [from,
        // to, a].
        if (textures != null && textures.length >= 2) {
            for (TextureResource texture : textures) {
                if (texture.getResourceType() == 1) {
                    hasCameraTex = true;
                    break;
                }
            }
        }
        if (!hasCameraTex) {
            List<TextureResource> lstTexture = new ArrayList<>();
            // These two name-only resources are put ahead of the existing array, so their order in
            // the result is fixed as from, to, then the config textures.
            lstTexture.add(new TextureResource("from"));
            lstTexture.add(new TextureResource("to"));
            if (textures != null) {
                Collections.addAll(lstTexture, textures);
            }
            TextureResource[] resources = new TextureResource[lstTexture.size()];
            lstTexture.toArray(resources);
            filterObj.setTextureResources(resources);
        }
    }

    private static void applyUniformParams(JSONArray uniformArray, VisualCustomFilter filterObj)
            throws JSONException {
        if (uniformArray == null) {
            return;
        }
        int uniformItemCount = uniformArray.length();
        if (uniformItemCount <= 0) {
            return;
        }
        // Every element must be a JSON object, or getJSONObject throws and the remaining uniforms
        // are not applied.
        for (int i = 0; i < uniformItemCount; i++) {
            JSONObject jObj = uniformArray.getJSONObject(i);
            applyUniformParam(jObj, filterObj);
        }
    }


    private static void applyUniformParam(JSONObject jObj, VisualCustomFilter filterObj)
            throws JSONException {
        // The type match is case-insensitive, and an absent type sets every slot to null.
        String type = jObj.optString("type", "");
        JSONArray frameArray = jObj.optJSONArray("frameArray");
        // Without keyframes, no uniform is set for this parameter.
        if (frameArray == null) {
            return;
        }
        int uniformItemCount = frameArray.length();
        if (uniformItemCount <= 0) {
            return;
        }
        UniformValue[] uniformValues = new UniformValue[uniformItemCount];
        int beginTime = 0;
        // Each keyframe runs from the previous keyframe's end time to its own "time", in
        // milliseconds. For example, times 0.5 and 1.2 give [0, 500] and [500, 1200]. A type other
        // than the four handled leaves that slot null.
        for (int i = 0; i < uniformItemCount; i++) {
            JSONObject uniformObj = frameArray.getJSONObject(i);
            // A missing "time" gives NaN, and the cast turns it into 0. For example, times [0.5,
            // missing] give [0, 500] and [500, 0].
            int endTime = (int) (((float) uniformObj.optDouble("time")) * 1000);
            if ("floatArray".equalsIgnoreCase(type)) {
                // For "floatArray", "value" must be an array, or getJSONArray throws.
                float next[] = toFloatArray(uniformObj.getJSONArray("value"));
                if (next != null) {
                    uniformValues[i] = new UniformValue(beginTime, endTime, next);
                }
            } else if ("float".equalsIgnoreCase(type)) {
                float next[];
                JSONArray jsons = uniformObj.optJSONArray("value");
                if (jsons != null) {
                    next = toFloatArray(jsons);
                } else {
                    // A plain number becomes a one-element array, and a missing value becomes 0.
                    next = new float[]{(float) uniformObj.optDouble("value", 0)};
                }
                uniformValues[i] = new UniformValue(beginTime, endTime, next);
            } else if ("matrix4x4".equalsIgnoreCase(type)) {
                // For "matrix4x4", "value" must be an array, or getJSONArray throws. toMatrix4f
                // then lays out its rows.
                JSONArray jsons = uniformObj.getJSONArray("value");
                UniformValue value = new UniformValue(beginTime, endTime);
                value.setValue(toMatrix4f(jsons));
                uniformValues[i] = value;
            } else if ("int".equalsIgnoreCase(type)) {
                JSONArray jsons = uniformObj.optJSONArray("value");
                if (jsons != null) {
                    // Only the first element of an int array is used.
                    uniformValues[i] = new UniformValue(beginTime, endTime, jsons.getInt(0));
                } else {
                    int value = uniformObj.optInt("value", 0);
                    uniformValues[i] = new UniformValue(beginTime, endTime, value);
                }

            }
            // beginTime advances even when a slot stays null, so the next keyframe still starts
            // where this one would have ended.
            beginTime = endTime;
        }
        // Only "repeat" equal to 1 enables looping of the keyframes.
        boolean repeat = jObj.optInt("repeat", 0) == 1;
        // An absent "paramName" registers the uniform under an empty name.
        filterObj.setUniform(jObj.optString("paramName"), uniformValues, repeat);
    }

    public static void applyParamsNoContext(JSONObject item, VisualCustomFilter filterObj, String folder, int flag,
                                            String currentFramePath
    ) throws JSONException {
        // The null context reaches every FileUtils.isExist check made while parsing textures.
        applyParams(null, item, filterObj, folder, flag, currentFramePath);
    }

    /**
     * Returns true as soon as one entry lacks the "alvaza:" prefix. A null or empty array gives
     * false. Missing entries read as empty strings, and those count as non-builtin.
     */
    private static boolean hasNonBuiltinInput(JSONArray att) {
        if (att == null) {
            return false;
        }
        for (int n = 0; n < att.length(); n++) {
            String s = att.optString(n);
            if (s != null && !s.startsWith("alvaza:")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null array gives null, which callers use to skip a "floatArray" slot. Each element is read
     * with getDouble, so a value that cannot be read as a number throws.
     */
    private static float[] toFloatArray(JSONArray array) throws JSONException {
        float[] dst = null;
        if (array != null) {
            dst = new float[array.length()];
            for (int i = 0; i < dst.length; i++) {
                dst[i] = (float) array.getDouble(i);
            }
        }
        return dst;
    }

    private static Matrix4f toMatrix4f(JSONArray array) throws JSONException {
        float[] dst = new float[16];
        // Four rows of up to four values are written row by row. Any other shape leaves the matrix
        // all zero.
        if (array != null && array.length() == 4) {
            for (int i = 0; i < 4; i++) {
                // Each of the four entries must itself be an array, or getJSONArray throws. Row i
                // fills indices i*4 to i*4+3, so row 1's second value goes to index 5.
                JSONArray subArray = array.getJSONArray(i);
                for (int j = 0; j < subArray.length(); j++) {
                    dst[i * 4 + j] = (float) subArray.getDouble(j);
                }
            }
        }
        return new Matrix4f(dst);
    }
}
