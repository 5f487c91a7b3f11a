/*
 * Checks StatusCodeManager's success rules for the API envelope built from code, err_code and
 * message. code 0 with err_code 0 passes and hands the message to the success callback. A non-zero
 * err_code or a positive code fails and reports the message to the throwing callback. 401 instead
 * asks the host to log out and skips the callback, unless the 401 check is turned off. The last
 * test runs a raw JSON body through DecryptingConverterFactory. Host calls are recorded by a
 * dynamic proxy, as in hostCalls.
 */
package com.ixrivex.common_data.net.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixrivex.common_data.j.a.ApiResponse;
import com.ixrivex.common_data.net.converter.DecryptingConverterFactory;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * The response envelope's rules: which code/err_code pairs count as success, and what a failure
 * tells the caller and the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBase.class)
public class StatusCodeManagerTest {

    /** Names of the host hooks called, with their first argument. */
    private final List<String> hostCalls = new ArrayList<>();

    @Before
    public void installRecordingHost() {
        CommonConfig.installProvider((CommonConfig.HostCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CommonConfig.HostCallbacks.class},
                (proxy, method, args) -> {
                    // Records the method name and its first argument, so a test can look for the
                    // exact entry "logoutWithRedirect(true)".
                    hostCalls.add(method.getName() + (args == null ? "" : "(" + args[0] + ")"));
                    Class<?> type = method.getReturnType();
                    // boolean and int methods must not answer null from a proxy, or unboxing
                    // throws, so they get false and 0.
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                }));
    }

    /**
     * The envelope's String data is left null; only code, errCode and message matter to these
     * rules.
     */
    private static ApiResponse<String> response(int code, int errCode, String message) {
        ApiResponse<String> response = new ApiResponse<>();
        response.setCode(code);
        response.setErrCode(errCode);
        response.setMessage(message);
        return response;
    }

    @Test
    public void codeZeroWithoutErrCodeSucceedsAndPassesTheMessage() {
        List<String> messages = new ArrayList<>();
        Transformers.SuccessCallback callback = messages::add;
        assertTrue(StatusCodeManager.isOkWithCallback(response(0, 0, "ok"), callback));
        assertEquals("ok", messages.get(0));
        // A null response counts as a failure rather than throwing.
        assertFalse(StatusCodeManager.isOk(null));
    }

    @Test
    public void errCodeOrPositiveCodeFailsAndReachesTheFailureCallback() {
        List<String> failures = new ArrayList<>();
        Transformers.ThrowingCallback callback = failures::add;
        // err_code 12 fails even though code is 0, and the message goes to the failure callback.
        assertFalse(StatusCodeManager.isOkWithCallback(response(0, 12, "bad code"), callback));
        assertFalse(StatusCodeManager.isOkWithCallback(response(3, 0, "bad request"), callback));
        assertEquals(2, failures.size());
        // Two failures were recorded in call order, so entry 1 is the positive-code case.
        assertEquals("bad request", failures.get(1));
    }

    @Test
    public void expiredLoginAsksTheHostToSignOutWithoutCallingBack() {
        List<String> failures = new ArrayList<>();
        Transformers.ThrowingCallback callback = failures::add;
        assertFalse(StatusCodeManager.isOkWithCallback(response(401, 0, "expired"), callback));
        assertTrue(hostCalls.contains("logoutWithRedirect(true)"));
        // For 401 the host is asked to log out and the caller's callback is not called at all.
        assertTrue(failures.isEmpty());
        // With the 401 check off, 401 is an ordinary failure.
        assertFalse(StatusCodeManager.checkStatusWithCallback(response(401, 0, "expired"), false, callback));
        assertEquals(1, failures.size());
    }

    @Test
    public void bodyWithoutCodeIsWrappedAsSuccess() throws Exception {
        // A JSON body with no code field at all.
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{\"a\":1}");
        @SuppressWarnings("unchecked")
        ApiResponse<JSONObject> response = (ApiResponse<JSONObject>) DecryptingConverterFactory.create()
                .responseBodyConverter(new TypeReference<ApiResponse<JSONObject>>() {}.getType(), new Annotation[0], null)
                .convert(body);
        // The converter wraps a body without a code as an envelope with code -100, the whole body
        // becoming its data, and isOk accepts that code.
        assertEquals(-100, response.getCode());
        assertEquals(1, response.getData().getIntValue("a"));
        assertTrue(StatusCodeManager.isOk(response));
    }
}
