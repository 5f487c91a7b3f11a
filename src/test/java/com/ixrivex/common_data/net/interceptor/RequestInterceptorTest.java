/*
 * Runs RequestInterceptor inside a real OkHttpClient. A second interceptor records each request
 * and answers it with a fixed HTTP code without any network. Before each test, CommonConfig gets a
 * dynamic proxy for HostCallbacks. The proxy logs every host call into hostCalls and hands out the
 * token field when asked for the access token. The tests read sent to check the Authorization and
 * User-Agent headers, and read hostCalls to check that a 401 leads to logoutWithRedirect(true).
 */
package com.ixrivex.common_data.net.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.ixrivex.common_data.helper.ActivityStackHelper;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The interceptor's header rules and its reaction to an HTTP 401.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBase.class)
public class RequestInterceptorTest {

    /**
     * Entries are the method name, plus the first argument in parentheses when there is one, e.g.
     * "logoutWithRedirect(true)".
     */
    private final List<String> hostCalls = new ArrayList<>();
    private final List<Request> sent = new ArrayList<>();
    /**
     * Null unless a test sets it; the proxy reads it at each call, so setting it after the
     * provider is installed still takes effect.
     */
    private String token;

    @Before
    public void installRecordingHost() {
        CommonConfig.installProvider((CommonConfig.HostCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CommonConfig.HostCallbacks.class},
                (proxy, method, args) -> {
                    // Only args[0] is recorded, so calls differing in later arguments log the same
                    // entry.
                    hostCalls.add(method.getName() + (args == null ? "" : "(" + args[0] + ")"));
                    if (method.getName().equals("getAccessToken")) {
                        return token;
                    }
                    if (method.getName().equals("createLifecycleHelper")) {
                        // An ActivityStackHelper whose lifecycle hooks do nothing, so activity
                        // events during the run cause no side effects.
                        return new ActivityStackHelper(RuntimeEnvironment.getApplication()) {
                            public void onCreated(Activity activity, Bundle savedInstanceState) {}
                            public void onStarted(Activity activity) {}
                            public void onPaused(Activity activity) {}
                            public void onStopped(Activity activity) {}
                            public void onSaveInstanceState(Activity activity, Bundle outState) {}
                            public void onDestroyed(Activity activity) {}
                        };
                    }
                    Class<?> type = method.getReturnType();
                    // A proxy must not return null for a primitive return type, since unboxing it
                    // throws NullPointerException; so boolean methods answer false, int methods 0,
                    // all others null.
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                }));
    }

    /** A client whose "server" answers every request with the given HTTP code. */
    private OkHttpClient clientAnswering(int code) {
        // RequestInterceptor is added first, so it rewrites the request before the recording
        // interceptor sees it; the recording one never calls proceed, so nothing reaches the
        // network.
        return new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(code).message("status " + code).body(ResponseBody.create(null, "")).build();
                })
                .build();
    }

    @Test
    public void tokenGoesOutAsAuthorizationUnlessTheRequestSetsItsOwn() throws Exception {
        token = "token-1";
        clientAnswering(200).newCall(new Request.Builder().url("http://localhost/a").build()).execute();
        // A request that already carries Authorization must reach the server with its own value,
        // not the token.
        clientAnswering(200).newCall(new Request.Builder().url("http://localhost/b")
                .header("Authorization", "own").build()).execute();
        // sent holds requests in call order: entry 0 is the plain request and entry 1 the one with
        // its own header.
        assertEquals("token-1", sent.get(0).header("Authorization"));
        assertEquals("own", sent.get(1).header("Authorization"));
        assertTrue(sent.get(0).header("User-Agent") != null);
    }

    @Test
    public void http401AsksTheHostToSignOut() throws Exception {
        Response ok = clientAnswering(200).newCall(new Request.Builder().url("http://localhost/a").build()).execute();
        assertEquals(200, ok.code());
        // A 200 must not trigger the logout, so the check is tied to the status and not to any
        // response.
        assertFalse(hostCalls.contains("logoutWithRedirect(true)"));
        Response expired = clientAnswering(401).newCall(new Request.Builder().url("http://localhost/a").build()).execute();
        // The 401 response still reaches the caller unchanged; the interceptor only adds the host
        // call.
        assertEquals(401, expired.code());
        assertTrue(hostCalls.contains("logoutWithRedirect(true)"));
    }
}
