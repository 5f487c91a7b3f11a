/*
 * Drives a client WebSocket connection on a Netty channel. When the channel becomes active it
 * sends the upgrade request and takes the next inbound message as the handshake response. After
 * that it passes text, pong and close frames to a single WebSocketListener. The handshake result
 * goes both to the listener and to a promise created when the handler joins a pipeline, and
 * exceptionCaught fails that promise if the handshake has not finished. Close frames and errors
 * also record a ws_close analytics event and close the channel.
 */
package com.ixrivex.common_data.websocket;

import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;
import io.netty.util.CharsetUtil;

@ChannelHandler.Sharable
public class WebSocketClientHandler extends SimpleChannelInboundHandler<Object> {
    private static final String TAG = "WebSocketClientHandler";
    private final WebSocketClientHandshaker handshaker;
    /**
     * Created in handlerAdded, so it is null until the handler is placed in a pipeline; each later
     * addition to a pipeline replaces it.
     */
    private ChannelPromise handshakePromise;


    /**
     * Counts every message read after the handshake has completed, of any frame type, before it is
     * dispatched.
     */
    private int frameCount;

    public WebSocketClientHandler(WebSocketClientHandshaker handshaker) {
        this.handshaker = handshaker;
        init();
    }

    /**
     * Lets callers wait for or observe the handshake result; it is completed in channelRead0 or
     * failed by exceptionCaught.
     */
    public ChannelFuture handshakeFuture() {
        return handshakePromise;
    }

    /**
     * May stay null; every callback site checks for null before calling it.
     */
    private WebSocketListener listener;

    @Override
    public boolean acceptInboundMessage(Object msg) throws Exception {
        return super.acceptInboundMessage(msg);
    }

    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        LogUtils.debug(TAG, "channelActive: ");
        if (listener != null) {
            listener.channelActive(ctx);
        }
        handshaker.handshake(ctx.channel());
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        LogUtils.debug(TAG, "channelInactive: ");
        if (listener != null) {
            listener.channelInactive(ctx);
        }
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        Channel ch = ctx.channel();
        // Until the handshake completes, every inbound message is treated as the upgrade response.
        // Anything other than a FullHttpResponse fails the cast, and that exception reaches
        // exceptionCaught, which fails the promise and closes the channel.
        if (!handshaker.isHandshakeComplete()) {
            try {
                handshaker.finishHandshake(ch, (FullHttpResponse) msg);
                handshakePromise.setSuccess();
                if (listener != null) {
                    listener.onConnected();
                }
                LogUtils.info(TAG, "WebSocket Client connected! ");
            } catch (WebSocketHandshakeException e) {
                LogUtils.info(TAG, "WebSocket Client failed to connect");
                handshakePromise.setFailure(e);
                if (listener != null) {
                    listener.onFailure(e);
                }
            }
            // Returns on both outcomes so the handshake response is never dispatched as a frame.
            return;
        }

        // An HTTP response after the upgrade is treated as a protocol error; the thrown exception
        // goes to exceptionCaught, which closes the channel.
        if (msg instanceof FullHttpResponse) {
            LogUtils.debug(TAG, "channelRead0() called with: ctx = [" + ctx + "], msg = [" + msg + "]");
            FullHttpResponse response = (FullHttpResponse) msg;
            throw new IllegalStateException("Unexpected FullHttpResponse (getStatus=" + response.status() +
                    ", content=" + response.content().toString(CharsetUtil.UTF_8) + ')');
        }

        frameCount++;
        if (msg instanceof TextWebSocketFrame) {
            final TextWebSocketFrame textFrame = (TextWebSocketFrame) msg;
            // Listener errors on text frames are only logged, so one bad message does not close
            // the connection; errors from onPong and onClose are not caught and reach
            // exceptionCaught instead.
            try {
                if (listener != null) {
                    listener.onText(textFrame);
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "channelRead0: ", e);
            }
        } else if (msg instanceof PongWebSocketFrame) {
            final PongWebSocketFrame pongFrame = (PongWebSocketFrame) msg;
            if (listener != null) {
                listener.onPong(pongFrame);
            }
        } else if (msg instanceof CloseWebSocketFrame) {
            CloseWebSocketFrame frame = (CloseWebSocketFrame) msg;
            String reason = frame.reasonText();
            MobclickAgent.onEvent(AppBase.getContext(), "ws_close","收到close frame 断开WS ; " + reason);
            if (listener != null) {
                listener.onClose(frame);
            }
            // The channel is closed only after the listener has seen the close frame and its
            // reason.
            ch.close();
        } else {
            // Any other frame type only records an analytics event and is not passed to the
            // listener.
            MobclickAgent.onEvent(AppBase.getContext(), "ws_close","收到未知 frame");
        }
        if (msg instanceof ByteBuf) {
            ((ByteBuf) msg).release();
        }
    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        LogUtils.error(TAG, "exceptionCaught: ", cause);
        // Fails the promise only if it is still pending, so an error after a completed handshake
        // does not try to complete it a second time.
        if (!handshakePromise.isDone()) {
            handshakePromise.setFailure(cause);
        }
        ctx.close();
        MobclickAgent.onEvent(AppBase.getContext(), "ws_close",String.format("发生异常断开WS %s", cause.getMessage()));
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        LogUtils.debug(TAG, "handlerAdded: ");
        // Runs before channelActive, so the promise exists by the time the handshake response is
        // read.
        handshakePromise = ctx.newPromise();
    }

    private void init() {

    }

    /**
     * Callbacks the handler calls from the channel's event loop; onConnected and onFailure report
     * the handshake result, and the rest mirror channel and frame events.
     */
    interface WebSocketListener {
        void onPong(PongWebSocketFrame pong) throws Exception;

        void onText(TextWebSocketFrame text) throws Exception;

        void onClose(CloseWebSocketFrame frame) throws Exception;

        void channelActive(ChannelHandlerContext ctx);

        void channelInactive(ChannelHandlerContext ctx);

        void onConnected();

        void onFailure(WebSocketHandshakeException e);
    }
}
