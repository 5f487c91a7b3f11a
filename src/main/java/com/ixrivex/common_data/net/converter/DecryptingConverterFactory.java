/*
 * Retrofit converter factory that serializes request objects to JSON with fastjson and turns
 * response bodies into the target type, decrypting a payload field with AES when an
 * EncryptionAnnotation or the response's flag field asks for it. create() runs the private
 * constructor, which copies the AES key, payload field name and flag field name from CommonConfig
 * into static fields. Those static fields are shared by every instance and are read by
 * RequestInterceptor when it encrypts. Response conversion picks a per-method key through
 * findDecryptKey, then parses through the static parseJson helpers.
 */
package com.ixrivex.common_data.net.converter;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.e.EncryptionAnnotation;
import com.ixrivex.common_data.j.a.ApiResponse;
import com.ixrivex.common_data.net.AesUtils;
import com.ixrivex.common_data.utils.LogUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 解密工厂
 *
 * @param <T>
 */
public class DecryptingConverterFactory<T> extends Converter.Factory {
    private static final String TAG = "FastConverterFactory";
    private static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json;charset=UTF-8");

    private static final Charset UTF8 = Charset.forName("utf-8");
    /**
     * Static and public so RequestInterceptor.encryptParams encrypts with the same key that
     * responses are decrypted with; overwritten each time create() runs.
     */
    public static String decryptKey = ""; //解密key
    /**
     * Name of the JSON field that carries the encrypted payload, both in responses read here and
     * in request bodies the interceptor builds.
     */
    public static String dataKey = ""; //decrypt 数据key
    /**
     * Name of a boolean response field; when it is absent, parseJsonWithDecrypt treats the payload
     * as encrypted.
     */
    private static String flagKey = ""; //decrypt 数据标记key


    private DecryptingConverterFactory() {
        decryptKey = CommonConfig.getAesKey();
        dataKey = CommonConfig.getDataKey();
        flagKey = CommonConfig.getFlagKey();
    }

    public static DecryptingConverterFactory create() {
        return new DecryptingConverterFactory();
    }

    public static String getDecryptKey() {
        return decryptKey;
    }

    /**
     * Returns the decryptKey of the last EncryptionAnnotation that has isDecrypt set and neither
     * skip flag, or null when none qualifies, so null means the method has no key of its own.
     */
    private String findDecryptKey(Annotation[] annotations) {
        String decryptKey = null;
        if (annotations != null && annotations.length > 0) {
            for (int i = 0; i < annotations.length; i++) {
                Annotation annotation = annotations[i];
                if (annotation instanceof EncryptionAnnotation) {
                    EncryptionAnnotation decryptAnnotation = (EncryptionAnnotation) annotation;

                    if (!decryptAnnotation.isSkipEnDecrypt() && !decryptAnnotation.isSkipDecrypt()) {
                        if (decryptAnnotation.isDecrypt()) {
                            decryptKey = decryptAnnotation.decryptKey();
                        }
                    }
                }
            }
        }
        return decryptKey;

    }

    /**
     * Reads the whole body as a string, then branches on the global encrypt-by-default switch: in
     * that mode an unparsable body converts to null, while otherwise a null parse becomes an empty
     * object so conversion yields an instance.
     */
    private Object convertResponse(Annotation[] annotations, Type type, ResponseBody body) throws IOException {
        LogUtils.info(TAG, "responseBodyConverter: ");
        String responseStr = body.string();
        if (CommonConfig.getEncryptByDefault()) {
            JSONObject jsonObject;

            // Without a method key this path still decrypts, through parseJson with the shared
            // key, whenever the flag field is true or missing.
            String decryptKey = findDecryptKey(annotations);
            if (decryptKey == null) {
                // null 则不需要解密
                jsonObject = parseJson(responseStr);
            } else {
                jsonObject = parseJsonWithDecrypt(true, responseStr, decryptKey);
            }
            return jsonObject == null ? null : jsonObject.toJavaObject(type);
        } else {
            JSONObject jsonObject;
            String decryptKey = findDecryptKey(annotations);
            if (decryptKey == null) {
                // null 则不需要解密
                jsonObject = JSON.parseObject(responseStr);
            } else {
                jsonObject = parseJsonWithDecrypt(true, responseStr, decryptKey);
            }
            if (jsonObject == null) {
                jsonObject = new JSONObject();
                LogUtils.error(TAG, "responseBodyConverter: jsonObject == null ");
            }

            // For ApiResponse<...> targets a body lacking "code" is wrapped, e.g. {"list":[1]}
            // becomes {"code":-100,"data":{"list":[1]}}, and StatusCodeManager.checkStatus counts
            // -100 as success.
            if (type instanceof ParameterizedType) {
                if (((ParameterizedType) type).getRawType() == ApiResponse.class) {
                    if (!jsonObject.containsKey("code")) {
                        // 无 code 字段时包装为 code -100
                        JSONObject data = new JSONObject();
                        data.put("code", -100);
                        data.put("data", jsonObject);
                        jsonObject = data;
                    }
                }
            }

            return jsonObject.toJavaObject(type);
        }
    }

    /**
     * Uses the shared key with decrypt=false, so only the flag field decides whether the payload
     * is decrypted.
     */
    public static JSONObject parseJson(String responseStr) {
        return parseJsonWithKey(responseStr, decryptKey);
    }

    @Nullable
    public static JSONObject parseJsonWithKey(String responseStr, String decryptKey) {
        return parseJsonWithDecrypt(false, responseStr, decryptKey);
    }

    @Nullable
    public static JSONObject parseJsonWithDecrypt(boolean decrypt, String responseStr, String decryptKey) {
        if (!JSON.isValidObject(responseStr)) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(responseStr);
        // 根据数据标记 是否需要解密
        boolean enDecryptDecrypt = jsonObject.containsKey(flagKey) ? jsonObject.getBooleanValue(flagKey) : true;
        if (enDecryptDecrypt || decrypt) {
            // 1.需要解密
            String dataStr = jsonObject.getString(dataKey);
            String decryptStr = AesUtils.decrypt(dataStr, decryptKey);
            if (decryptStr != null) {
                jsonObject.put(dataKey, JSON.isValid(decryptStr) ? JSON.parse(decryptStr) : decryptStr);
            }
        }
        return jsonObject;
    }

    @Nullable
    @Override
    public Converter<T, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<T, RequestBody>() {
            @Override
            public RequestBody convert(T value) {
                LogUtils.info(TAG, "requestBodyConverter: ");
                // Requests leave here as plain UTF-8 JSON; any encryption is applied later, when
                // RequestInterceptor rewrites the body.
                byte[] bytes = JSON.toJSONString(value).getBytes(UTF8);
                return RequestBody.create(JSON_MEDIA_TYPE, bytes);
            }
        };
    }


    @Nullable
    @Override
    public Converter<ResponseBody, T> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        return new Converter<ResponseBody, T>() {
            @Override
            public T convert(ResponseBody body) throws IOException {
                // Unchecked cast: the object was built by toJavaObject for the same type Retrofit
                // asked for, or is null.
                return (T) convertResponse(annotations, type, body);
            }
        };
    }
}
