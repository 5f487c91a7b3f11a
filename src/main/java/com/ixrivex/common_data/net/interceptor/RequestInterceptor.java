/*
 * OkHttp interceptor that prepares each outgoing call and reacts to the HTTP status of its reply.
 * intercept copies the request, adds the access token through addTokenHeader and replaces
 * User-Agent. When a body exists, it hands the request to rewriteBody, which merges default
 * fields, the original fields and a channel id into one JSON object and lets encryptParams decide
 * whether to AES-wrap it. After chain.proceed, handleResponseCode shows messages or logs out by
 * status unless shouldInterceptCode finds that status exempted by the method's ErrorCodeIntercept
 * annotation. Per-method behaviour is read from the Retrofit Invocation tag, so requests without
 * that tag get the defaults.
 */
package com.ixrivex.common_data.net.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.e.EncryptionAnnotation;
import com.sysavia.common_lib.e.ErrorCodeIntercept;
import com.sysavia.common_lib.e.ExemptMethodMark;
import com.sysavia.common_lib.e.PlainMethodMark;
import com.sysavia.common_lib.e.TaggedMethodMark;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.helper.ActivityStackHelper;
import com.ixrivex.common_data.net.AesUtils;
import com.ixrivex.common_data.net.converter.DecryptingConverterFactory;
import com.ixrivex.common_data.net.exception.EncryptException;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Invocation;

/**
 * Api拦截器
 */
public class RequestInterceptor implements Interceptor {
    public static final String TAG = "MInterceptor";
    /**
     * Built once per interceptor, and the last placeholder is the fixed literal 0. Each request
     * appends the activity count, e.g. version name 1.2, code 12, channel ch and 3 activities give
     * "Android/1.2_12_ch_0_3".
     */
    private final String userAgent = String.format("Android/%s_%s_%s_%s", CommonConfig.getVersionName(),
            CommonConfig.getVersionCode(), CommonConfig.getChannelId(), 0);

