/*
 * Turns resource folders holding a config.json (or, for transitions, a lone shader file) into
 * VisualCustomFilter objects, registers each one, and wraps the returned filter id in an
 * animation, effect, mask or transition result. The public methods get the Context from
 * EnhanceVideoEditor and need a non-empty path that exists. Most paths then read config.json, stop
 * when its minCoreVer is above CoreHelper's version code, and let CustomFilterParser build the
 * filter. registerFilter is the shared last step for every filter that gets registered. Failures
 * come back as null, or as -1 for masks.
 */
package com.alvaza.utils.internal.synchronized_;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.net.JSONObjectEx;
import com.alvaza.customFilter.TextureResource;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.customfilter.IEffect;
import com.alvaza.models.customfilter.ITransition;
import com.alvaza.models.internal.AnimationConfig;
import com.alvaza.models.internal.EffectConfig;
import com.alvaza.models.internal.TransitionImpl;
import com.alvaza.utils.internal.BroadcastRegistry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFilterRegistrar {
    /**
     * The id comes from CoreHelper.registerCustomFilter. The broadcast under action
     * "action_register_custom_filter" is sent only after that call, so receivers get a filter that
     * is already registered; it carries the filter in the "_custom_filter" extra.
     */
    private static int registerFilter(Context context, VisualCustomFilter customFilter) {
        int id = CoreHelper.registerCustomFilter(context, customFilter);
        Intent intent = new Intent("action_register_custom_filter");
        intent.putExtra("_custom_filter", customFilter);
        BroadcastRegistry.getInstance().sendBroadcast(intent);
        return id;
    }


    /**
     * Accepts a 3-element [r, g, b] or 4-element [r, g, b, a] JSON array; null, any other length,
     * or a JSON error returns Color.GREEN. r, g and b are read as 0-255 values and truncated to
     * int, while alpha is a 0-1 fraction scaled by 255. For example, [255, 128, 0, 0.5] gives a =
     * (int) 127.5 = 127, so the result is argb(127, 255, 128, 0).
     */
    private static int parseColor(JSONArray jsonArray) {
        int color = Color.GREEN;
        try {
            if (jsonArray != null) {
                if (jsonArray.length() == 4) {
                    int a = (int) (jsonArray.getDouble(3) * 255);
                    int r = (int) jsonArray.getDouble(0);
                    int g = (int) jsonArray.getDouble(1);
                    int b = (int) jsonArray.getDouble(2);

                    color = Color.argb(a, r, g, b);
                } else if (jsonArray.length() == 3) {
                    int r = (int) jsonArray.getDouble(0);
                    int g = (int) jsonArray.getDouble(1);
                    int b = (int) jsonArray.getDouble(2);

                    color = Color.rgb(r, g, b);
                }
            }
        } catch (JSONException e) {
            // If an element can't be read as a number, the green default set above is still
            // returned.
            e.printStackTrace();
        }
        return color;
    }

    /**
     * With isBuiltIn set, animFile is a folder whose config.json canonical path goes straight to
     * set3DAnimConfig, with no reading, version check or parsing. Otherwise the config is parsed
     * into a filter, and its pen and paint settings are collected. Both paths end in
     * registerFilter and an AnimationConfig.
     */
    public static IAnimation registerAnimation(String animFile, boolean isBuiltIn) {
        Context context = EnhanceVideoEditor.getContext();
        if (context != null && !TextUtils.isEmpty(animFile) && FileUtils.isExist(animFile)) {
            VisualCustomFilter customFilter;
            // These flags stay false and -1 on the built-in path and whenever the config lacks the
            // matching keys. They are passed unchanged to AnimationConfig.
            boolean applyScreen = false;
            boolean kok = false;
            boolean openPenColor = false;
            int writingMode = -1;
            try {
                if (isBuiltIn) {
                    customFilter = new VisualCustomFilter();
                    File configFile = new File(animFile, "config.json");
                    // getCanonicalPath can throw IOException, which is caught below, and the
                    // method then returns null.
                    customFilter.set3DAnimConfig(configFile.getCanonicalPath());
                } else {
                    // The path is used as the parent folder of config.json, not opened as an
                    // archive.
                    final File zipFile = new File(animFile);
                    final String text = FileUtils.readTxtFile(
                            new File(zipFile, "config.json"));
                    if (TextUtils.isEmpty(text)) {
                        return null;
                    }
                    final JSONObjectEx jsonObject = new JSONObjectEx(text);
                    // optInt defaults to 0, so a config without minCoreVer always passes this
                    // check.
                    if (jsonObject.optInt("minCoreVer", 0) > CoreHelper.getVersionCode()) {
                        String message = "registerAnim: Current version not supported ! getVersion:"
                                + CoreHelper.getVersion() + " config:" + text;
                        return null;
                    }
                    customFilter = CustomFilterParser.parseFilter(context, jsonObject, animFile,
                            false);
                    if (customFilter == null) {
                        return null;
                    }
                    applyScreen = jsonObject.optInt("applyScreen", 0) == 1;
                    kok = jsonObject.optInt("kok", 0) == 1;
                    // If any texture resource has type 2, the array is left as it is. Otherwise it
                    // is copied into a list and back into a new array of the same size, then set
                    // again. The contents stay the same, but a null array becomes an empty one.
                    boolean hasTimeRes = false;
                    TextureResource[] textureResourceArray = customFilter.getTextureResources();
                    if (textureResourceArray != null) {
                        for (TextureResource textureResource : textureResourceArray) {
                            if (textureResource.getResourceType() == 2) {
                                hasTimeRes = true;
                                break;
                            }
                        }
                    }
                    if (!hasTimeRes) {
                        List<TextureResource> textureResources = new ArrayList<>();
                        if (textureResourceArray != null) {
                            Collections.addAll(textureResources, textureResourceArray);
                        }
                        textureResourceArray = new TextureResource[textureResources.size()];
                        textureResources.toArray(textureResourceArray);
                        customFilter.setTextureResources(textureResourceArray);
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("other");
                    // Pen and extPaint settings are read only when the config has an "other" array
                    // and the parsed filter's getOther() is non-null.
                    if (jsonArray != null && customFilter.getOther() != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Pen colour is turned on only when "other" has exactly one entry and
                            // that entry is named "pen". With two or more entries, none of them
                            // count. writingMode comes from that entry and defaults to -1.
                            if (jsonArray.length() == 1) {
                                if ("pen".equals(jsonObject1.optString("name"))) { //配置画笔颜色
                                    openPenColor = true;
                                    writingMode = jsonObject1.optInt("writingMode", -1);
                                }
                            }
                        }
                        // extPaint values go into the filter's script config with defaults of
                        // writingMode 1, penAspectRatio 1.0 and penScale 1.0. The writingMode
                        // returned in AnimationConfig comes from the "other" entry, not from here.
                        JSONObject paintConfig = jsonObject.optJSONObject("extPaint");
                        if (paintConfig != null) {
                            customFilter.appendScriptConfig("writingMode", paintConfig.optInt("writingMode", 1));
                            customFilter.appendScriptConfig("penAspectRatio", (float) paintConfig.optDouble("penAspectRatio", 1.0f));
                            customFilter.appendScriptConfig("penScale", (float) paintConfig.optDouble("penScale", 1.0f));
                            JSONArray jsonArray1 = paintConfig.optJSONArray("nibOffset");
                            // Each nibOffset element is narrowed to float. An empty array adds
                            // nothing. A non-numeric element throws JSONException, which aborts
                            // the whole registration with null.
                            if (jsonArray1 != null && jsonArray1.length() > 0) {
                                float[] nibOffset = new float[jsonArray1.length()];
                                int length = jsonArray1.length();
                                for (int i = 0; i < length; i++) {
                                    final double value = jsonArray1.getDouble(i);
                                    nibOffset[i] = (float) value;
                                }
                                customFilter.appendScriptConfig("nibOffset", nibOffset);
                            }
                        }
                    }
                }
                // Both the built-in and the parsed path reach this point, so every successful call
                // registers and broadcasts exactly one filter.
                final int filterId = registerFilter(context, customFilter);
                return new AnimationConfig(filterId, applyScreen, kok, openPenColor, writingMode);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String message = "registerAnim: " + animFile
                    + " context:" + context;
        }

        return null;
    }


    /**
     * Builds an EffectConfig with an optional colour and an effect id. The id either comes from
     * registering the parsed filter or is the id of a built-in filter.
     */
    public static IEffect registerEffect(String effectFile) {
        Context context = EnhanceVideoEditor.getContext();
        if (context != null && !TextUtils.isEmpty(effectFile) && FileUtils.isExist(effectFile)) {
            final File configDir = new File(effectFile);
            final String configText = FileUtils.readTxtFile(new File(configDir,
                    "config.json"));
            if (TextUtils.isEmpty(configText)) {
                return null;
            }
            EffectConfig effectConfig = null;
            try {
                JSONObjectEx jsonObjectEx = new JSONObjectEx(configText);
                // The EffectConfig is created before the version check. The catch block below
                // depends on this and may return it half-filled.
                effectConfig = new EffectConfig();
                if (jsonObjectEx.optInt("minCoreVer", 0) > CoreHelper.getVersionCode()) {
                    String message = "registerEffect: Current version not supported ! getVersion:"
                            + CoreHelper.getVersion() + "  config:" + configText;
                    return null;
                }
                JSONArray jsonArray = jsonObjectEx.optJSONArray("color");
                // Only a 4-element RGBA array is applied. A 3-element array is ignored here, even
                // though parseColor accepts it, and the EffectConfig keeps whatever colour it
                // starts with.
                if (jsonArray != null && jsonArray.length() == 4) {
                    effectConfig.setColor(parseColor(jsonArray));
                }
                VisualCustomFilter visualCustomFilter = CustomFilterParser
                        .parseFilter(context, jsonObjectEx, effectFile,
                                false);
                if (visualCustomFilter != null) {
                    // A filter that names a builtin reuses its own id, with no registration and no
                    // broadcast.
                    if (!TextUtils.isEmpty(visualCustomFilter.getBuiltin())) { //相同滤镜
                        effectConfig.setEffectId(visualCustomFilter.getId());
                    } else {
                        effectConfig.setEffectId(registerFilter(context, visualCustomFilter));
                    }
                } else {
                    return null;
                }
                return effectConfig;
            } catch (JSONException e) {
                e.printStackTrace();
                // Returns null if the JSONObjectEx constructor threw. It returns the partly filled
                // config, which may have no effect id yet, if parseFilter or a later step threw.
                return effectConfig;
            }
        } else {
            String message = "registerEffect: " + effectFile
                    + " context:" + context;
        }
        return null;
    }



    /**
     * Builds the filter by hand from config.json instead of calling parseFilter, then registers
     * it. The result is the filter id, or -1 on any failure, including a missing config, a version
     * that is too new, or a JSON error.
     */
    public static int registerMask(String builtinMaskPath) {
        Context context = EnhanceVideoEditor.getContext();
        if (context != null && !TextUtils.isEmpty(builtinMaskPath) && FileUtils.isExist(builtinMaskPath)) {
            final File configDir = new File(builtinMaskPath);
            final String configText = FileUtils.readTxtFile(new File(configDir,
                    "config.json"));
            if (TextUtils.isEmpty(configText)) {
                return -1;
            }
            try {
                JSONObjectEx jsonObjectEx = new JSONObjectEx(configText);
                int minCoreVer = jsonObjectEx.optInt("minCoreVer", 0);
                if (minCoreVer > CoreHelper.getVersionCode()) {
                    String message = "registerMask: Current version not supported ! getVersion:"
                            + CoreHelper.getVersion() + " config:" + configText;
                    return -1;
                }
                VisualCustomFilter customFilter = new VisualCustomFilter();
                int ver = jsonObjectEx.optInt("ver", 0);
                // The name is read only when "ver" is 2 or higher. ver defaults to 0, so older
                // configs get no name.
                if (ver >= 2) {
                    customFilter.setName(jsonObjectEx.optString("name", ""));
                }
                String fragFile = jsonObjectEx.optString("fragShader");
                if (!TextUtils.isEmpty(fragFile)) {
                    // Shader names are resolved against the config folder. A named file that does
                    // not exist is skipped without any error, and the filter has no fragment
                    // shader.
                    fragFile = new File(configDir, fragFile).getAbsolutePath();
                    if (FileUtils.isExist(fragFile)) {
                        customFilter.setFragmentShader(fragFile);
                    }
                }
                String vertFile = jsonObjectEx.optString("vertShader");
                if (!TextUtils.isEmpty(vertFile)) {
                    vertFile = new File(configDir, vertFile).getAbsolutePath();
                    // Same rule as the fragment shader: a vertex shader file that does not exist
                    // is skipped.
                    if (FileUtils.isExist(vertFile)) {
                        customFilter.setVertexShader(vertFile);
                    }
                }
                CustomFilterParser.applyParamsNoContext(jsonObjectEx, customFilter, configDir.getAbsolutePath(),
                        1, null);
                // Same type-2 check and rebuild as in registerAnimation: the contents are
                // unchanged, and a null array becomes empty.
                boolean hasAlphaRes = false;
                TextureResource[] textureResourceArray = customFilter.getTextureResources();
                if (textureResourceArray != null) {
                    for (TextureResource textureResource : textureResourceArray) {
                        if (textureResource.getResourceType() == 2) {
                            hasAlphaRes = true;
                            break;
                        }
                    }
                }
                if (!hasAlphaRes) {
                    List<TextureResource> textureResources = new ArrayList<>();
                    if (textureResourceArray != null) {
                        Collections.addAll(textureResources, textureResourceArray);
                    }
                    textureResourceArray = new TextureResource[textureResources.size()];
                    textureResources.toArray(textureResourceArray);
                    customFilter.setTextureResources(textureResourceArray);
                }
                return registerFilter(context, customFilter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String message = "registerMask: " + builtinMaskPath
                    + " context:" + context;
        }
        return -1;
    }



    /**
     * A folder is parsed from its config.json, with true passed as parseFilter's last argument.
     * Any other existing file is read as fragment shader text, and the filter gets two texture
     * resources named "from" and "to". Both cases are registered and wrapped in a TransitionImpl.
     */
    public static ITransition registerTransition(String transitionFile) {
        Context context = EnhanceVideoEditor.getContext();
        if (context != null && !TextUtils.isEmpty(transitionFile) && FileUtils.isExist(transitionFile)) {
            final File configFile = new File(transitionFile);
            VisualCustomFilter customFilter;
            if (configFile.isDirectory()) {
                final File configDir = configFile;
                final String text = FileUtils.readTxtFile(new File(configDir,
                        "config.json"));
                if (TextUtils.isEmpty(text)) {
                    return null;
                }
                try {
                    final JSONObjectEx jsonObject = new JSONObjectEx(text);
                    if (jsonObject.optInt("minCoreVer", 0) > CoreHelper.getVersionCode()) {
                        String message = "registerTransition: Current version not supported ! getVersion:"
                                + CoreHelper.getVersion() + " config:" + text;
                        return null;
                    }
                    customFilter = CustomFilterParser.parseFilter(context, jsonObject,
                            configFile.getAbsolutePath(), true);
                    if (customFilter == null) {
                        return null;
                    }
                } catch (JSONException exception) {
                    // A JSON error here returns null without printing a stack trace.
                    return null;
                }
            } else {
                customFilter = new VisualCustomFilter(true);
                // In this branch, the fragment shader is set to the text read from the file, while
                // registerMask passes a file path instead.
                customFilter.setFragmentShader(FileUtils.readTxtFile(context,
                        configFile.getAbsolutePath()));
                customFilter.setTextureResources(new TextureResource[]{
                        new TextureResource("from"),
                        new TextureResource("to")
                });
            }

            // Reached from both branches, so the id from registerFilter is the only value the
            // TransitionImpl holds.
            final int filterId = registerFilter(context, customFilter);
            return new TransitionImpl(filterId);
        } else {
            String message = "registerTransition: " + transitionFile
                    + " context:" + context;
        }
        return null;
    }

}
