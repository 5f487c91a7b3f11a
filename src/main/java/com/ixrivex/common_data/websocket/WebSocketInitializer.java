/*
 * Builds the pipeline for each new client socket channel and supplies the WebSocket handler that
 * every such pipeline shares. The constructor reads idle timings from CommonConfig, creates a
 * version 13 handshaker for the URI with a user-agent header, and binds one WebSocketClientHandler
 * to the listener. initChannel adds handlers in this order: TLS when an SslContext is given, then
 * an idle detector plus HeartbeatHandler only when CommonConfig has extra data, then the HTTP
 * codec, a response aggregator, the compression handler and the shared handler. HeartbeatHandler
 * keeps the link alive by sending pings through the client held by CommonConfig, and disconnects
 * it after repeated read timeouts.
 */
package com.ixrivex.common_data.websocket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketClientCompressionHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.net.URI;
import java.util.concurrent.TimeUnit;

@ChannelHandler.Sharable
public class WebSocketInitializer extends ChannelInitializer<SocketChannel> {
    private static final String TAG = "WebSocketInitializer";
    /**
     * These defaults are replaced in the constructor by CommonConfig values before any channel is
     * built.
     */
    private int readerIdleSeconds = 15;
    private int writerIdleSeconds = 5;
    private final String host;
    private final int port;
    private URI uri;
    private SslContext sslContext;
    private final WebSocketClientHandshaker handshaker;
    /**
     * A single instance is created here and added to every pipeline this initializer builds, which
     * is why it is marked sharable.
     */
    private WebSocketClientHandler handler;


    public WebSocketInitializer(SslContext sslContext, URI uri, WebSocketClientHandler.WebSocketListener listener) {
        host = uri.getHost();
        port = uri.getPort();
        this.uri = uri;
        this.sslContext = sslContext;
        readerIdleSeconds = CommonConfig.getInstance().getReaderIdleSeconds();
        writerIdleSeconds = CommonConfig.getInstance().getWriterIdleSeconds();
        DefaultHttpHeaders headers = new DefaultHttpHeaders();
        try {
            // Produces Android/<versionName>_<versionCode>_<channelId>_0; if building it throws,
            // the error is logged and the handshake goes ahead without this header.
            headers.add("user-agent", String.format("Android/%s_%s_%s_%s",
                    CommonConfig.getVersionName(), CommonConfig.getVersionCode(), CommonConfig.getChannelId(), 0));
        } catch (Exception e) {
            LogUtils.error(TAG, "WebSocketInitializer: ", e);
        }
        // No subprotocol is requested; extensions are allowed so the compression handler added in
        // initChannel can negotiate them.
        handshaker = WebSocketClientHandshakerFactory.newHandshaker(uri, WebSocketVersion.V13, null, true, headers);
        handler = new WebSocketClientHandler(handshaker);
        handler.setListener(listener);
    }

    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline p = ch.pipeline();
        if (sslContext != null) {
            // Gives the TLS engine the peer host and port taken from the URI.
            SslHandler sslHandler = sslContext.newHandler(ch.alloc(), host, port);
            sslHandler.sslCloseFuture().addListener(new GenericFutureListener<Future<? super Channel>>() {
                @Override
                public void operationComplete(Future<? super Channel> future) throws Exception {
                    LogUtils.debug(TAG, "sslCloseFuture operationComplete() called with: future = [" + future + "]");
                }
            });
            p.addLast(sslHandler);
        }
        // The idle detector and heartbeat sit ahead of the HTTP codec, so HeartbeatHandler sees
        // raw bytes: any inbound data counts as activity, not only pong frames.
        if (CommonConfig.getInstance().hasExtraData()) {
            p.addLast(new IdleStateHandler(readerIdleSeconds, writerIdleSeconds, 0, TimeUnit.SECONDS));
            p.addLast(new HeartbeatHandler(handshaker));
        }