    /**
     * 拦截器
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request mainRequest = chain.request(); //原始请求
        Request newRequest;

        String tokenStr = CommonConfig.getAccessToken();

        // 若有，进行token注入
        Request.Builder builder = mainRequest
                .newBuilder();
        // Checks the original request, so an Authorization header the caller already set is seen
        // before the builder could add a second one.
        addTokenHeader(mainRequest, tokenStr, builder);

        //添加header

        newRequest = builder.removeHeader("User-Agent")
                .addHeader("User-Agent", String.format("%s_%s", userAgent, ActivityStackHelper.getInstance().getActivityCount()))
                .build();

        //设置body

        RequestBody body = newRequest.body();
        // Bodiless requests pass through with only header changes; any request with a body is
        // rebuilt as a JSON POST.
        if (body != null) {
            newRequest = rewriteBody(newRequest, body);
        }

        // Status handling runs after the reply arrives and only causes side effects; the response
        // is returned unchanged, even on 401.
        Response response = chain.proceed(newRequest);

        //针对服务器状态码自动处理
        handleResponseCode(response);

        return response;
    }

    /**
     * Acts on the HTTP status, not on the body's code that StatusCodeManager checks. 401 shows a
     * toast, records an analytics event and forces logout with redirect; the other listed codes
     * only show a message, and any other status is ignored.
     */
    private void handleResponseCode(Response response) {
        if (shouldInterceptCode(response)) {
            return;
        }
        if (response != null) {
            int code = response.code();
            switch (code) {
                //无权限
                case 401:
                    ToastUtils2.showShortToast("登录失败，请重新登录");
                    // The analytics call is guarded so a failure there never skips logoutWithRedirect.
                    try {
                        MobclickAgent.onEvent(AppBase.getContext(), "ws_close",
                                String.format("%s %s", "协议401 即将断开WS", response.request().url()));
                    } catch (Exception e) {
                        LogUtils.warn(TAG, "respCodeProcess: ", e);
                    }
                    CommonConfig.getProvider().logoutWithRedirect(true);
                    break;
                case 426:
                    ToastKt.debugToast("用户名或密码错误");
                    break;
                case 428:
                    ToastKt.debugToast("验证码失效");
                    break;
                case 503:
                    ToastKt.debugToast("服务器异常");
                    break;
                case 423:
                    ToastKt.debugToast("此账号已被封禁");
                    break;
                case 403:
                    ToastUtils2.showShortToast("用户已被锁定");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 针对服务器状态码进行拦截处理
     *
     * @param response
     * @return true 拦截默认code 处理
     */
    private boolean shouldInterceptCode(Response response) {
        // 注解反射拦截 需要拦截的code 数组
        try {
            // Retrofit tags each request it builds with an Invocation; without one there is no
            // method to inspect, and the default handling runs.
            Invocation invocation = response.request().tag(Invocation.class);
            if (invocation != null) {
                Method method = invocation.method();
                if (method.isAnnotationPresent(ErrorCodeIntercept.class)) {
                    ErrorCodeIntercept errorCodeIntercept = method.getAnnotation(ErrorCodeIntercept.class);
                    // Returns true only when isInterceptErrCode is set and the current status is
                    // listed in errCode; e.g. errCode {401} on a 401 reply skips the forced
                    // logout, while a 403 reply still shows its toast.
                    if (errorCodeIntercept != null && errorCodeIntercept.isInterceptErrCode()) {
                        int[] errCode = errorCodeIntercept.errCode();
                        if (errCode == null) {
                            return false;
                        }
                        int code = response.code();
                        for (int i = 0; i < errCode.length; i++) {
                            if (errCode[i] == code) {
                                LogUtils.info(TAG, "interceptCode: 拦截code  " + code);
                                return true;
                            }
                        }
                        return false;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            // Reflection or annotation failures are logged and count as not intercepted, so the
            // default handling still runs.
            LogUtils.warn(TAG, "respCodeProcess: ", e);
        }
        return false;
    }

    /**
     * 重写body
     *
     * @param newRequest
     * @param body
     * @return 返回
     */
    private Request rewriteBody(Request newRequest, RequestBody body) throws IOException {

        // Collects the outgoing fields; defaults go in first, so an original field with the same
        // name replaces a default.
        JSONObject params = new JSONObject(10);

        //添加默认参数
        // version
        params.put("app_version", CommonConfig.getVersionName());
        // platform
        params.put("app_platform", CommonConfig.getSdkMajor());
        // device
        params.put("device_id", CommonConfig.getDeviceId());
        // A zero-length body skips field copying and handleJsRequest but still gets the
        // defaults, the channel and encryption. An unknown length of -1 is still processed.
        if (body.contentLength() != 0) {
            // Form bodies are copied field by field; any other body is read as UTF-8 text and
            // merged as a JSON object, which matches what the converter factories produce.
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                //适配真正的参数key
                if (CommonConfig.getNightMode()) {
                    Invocation invocation = newRequest.tag(Invocation.class);
                    if (invocation == null) {
                        // null 则按照之前的添加
                        for (int i = 0; i < formBody.size(); i++) {
                            params.put(formBody.name(i), formBody.value(i));
                        }
                    } else {
                        List list = invocation.arguments();
                        Iterator iterator = list.iterator();
                        boolean hasNull = false;
                        boolean jumpFlag = false;
                        while (iterator.hasNext()) {
                            if (iterator.next() == null) {
                                hasNull = true;
                                break;
                            }
                        }
                        // Pairing arguments with form names by index only lines up when no
                        // argument is null and the counts match. Otherwise the method must carry
                        // ExemptMethodMark to be rebuilt from its parameter annotations, or else
                        // the form's string values are used.
                        if (hasNull || list.size() != formBody.size()) {
                            // null 与 大小改变 按照参数注解添加
                            Invocation invocation1 = newRequest.tag(Invocation.class);
                            if (invocation1 != null) {
                                Method method = invocation1.method();
                                if (method.isAnnotationPresent(ExemptMethodMark.class)) {
                                    Annotation[][] parameterAnnotations = method.getParameterAnnotations();

                                    for (int i = 0; i < parameterAnnotations.length; i++) {
                                        Annotation[] annotations = parameterAnnotations[i];
                                        if (annotations == null || annotations.length <= 0) {
                                            continue;
                                        }
                                        // Only each parameter's first annotation is checked:
                                        // @Field puts its name with the raw argument, @FieldMap
                                        // copies every entry with its key cast to String, and
                                        // parameters with neither are skipped.
                                        Annotation annotation = annotations[0];
                                        if (annotation instanceof retrofit2.http.Field) {
                                            retrofit2.http.Field field = (retrofit2.http.Field) annotation;
                                            params.put(field.value(), list.get(i));
                                        } else if (annotation instanceof retrofit2.http.FieldMap) {
                                            Object o = list.get(i);
                                            if (o instanceof Map) {
                                                Map map = ((Map) o);
                                                Set<Map.Entry> entrySet = map.entrySet();
                                                for (Map.Entry entry : entrySet) {

                                                    Object key = entry.getKey();
                                                    Object value = entry.getValue();
                                                    params.put((String) key, value);
                                                }
                                            }
                                        }
                                    }
                                    // Set even when no parameter matched, which suppresses the
                                    // fallback copy of form fields below.
                                    jumpFlag = true;
                                }
                            }
                            if (!jumpFlag) {
                                for (int i = 0; i < formBody.size(); i++) {
                                    params.put(formBody.name(i), formBody.value(i));

                                }
                            }
                        } else {
                            // 按照方法参数值添加
                            for (int i = 0; i < list.size(); i++) {
                                // Assumes the i-th argument produced the i-th form field; e.g.
                                // (String a, int b) with @Field("a") and @Field("b") called with
                                // "x" and 5 gives {"a":"x","b":5}, with b kept as a number.
                                params.put(formBody.name(i), list.get(i));
                            }
                        }
                    }
                } else {
                    //添加原有请求参数
                    for (int i = 0; i < formBody.size(); i++) {
                        params.put(formBody.name(i), formBody.value(i));
                    }
                }
            } else {
                // The non-form body is drained into a buffer and decoded as UTF-8; the parsed
                // object's fields overwrite defaults that have the same name.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                String requestString = buffer.readUtf8();
                if (TextUtils.isEmpty(requestString)) {
                    LogUtils.error(TAG, "encParams: requestString empty or null");
                }

                params.putAll(JSON.parseObject(requestString));
            }

            //添加扩展参数
            if (!CommonConfig.getProvider().handleJsRequest(newRequest, params)) {
                // The provider may add or change params; a false return aborts the call by
                // throwing the unchecked EncryptException out of intercept.
                throw new EncryptException();
            }
        }

        // 拦截器添加公共渠道号
        Invocation invocation = newRequest.tag(Invocation.class);
        // Runs after the provider hook, and for zero-length bodies too, so app_channel can join a
        // body that otherwise holds only the defaults.
        addChannelParam(params, invocation);

        // Encryption is the last step, so the ciphertext covers defaults, original fields,
        // provider additions and the channel.
        String postJsonBodyStr = encryptParams(newRequest, params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), postJsonBodyStr);

        // The new body is attached with post(), so whatever method the request had, it leaves as a
        // POST with a JSON content type.
        Request.Builder newBuilder = newRequest.newBuilder()
                .post(requestBody);
        return newBuilder.build();
    }

    /**
     * 网络请求参数加密传输
     *
     * @param newRequest
     * @param params
     * @return
     */
    private String encryptParams(Request newRequest, JSONObject params) {
        // Either skip flag on the method's EncryptionAnnotation returns plain JSON, even when
        // encryption is on by default. Otherwise encryption runs when it is on by default or
        // isEncrypt is set; isEncrypt selects the annotation's encryptKey, else the shared key
        // from DecryptingConverterFactory. E.g. {"a":1} becomes a one-field object mapping the
        // payload field name to the ciphertext.
        boolean encrypt = false;
        EncryptionAnnotation encryptionAnnotation = null;
        Invocation invocation = newRequest.tag(Invocation.class);
        if (invocation != null) {
            Method method = invocation.method();
            if (method != null) {
                encryptionAnnotation = method.getAnnotation(EncryptionAnnotation.class);
            }
        }

        String postJsonBodyStr = params.toJSONString();
        if (encryptionAnnotation != null) {
            boolean skipDecrypt = encryptionAnnotation.isSkipEnDecrypt();
            boolean skipEncrypt = encryptionAnnotation.isSkipEncrypt();
            if (skipDecrypt || skipEncrypt) {
                return postJsonBodyStr;
            }
            encrypt = encryptionAnnotation.isEncrypt();
        }

        if (CommonConfig.getEncryptByDefault() || encrypt) {
            //加密
            postJsonBodyStr = encrypt ? AesUtils.encrypt(postJsonBodyStr,
                    encryptionAnnotation.encryptKey()) : AesUtils.encrypt(postJsonBodyStr, DecryptingConverterFactory.decryptKey);

            // Clears the caller's params object, so after this call it holds only the payload
            // field.
            params.clear();
            params.put(DecryptingConverterFactory.dataKey, postJsonBodyStr);
            postJsonBodyStr = params.toJSONString();

        }
        return postJsonBodyStr;
    }

    /**
     * Adds the access token as Authorization only when the token is non-empty, the request carries
     * no Authorization header of its own, and the Retrofit method, if there is one, lacks
     * TaggedMethodMark.
     */
    private void addTokenHeader(Request newRequest, String tokenStr, Request.Builder builder) {
        if (TextUtils.isEmpty(tokenStr)) {
            // token 为空
            LogUtils.info(TAG, "processHeaderToken: token null");
        } else if (!TextUtils.isEmpty(newRequest.header("Authorization"))) {
            // 有自定义token
            LogUtils.info(TAG, "processHeaderToken: 使用自定义 token");
        } else {
            // 注解屏蔽默认token
            Invocation invocation = newRequest.tag(Invocation.class);
            if (invocation == null) {
                // 默认token key
                builder.addHeader("Authorization", tokenStr);
            } else {
                try {
                    Method method = invocation.method();
                    TaggedMethodMark taggedMethodMark = method.getAnnotation(TaggedMethodMark.class);
                    if (taggedMethodMark == null) {
                        // 默认token key
                        builder.addHeader("Authorization", tokenStr);
                    }
                } catch (Exception e) {
                    // If reading the annotation fails, the header is left out and the request
                    // still proceeds.
                    LogUtils.warn(TAG, "processHeaderToken: ", e);
                }
            }
        }
    }

    /**
     * 方法带有标记注解时添加公共渠道号
     *
     * @param jsonObject
     * @param invocation
     */
    private void addChannelParam(JSONObject jsonObject, Invocation invocation) {
        if (invocation == null) {
            LogUtils.warn(TAG, "addChannelParam: invocation == null");
            return;
        }
        Method method = invocation.method();
        Annotation[] annotations = method.getAnnotations();

        // More than one annotation is required, so a method whose only annotation is
        // PlainMethodMark gets no app_channel. With PlainMethodMark plus another annotation, the
        // channel id is added and replaces any app_channel already present.
        if (annotations.length > 1) {
            PlainMethodMark plainMethodMark = method.getAnnotation(PlainMethodMark.class);
            if (plainMethodMark != null) {
                jsonObject.put("app_channel", CommonConfig.getChannelId());
            }
        }
    }


}
