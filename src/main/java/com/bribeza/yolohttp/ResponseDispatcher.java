/*
 * Every dispatch method ends in deliver, which posts to the main looper, so listeners never run on
 * the request thread. Error paths pass their prepared ApiResponse through unchanged. Answer paths
 * first run parse, which reads and closes the OkHttp body, decrypts it with the install key when
 * an IV header is present, and maps the JSON envelope onto code, message and result.
 */
package com.bribeza.yolohttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bribeza.yolohttp.cipher.CipherHelper;
import com.bribeza.yolohttp.task.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns the server's answers ({"error", "msg", "data"}) and the request layer's error codes into an
 * ApiResponse and hands it to the listener on the main thread.
 */
public final class ResponseDispatcher {

    /**
     * The handler is bound to the main looper, so this field can be set up on any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ResponseDispatcher() {
    }

    /** An error of the request to url. */
    public static <TResult> void dispatchError(Context context, String url, @NonNull ApiResponse response,
                                                    @NonNull com.bribeza.yolohttp.task.OnCompleteListener<TResult> listener) {
        deliver(response, listener);
    }

    /** An error not tied to one request. */
    public static <TResult> void dispatchErrorNoUrl(Context context, @NonNull ApiResponse response,
                                                    @NonNull com.bribeza.yolohttp.task.OnCompleteListener<TResult> listener) {
        deliver(response, listener);
    }

    /** A plain answer. */
    public static <TResult> void dispatchResponse(Context context, String url, Response response, Class tClass,
                                                           @NonNull com.bribeza.yolohttp.task.OnCompleteListener<TResult> listener) {
        deliver(parse(response, tClass, null), listener);
    }

    /** An answer to a request sent with the install key: a body carrying an IV is decrypted with it. */
    public static <TResult> void dispatchInstallKeyResponse(Context context, String url, Response response, Class tClass,
                                                      @NonNull com.bribeza.yolohttp.task.OnCompleteListener<TResult> listener) {
        // Passing the context turns decryption on in parse; dispatchResponse passes null and never
        // decrypts.
        deliver(parse(response, tClass, context), listener);
    }

    private static ApiResponse parse(Response response, Class tClass, Context installKeyContext) {
        ApiResponse result = new ApiResponse();
        // try-with-resources closes the body on every path, including the early return and
        // exceptions.
        try (ResponseBody body = response.body()) {
            // An HTTP error status or a missing body gives the HTTP code and reason phrase, so a
            // 500 answer becomes code 500 with a null result.
            if (!response.isSuccessful() || body == null) {
                result.setCode(response.code());
                result.setMessage(response.message());
                return result;
            }
            // string() consumes the body, so it can be read only this once.
            String text = body.string();
            // The IV comes in the header named by HttpConstants.authHeader.
            String iv = response.header(com.bribeza.repository.http.constants.HttpConstants.authHeader);
            if (installKeyContext != null && !TextUtils.isEmpty(iv)) {
                // The body is Base64 text: it is decoded to bytes and decrypted back into the JSON
                // string.
                text = CipherHelper.INSTANCE.decryptWithInstallKey(installKeyContext, iv,
                        android.util.Base64.decode(text, android.util.Base64.DEFAULT));
            }
            // A body that is not a JSON object throws here and falls into the catch, giving code
            // -11.
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            // A missing error field also yields -11, the same code as an answer that can't be
            // read.
            result.setCode(json.has("error") ? json.get("error").getAsInt() : -11);
            // A msg that is absent or JSON null gives a null message.
            result.setMessage(json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null);
            JsonElement data = json.get("data");
            // With a null tClass, result parsing is skipped, so callers that only need the code
            // can pass null.
            if (data != null && !data.isJsonNull() && tClass != null) {
                result.setResult(new Gson().fromJson(data, tClass));
            }
        } catch (Exception e) {
            // an answer that can't be read counts as no answer
            e.printStackTrace();
            // A Gson failure can happen after code and message were set from the envelope. The
            // code is then overwritten with -11, but the message keeps the server's text.
            result.setCode(-11);
            result.setResult(null);
        }
        return result;
    }

    private static <TResult> void deliver(ApiResponse response, com.bribeza.yolohttp.task.OnCompleteListener<TResult> listener) {
        // The answer is always posted, even on the main thread, so onComplete runs after the
        // current call has returned.
        MAIN.post(() -> listener.onComplete(response));
    }
}