        // The aggregator joins the upgrade response, up to 20480 bytes of content, into the
        // FullHttpResponse that channelRead0 casts.
        p.addLast(
                new HttpClientCodec(),
                new HttpObjectAggregator(20480),
                WebSocketClientCompressionHandler.INSTANCE,
                handler);
    }


    /**
     * A new instance is created for each channel. It tracks when data was last read or a ping was
     * last sent, and counts reader-idle timeouts that pass with no data in between.
     */
    static class HeartbeatHandler extends ChannelDuplexHandler {
        private WebSocketClientHandshaker handshaker;
        private long lastActivityTime;
        /**
         * Reset to zero on every read; with maxMissedPongs of 2, the third reader-idle event in a
         * row disconnects.
         */
        private int missedPongs = 0;
        private final int maxMissedPongs = 2;
        private final boolean useTextPing;
        private String pingPayload;
        // 设置空闲检测时间
        private final int timeoutMillis;

        public HeartbeatHandler(WebSocketClientHandshaker handshaker) {
            this.handshaker = handshaker;
            this.useTextPing = CommonConfig.getInstance().getUseTextPing();
            // Uses the writer idle setting for the flush-time check; for example, 5 seconds gives
            // 5000 ms.
            this.timeoutMillis = CommonConfig.getInstance().getWriterIdleSeconds() * 1000;
            updateLastActivity();
        }

        private void updateLastActivity() {
            lastActivityTime = System.currentTimeMillis();
        }


        /**
         * Pings are dropped until the upgrade completes, so idle events during the handshake do
         * nothing. Activity is marked before sending, so the flush caused by the ping's own write
         * sees a fresh timestamp and does not trigger another ping.
         */
        public void sendPing() {
            if (handshaker == null || !handshaker.isHandshakeComplete())
                return;
            // 发送心跳消息
            updateLastActivity();
            if (useTextPing) {
                try {
                    // The text payload is built once per handler, with the configured extra data
                    // under events, and then reused, so later changes to that data are not picked
                    // up.
                    if (TextUtils.isEmpty(pingPayload)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("events", CommonConfig.getInstance().getExtraData());
                        jsonObject.put("data", new Object());
                        pingPayload = JSON.toJSONString(jsonObject);
                    }
                    CommonConfig.getWebSocketClient().sendJson(pingPayload, "心跳");
                } catch (Exception e) {
                    LogUtils.error(TAG, "pingFrame: ", e);
                }
            } else {
                PingWebSocketFrame pingFrame = new PingWebSocketFrame();
                // Ping frames also go through the shared client rather than through this channel's
                // context.
                CommonConfig.getWebSocketClient().sendFrame(pingFrame);
            }
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            super.channelRead(ctx, msg);
            // Cleared after the message is passed on, so any inbound data counts as an answer to
            // outstanding pings.
            missedPongs = 0;
        }

        @Override
        public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
            super.channelReadComplete(ctx);
            updateLastActivity();
        }

        /**
         * After each flush, sends a ping when more than timeoutMillis has passed since the last
         * read or ping. For example, with 5000 ms and the last read 6 seconds ago, the next
         * flushed write is followed by a ping.
         */
        @Override
        public void flush(ChannelHandlerContext ctx) throws Exception {
            super.flush(ctx);
            // 检查是否长时间没有消息，需要发送心跳消息
            if (System.currentTimeMillis() - lastActivityTime > timeoutMillis) {
                sendPing();
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof IdleStateEvent) {
                IdleState idleState = ((IdleStateEvent) evt).state();
                // Example with a 15-second reader timeout: continued silence triggers pings at 15
                // and 30 seconds, and at 45 seconds missedPongs has reached 2, so the client
                // disconnects.
                if (idleState == IdleState.READER_IDLE) {
                    // Pong超时
                    if (missedPongs >= maxMissedPongs) {
                        MobclickAgent.onEvent(AppBase.getContext(), "ws_close", "Pong超时关闭WS连接");
                        CommonConfig.getWebSocketClient().disconnect();
                    } else {
                        missedPongs++;
                        sendPing();
                    }
                    LogUtils.debug(TAG, "userEventTriggered: close channel ");
                } else if (idleState == IdleState.WRITER_IDLE) {
                    // Writer idle sends a ping whenever nothing has been written for
                    // writerIdleSeconds.
                    sendPing();
                }
            } else {
                // Other user events continue down the pipeline unchanged.
                super.userEventTriggered(ctx, evt);
            }
        }
    }
}
