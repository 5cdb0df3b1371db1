// Stand-in for the SDK's vendored animation library (a modified lottie, not served): reads a composition from its JSON (lottie's format).
package ae.anim.sizing;

import android.graphics.PointF;

import ae.anim.sizing.keyframe.Keyframe;
import ae.anim.sizing.keyframe.ScaleValue;
import ae.anim.sizing.model.animatable.AnimatableShape;
import ae.anim.sizing.model.animatable.AnimatableShapeData;
import ae.anim.sizing.model.animatable.AnimatableTransform;
import ae.anim.sizing.model.animatable.AnimatableValue;
import ae.anim.sizing.model.layer.Layer;
import lottie.render.asset.ImageAsset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads size ("w", "h"), frame rate and range ("fr", "ip", "op"), the assets (images and
 * precomps) and the layers with their transform ("ks": anchor, position, scale, rotation,
 * opacity) and time remap ("tm"). Keyframe times are frames; a static value is one keyframe
 * whose times lie before any frame.
 */
public final class AEParser {

    public static final class Result {
        private final Composition result;
        private final Throwable exception;

        Result(Composition result, Throwable exception) {
            this.result = result;
            this.exception = exception;
        }

        /** The composition, or null when the stream could not be read. */
        public Composition getResult() {
            return result;
        }

        public Throwable getException() {
            return exception;
        }
    }

    private AEParser() {
    }

    public static Result parse(InputStream in, String cacheKey) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            return new Result(parseComposition(json), null);
        } catch (IOException | JSONException | RuntimeException e) {
            return new Result(null, e);
        }
    }

    private static Composition parseComposition(JSONObject json) throws JSONException {
        Composition composition = new Composition(json.getInt("w"), json.getInt("h"),
                (float) json.getDouble("fr"), (float) json.optDouble("ip", 0),
                (float) json.getDouble("op"));
        JSONArray assets = json.optJSONArray("assets");
        if (assets != null) {
            for (int i = 0; i < assets.length(); i++) {
                JSONObject asset = assets.getJSONObject(i);
                String id = asset.getString("id");
                JSONArray layers = asset.optJSONArray("layers");
                if (layers != null) {
                    composition.getPrecomps().put(id, parseLayers(composition, layers));
                } else {
                    composition.getImageAssets().put(id, new ImageAsset(id, asset.optInt("w"),
                            asset.optInt("h"), asset.optString("u", ""), asset.optString("p", "")));
                }
            }
        }
        JSONArray layers = json.optJSONArray("layers");
        if (layers != null) {
            composition.getLayers().addAll(parseLayers(composition, layers));
        }
        return composition;
    }

    private static List<Layer> parseLayers(Composition composition, JSONArray array) throws JSONException {
        List<Layer> layers = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            JSONObject ks = json.optJSONObject("ks");
            if (ks == null) {
                ks = new JSONObject();
            }
            JSONObject anchorJson = ks.optJSONObject("a");
            AnimatableShape<PointF, PointF> anchor = isAnimated(anchorJson)
                    ? new AnimatableShapeData(points(anchorJson))
                    : new AnimatableValue<>(points(anchorJson));
            AnimatableTransform transform = new AnimatableTransform(anchor,
                    new AnimatableValue<>(points(ks.optJSONObject("p"))),
                    new AnimatableValue<>(scales(ks.optJSONObject("s"))),
                    new AnimatableValue<>(floats(ks.optJSONObject("r"))),
                    new AnimatableValue<>(integers(ks.optJSONObject("o"))));
            layers.add(new Layer(composition, json.optString("nm", ""), json.optString("refId", ""),
                    Layer.LayerType.fromCode(json.optInt("ty", -1)),
                    (float) json.optDouble("ip", 0), (float) json.optDouble("op", 0),
                    (float) json.optDouble("st", 0), transform, floats(json.optJSONObject("tm"))));
        }
        return layers;
    }

    private static boolean isAnimated(JSONObject property) {
        return property != null && property.optInt("a", 0) == 1;
    }

    private interface ValueReader<T> {
        T read(Object value) throws JSONException;
    }

    /**
     * The keyframes of a property: each runs from its "t" to the next one's; a static value
     * ("a": 0) gives one keyframe at -infinity.
     */
    private static <T> List<Keyframe<T>> keyframes(JSONObject property, ValueReader<T> reader) throws JSONException {
        List<Keyframe<T>> keyframes = new ArrayList<>();
        if (property == null || !property.has("k")) {
            return keyframes;
        }
        Object k = property.get("k");
        if (isAnimated(property) && k instanceof JSONArray) {
            JSONArray array = (JSONArray) k;
            for (int i = 0; i < array.length(); i++) {
                JSONObject frame = array.getJSONObject(i);
                float inTime = (float) frame.getDouble("t");
                float outTime = i + 1 < array.length()
                        ? (float) array.getJSONObject(i + 1).getDouble("t") : inTime;
                Object value = frame.has("s") ? frame.get("s")
                        : i > 0 && array.getJSONObject(i - 1).has("e") ? array.getJSONObject(i - 1).get("e") : null;
                keyframes.add(new Keyframe<>(value != null ? reader.read(value) : null, inTime, outTime));
            }
        } else {
            keyframes.add(new Keyframe<>(reader.read(k), Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY));
        }
        return keyframes;
    }

    private static float first(Object value) throws JSONException {
        if (value instanceof JSONArray) {
            return (float) ((JSONArray) value).getDouble(0);
        }
        return ((Number) value).floatValue();
    }

    private static float second(Object value) throws JSONException {
        if (value instanceof JSONArray && ((JSONArray) value).length() > 1) {
            return (float) ((JSONArray) value).getDouble(1);
        }
        return first(value);
    }

    private static List<Keyframe<PointF>> points(JSONObject property) throws JSONException {
        return keyframes(property, value -> new PointF(first(value), second(value)));
    }

    /** Scale is given in percent; 100 is 1. */
    private static List<Keyframe<ScaleValue>> scales(JSONObject property) throws JSONException {
        return keyframes(property, value -> new ScaleValue(first(value) / 100f, second(value) / 100f));
    }

    private static List<Keyframe<Float>> floats(JSONObject property) throws JSONException {
        return keyframes(property, AEParser::first);
    }

    private static List<Keyframe<Integer>> integers(JSONObject property) throws JSONException {
        return keyframes(property, value -> Math.round(first(value)));
    }
}
