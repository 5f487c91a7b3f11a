/*
 * Retrofit converter factory that maps request objects and response bodies to and from JSON with
 * fastjson, with no decryption step. Each request converter logs its call arguments and serializes
 * the value as UTF-8 JSON; each response converter reads the whole body and parses it straight
 * into the requested type.
 */
package com.ixrivex.common_data.net.converter;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ixrivex.common_data.utils.LogUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Json转换器
 *
 * @param <T>
 */
public class JsonConverterFactory<T> extends Converter.Factory {
    private static final String TAG = "FastConverterFactory";
    private static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json;charset=UTF-8");

    private static final Charset UTF8 = Charset.forName("utf-8");


    public JsonConverterFactory() {

    }

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    private RequestBody buildRequestBody(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit, T value) throws IOException {
        LogUtils.info(TAG, "requestBodyConverter() called with: type = [" + type + "], parameterAnnotations = [" + parameterAnnotations + "], methodAnnotations = [" + methodAnnotations + "], retrofit = [" + retrofit + "]");
        // Produces the same body format as DecryptingConverterFactory, so RequestInterceptor
        // parses and merges it the same way whichever factory is installed.
        return RequestBody.create(JSON_MEDIA_TYPE, JSON.toJSONString(value).getBytes(UTF8));
    }


    @Nullable
    @Override
    public Converter<T, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<T, RequestBody>() {
            @Override
            public RequestBody convert(T value) throws IOException {
                return buildRequestBody(type, parameterAnnotations, methodAnnotations, retrofit, value);
            }
        };
    }

    @Nullable
    @Override
    public Converter<ResponseBody, T> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, T>() {
            @Override
            public T convert(ResponseBody body) throws IOException {
                // The result mirrors the JSON exactly: no payload decryption and no -100 wrapping
                // for ApiResponse targets.
                return JSON.parseObject(body.string(), type);
            }
        };
    }
}
