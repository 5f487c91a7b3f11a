/*
 * An SSLSocketFactory whose layering createSocket replaces a plain socket with a new TLS socket to
 * the same address and port. It sends a chosen host name for SNI and checks the server certificate
 * against that name with the platform's default hostname verifier. A non-null host given to the
 * constructor overrides the host passed by the caller, so a server reached by address can still be
 * presented and verified under that name.
 */
package com.ixrivex.common_data.net;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HostnameSocketFactory extends SSLSocketFactory {

    private final String tag = HostnameSocketFactory.class.getSimpleName();

    private HttpsURLConnection connection;

    /**
     * When null, the host argument of createSocket is used for both SNI and verification.
     */
    private String hostOverride;
    HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public HostnameSocketFactory(String host) {
        this.hostOverride = host;
    }

    @Override
    public Socket createSocket() throws IOException {
        return null;
    }


    /**
     * The incoming socket only supplies the remote address. The TLS socket is a separate new
     * connection to that address and port, and the original socket is closed only when autoClose
     * is true.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        String peerHost = this.hostOverride != null ? hostOverride : host;
        InetAddress address = socket.getInetAddress();
        if (autoClose) {
            // We don't need the socket anymore
            socket.close();
        }

        // Passing 0 as the handshake timeout means this factory applies no handshake timeout.
        SSLCertificateSocketFactory factory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
        SSLSocket ssl = (SSLSocket) factory.createSocket(address, port);
        // Enables every protocol the socket supports, not just the default set.
        ssl.setEnabledProtocols(ssl.getSupportedProtocols());

        // Set SNI Host name to allow multiple certs on same server
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The name must be set before getSession below, because that call runs the handshake
            // and SNI only takes effect if it is in place beforehand.
            factory.setHostname(ssl, peerHost);
        } else {
            try {
                // On older API levels setHostname is reached by reflection. If that fails, the
                // handshake simply goes ahead without SNI.
                ssl.getClass().getMethod("setHostname", String.class).invoke(ssl, peerHost);
            } catch (Exception e) {
                // ignore any error, we just can't set the hostname...
            }
        }
        // getSession starts the handshake if it has not run yet, so handshake failures surface
        // here as an IOException.
        SSLSession session = ssl.getSession();
        // Closing before throwing keeps a rejected connection from staying open.
        if (!hostnameVerifier.verify(peerHost, session)) {
            ssl.close();
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + peerHost);
        } else {
            return ssl;
        }
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort
    ) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort
    ) throws IOException {
        return null;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }
}
