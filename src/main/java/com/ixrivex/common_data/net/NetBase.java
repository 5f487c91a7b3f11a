/*
 * Base for network clients. The constructor resolves the API base URL, writes it back into
 * CommonConfig, builds an OkHttpClient with 15-second timeouts, a RequestInterceptor and a logging
 * hostname verifier, and installs a process-wide RxJava error handler that turns uncaught stream
 * errors into toasts or logs. Since RxJavaPlugins holds a single handler, each new NetBase
 * replaces the earlier one with an identical handler. The class also offers a TLS socket factory
 * backed by a certificate-pinning trust manager, plus two cookie interceptors that store
 * Set-Cookie headers in SharedPreferences and replay them as Cookie headers. The constructor adds
 * neither interceptor to the client.
 */
package com.ixrivex.common_data.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.net.exception.DataException;
import com.ixrivex.common_data.net.exception.EncryptException;
import com.ixrivex.common_data.net.interceptor.RequestInterceptor;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class NetBase {

    public static final String AUTHORIZATION_HEADER = "Authorization";

    protected static final String TAG = "NetBaseParent";


    /**
     * Built once in the constructor and protected so subclasses can reach it.
     */
    protected final OkHttpClient client;

    protected NetBase() {

        String host = CommonConfig.getInstance().getApiUrl();

        // Resolving and writing back before the client is built means later readers of getApiUrl
        // see the resolved host.
        String newHost = resolveBaseUrl(host);

        CommonConfig.getInstance().setApiUrl(newHost);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestInterceptor())
                .hostnameVerifier(new HostnameVerifier() {
                    // Delegates to the platform default verifier, so this override only adds a
                    // verbose log of each host and session.
                    private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        LogUtils.verbose(TAG, "verify: " + s + "--" + sslSession);
                        return defaultVerifier.verify(s, sslSession);
                    }
                });
        client = builder.build();

        // Global for the whole process: the handler receives errors that no RxJava subscriber
        // handled.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            // Chooses feedback by exception type, in this order. An UnknownHostException or
            // DataException shows the network-broken toast, and a timeout shows the timeout toast.
            // An EncryptException is only logged, and an HttpException only logs its status code,
            // request and response with no toast. Anything else shows the generic request-error
            // toast.
            private void handleError(Throwable t) {
                if (t instanceof DataException || t instanceof UnknownHostException) {
                    ToastUtils2.showShortToast(CommonConfig.getInstance().getNetBrokenText());
                } else if (t instanceof EncryptException) {
                    LogUtils.debug(TAG, "processException: ", t);
                } else if (t instanceof SocketTimeoutException) {
                    // 超时
                    LogUtils.debug(TAG, "SocketTimeoutException: ", t);
                    ToastUtils2.showShortToast(CommonConfig.getInstance().getTimeoutText());
                } else if (t instanceof HttpException) {
                    // A failure while building the log message is caught, so this branch never
                    // throws out of the handler.
                    try {
                        Response<?> response = ((HttpException) t).response();

                        Request request = response.raw().request();

                        LogUtils.warn(TAG, String.format("接口请求协议错误 错误码 %s\n请求\n %s \n响应\n %s", response.code(), request, response));

                    } catch (Exception e) {
                        LogUtils.error(TAG, "processException: ", e);
                    }
                } else {
                    ToastUtils2.showShortToast(CommonConfig.getInstance().getRequestErrorText());
                    LogUtils.error(TAG, "accept:throwable ", t);
                }
            }

            @Override
            public void accept(Throwable throwable) throws Exception {

                // RxJava raises OnErrorNotImplementedException when a subscriber has no onError,
                // so only those errors are unwrapped and shown to the user. All other errors are
                // only logged.
                if (throwable instanceof OnErrorNotImplementedException) {
                    Throwable cause = throwable.getCause();
                    LogUtils.info(TAG, "accept: OnErrorNotImplementedException ");
                    handleError(cause);

                } else {
                    LogUtils.error(TAG, "accept:throwable ", throwable);
                }
            }
        });

    }

    /**
     * Returns the configured host unless dynamic hosts apply, which needs channel id 0 or a debug
     * build, and an SDK suffix of "common" or "t1tSftt" in any case. For example, channel 3 in a
     * non-debug build keeps the configured host whatever the suffix.
     */
    private String resolveBaseUrl(String host) {
        int minor = CommonConfig.getChannelId();
        boolean inReview = CommonConfig.getProvider().isDebugBuild();
        String sdkChannel = CommonConfig.getSdkSuffix();

        boolean shouldUseDynamicHost = (minor == 0 || inReview)
                && ("common".equalsIgnoreCase(sdkChannel) || "t1tSftt".equalsIgnoreCase(sdkChannel));

        if (shouldUseDynamicHost) {
            try {
                if (CommonConfig.getInstance().getTestHosts().length > 0) {
                    // Preference key "1" may hold a previously chosen host. An empty or missing
                    // value keeps the configured host, and any exception here also leaves host
                    // unchanged.
                    String saved = CommonUtils.getInstance().getPreferences().getString("1", "");
                    if (!TextUtils.isEmpty(saved)) {
                        host = saved;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return host;
    }

    public interface Callback {
        void call();
    }


    /**
     * Each call builds a new TLS context whose only trust manager is PinnedTrustManager, so every
     * server certificate must pass its checks.
     */
    SSLSocketFactory createSslSocketFactory()
            throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{new PinnedTrustManager()}, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    class PinnedTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            //We'll not provide any checks for the client
        }

        /**
         * Rejects a null or empty chain, then any authType other than exactly "ECDHE_RSA". It next
         * runs the platform trust check, where a CertificateException propagates, and finally
         * requires the leaf certificate to match the bundled one in public key, subject DN and
         * issuer DN.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            //Check if the certificate is null
            if (chain == null) {
                throw new CertificateException("checkServerTrusted: X509Certificate array is null");
            }

            //Check if the certificate chain is valid
            if (!(chain.length > 0)) {
                throw new CertificateException("checkServerTrusted: X509Certificate is empty");
            }

            //Typically "RSA_EXPORT", "DHE_DSS" and so on
            if (!(null != authType && authType.equals("ECDHE_RSA"))) {
                throw new CertificateException("checkServerTrusted: AuthType is not ECDHE_RSA");
            }

            //Perform customary SSL/TSL checks
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                // A null KeyStore makes the factory use the system's default trusted certificates.
                tmf.init((KeyStore) null);
                for (TrustManager trustManager : tmf.getTrustManagers())
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }

            // Pinned values come from the bundled certificate; they stay empty if it can't be read
            String pinnedPublicKey = "";
            X509Certificate serverCert = null;
            String pinnedSubjectDN = "";
            String pinnedIssuerDN = "";
            // The bundled certificate is read from assets on every call, so each handshake reopens
            // the asset.
            try (InputStream certStream = AppBase.getContext().getAssets().open("idol_cer.cer")) {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                serverCert = (X509Certificate) factory.generateCertificate(certStream);
                pinnedPublicKey = new BigInteger(1, serverCert.getPublicKey().getEncoded()).toString(16);
                pinnedSubjectDN = serverCert.getSubjectDN().getName();
                pinnedIssuerDN = serverCert.getIssuerDN().getName();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only the first, leaf certificate of the chain is compared with the pinned values.
            X509Certificate certificate = chain[0];
            PublicKey publicKey = certificate.getPublicKey();
            // Both sides use the same conversion, so the comparison is consistent. new
            // BigInteger(1, bytes) reads the encoded key as a positive number, and toString(16)
            // drops leading zero bytes; for example {0x00, 0x1a} gives "1a".
            String serverPublicKey = new BigInteger(1, publicKey.getEncoded()).toString(16);
            if (!(pinnedPublicKey.equals(serverPublicKey))) {
                throw new CertificateException("server's PublicKey is not equals to client's PublicKey");
            }

            String serverSubjectDN = certificate.getSubjectDN().getName();
            if (!(pinnedSubjectDN.equals(serverSubjectDN))) {
                throw new CertificateException("server's subject is not equals to client's subject");
            }

            String serverIssuerDN = certificate.getIssuerDN().getName();
            if (!(pinnedIssuerDN.equals(serverIssuerDN))) {
                throw new CertificateException("server's issuser is not equals to client's issuser");
            }

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * An inner class, so each instance needs an enclosing NetBase. Each stored cookie string
     * becomes its own Cookie header, and a missing set leaves the request unchanged.
     */
    public class AddCookiesInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            HashSet<String> preferences = (HashSet) CommonUtils.getInstance().getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                    .getStringSet("cookie", null);
            if (null != preferences) {
                //用于拼接cookie
                for (String cookie : preferences) {
                    builder.addHeader("Cookie", cookie);
                }
            }
            return chain.proceed(builder.build());
        }
    }

    public class SaveCookiesInterceptor implements Interceptor {


        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            //这里获取请求返回的cookie
            Request request = chain.request();
            okhttp3.Response response = chain.proceed(request);
            // Any response carrying Set-Cookie replaces the whole stored set rather than merging
            // with it. The values are the raw header strings, including attributes such as Path.
            // Responses without Set-Cookie leave the stored set as it is, and apply writes to disk
            // asynchronously.
            if (!response.headers("Set-Cookie").isEmpty()) {
                HashSet<String> cookies = new HashSet<>();
                for (String header : response.headers("Set-Cookie")) {
                    cookies.add(header);
                }
                SharedPreferences preferences = CommonUtils.getInstance().getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putStringSet("cookie", cookies).apply();
            }
            return response;
        }
    }

}
