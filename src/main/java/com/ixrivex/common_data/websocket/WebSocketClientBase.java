/*
 * Keeps one Netty WebSocket connection alive for a subclass that supplies the URL, the payload key
 * and the message handling. startConnect has the subclass resolve a URL and parses it into host,
 * port and TLS flag, then calls connect. connect runs a loop on a single-thread executor:
 * doConnect builds a fresh event loop group and bootstrap, then blocks through the connect and the
 * whole life of the channel, after which the loop sleeps with a doubling delay and tries again.
 * Incoming text frames are optionally AES-decrypted and parsed into JSON for onMessage, and
 * sendJson applies the same wrapping to outgoing frames. The state, channel and delay fields are
 * shared between the caller, the executor thread and Netty callbacks, and listener notifications
 * are posted to the main thread.
 */
package com.ixrivex.common_data.websocket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.bean.connect.ConnectResult;
import com.ixrivex.common_data.event.model.BaseEvent;
import com.ixrivex.common_data.helper.NetStatusHelper;
import com.ixrivex.common_data.net.AesUtils;
import com.ixrivex.common_data.event.manager.EventCallbackManagerBase;
import com.ixrivex.common_data.websocket.listener.Callback;
import com.ixrivex.common_data.websocket.listener.ConnectionListener;
import com.ixrivex.common_data.websocket.listener.ConnectionState;
import com.ixrivex.common_data.websocket.retry.WsInspectorHelper;
import com.ixrivex.common_data.utils.LogUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelException;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.DefaultChannelProgressivePromise;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.timeout.TimeoutException;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.FutureListener;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLException;

/**
 * TT is the event key type used by the message router to match outgoing events with their stubs.
 */
public abstract class WebSocketClientBase<TT> {


    private final static String LOG_TAG = "WebSocketClientBase";
    /**
     * Restores the delay after resetReconnectDelay sets it to 0, because doubling 0 still gives 0.
     */
    public static final long DEFAULT_DELAY_MS = 1000;

    /**
     * Taken from the global CommonConfig in the constructor, so all clients built under the same
     * config use the same router.
     */
    protected EventCallbackManagerBase<TT> messageRouter;
    //连接状态
    private ConnectionState state = ConnectionState.NONE;

    //连接监听器
    private CopyOnWriteArrayList<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    //主handler
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on every doConnect by prepareClient, which first shuts down the previous group.
     */
    private EventLoopGroup group;
    /**
     * Stays null until the first connect call; it is recreated only when it is null or has been
     * shut down.
     */
    private ScheduledThreadPoolExecutor executor = null;
    private boolean reconnectEnabled = true;
    /**
     * Milliseconds to sleep after each attempt; it doubles each round, and the loop gives up once
     * it passes 64000. Starting at 1000, attempts run at 1000, 2000 … 64000, and the next value of
     * 128000 triggers onGiveUp.
     */
    private long reconnectDelay = 1000;
    /**
     * Set only by parseUrl, and only when the scheme is ws or wss.
     */
    private boolean secure;
    /**
     * Built lazily on the first TLS connect and reused for every later attempt.
     */
    private SslContext sslContext = null;
    /**
     * The most recent channel; disconnectListener compares against it to ignore closes of older
     * channels.
     */
    private Channel channel;
    private WebSocketInitializer initializer;
    private URI uri;
    /**
     * Is -1 when the URL has no explicit port and its scheme is neither ws nor wss.
     */
    private int port;
    private Bootstrap bootstrap;
    private String url;
    private JSONObject envelope = new JSONObject();
    /**
     * Checked on every online pass of the loop; its throttle also stands in for the sleep when the
     * delay is 0.
     */
    private final WsInspectorHelper retryPolicy;
    /**
     * Read at the end of each loop pass; setting it to true ends the loop after the current pass.
     */
    private boolean stopped;
    /**
     * Counts checkConnectState calls that are in progress.
     */
    private AtomicInteger checkCounter = new AtomicInteger();
    public static String sharedText = "";

    protected WebSocketClientBase() {

        LogUtils.info(LOG_TAG, "WebSocketClientBase: " + this);

        messageRouter = CommonConfig.getInstance().getMessageRouter();
        retryPolicy = new WsInspectorHelper();
    }

    /**
     * Fills uri, port and secure from url. If the url is empty or has bad syntax it returns early
     * and leaves the values from the previous URL in place.
     */
    private void parseUrl() {
        if (TextUtils.isEmpty(url)) {
            LogUtils.warn(LOG_TAG, "initConnect: url empty !!!");
            return;
        }

        try {
            uri = new URI(url);
            LogUtils.verbose(LOG_TAG, "initConnect: " + uri.getQuery());
            // A URL without a scheme is treated as plain ws.
            final String scheme = uri.getScheme() == null ? "ws" : uri.getScheme();


            //获取端口
            if (uri.getPort() == -1) {
                if ("ws".equalsIgnoreCase(scheme)) {
                    port = 80;
                } else if ("wss".equalsIgnoreCase(scheme)) {
                    port = 443;
                } else {
                    port = -1;
                }
            } else {
                port = uri.getPort();
            }

            // For any other scheme the port is set, but secure is not updated before returning.
            if (!"ws".equalsIgnoreCase(scheme) && !"wss".equalsIgnoreCase(scheme)) {
                LogUtils.warn(LOG_TAG, "Only WS(S) is supported.");
                return;
            }
            secure = "wss".equalsIgnoreCase(scheme);

        } catch (URISyntaxException e) {
            LogUtils.error(LOG_TAG, "initConnect: ", e);
        }
    }

    /**
     * Must run before each bootstrap, because the initializer it builds holds the current uri and
     * sslContext, and the group it creates is the one the bootstrap uses.
     */
    private void prepareClient(boolean tls) {

        performShutdownGracefully();

        group = new NioEventLoopGroup();


        if (tls) {
            try {
                if (sslContext == null) {
                    sslContext = SslContextBuilder.forClient()
                            .build();
                }
            } catch (SSLException e) {
                // If building fails, sslContext stays null and is passed to the initializer as
                // null.
                e.printStackTrace();
            }
        }

        initializer = new WebSocketInitializer(sslContext, uri, new WebSocketClientHandler.WebSocketListener() {
            @Override
            public void onText(TextWebSocketFrame frame) {

                final JSONObject jsonObject;

                // The encryption flag is read for every frame, so changing it takes effect without
                // reconnecting.
                if (CommonConfig.getEncryptEnabled()) {

                    //先解密
                    final String decrypt = decryptData(frame.text());

                    // decryptData returns an empty string on a JSON error, and such frames are
                    // dropped here.
                    if (TextUtils.isEmpty(decrypt)) {
                        return;
                    }

                    // An invalid JSON body makes parseObject throw out of onText, so onMessage is
                    // not reached.
                    jsonObject = JSON.parseObject(decrypt);

                } else {

                    jsonObject = JSON.parseObject(frame.text());

                }

                onMessage(jsonObject);
            }


            @Override
            public void onPong(PongWebSocketFrame frame) {

            }

            @Override
            public void onClose(CloseWebSocketFrame frame) {

                LogUtils.info(LOG_TAG, "closeFrame() called with: closeWebSocketFrame = [" + frame + "]");

            }

            @Override
            public void channelActive(ChannelHandlerContext ctx) {

                LogUtils.info(LOG_TAG, "channelActive() called with: ctx = [" + ctx + "]");

            }

            @Override
            public void channelInactive(ChannelHandlerContext ctx) {

                LogUtils.info(LOG_TAG, "WebSocket Client disconnected!");

            }

            @Override
            public void onConnected() {

                //重置重连时长
                resetReconnectDelay();

                // The subclass hook runs before the listeners are notified; the listeners
                // themselves run later on the main thread.
                onHandshakeSuccess();

                //通知调用者
                notifyConnected();
            }

            @Override
            public void onFailure(WebSocketHandshakeException cause) {

                LogUtils.info(LOG_TAG, "handShakeFail() called with: e = [" + cause + "]");

            }
        });

    }


    protected abstract void onHandshakeSuccess();

    protected abstract String getDataKey();

    protected abstract String getProtocolName();

    /**
     * If the text is a JSON object, the ciphertext is taken from the field named by getDataKey;
     * otherwise the whole text is treated as ciphertext. For example, an object whose key field
     * holds "abc" sends "abc" to AesUtils. If the field is missing, getString yields null and null
     * is passed on.
     */
    private String decryptData(String data) {

        String decrypt;

        try {
            if (JSON.isValid(data)) {

                data = JSON.parseObject(data).getString(getDataKey());
            }

        } catch (JSONException e) {
            LogUtils.error(LOG_TAG, String.format("decryptData: %s", data), e);
            return "";
        }

        decrypt = AesUtils.decrypt(data, CommonConfig.getAesKey());

        return decrypt;

    }

    /**
     * Runs on the executor thread and blocks until the connection has ended, so each call covers
     * one full connection attempt and session.
     */
    private void doConnect() {


        prepareClient(secure);

        bootstrap = new Bootstrap();
        bootstrap.group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 3000);

        bootstrap.handler(initializer);


        LogUtils.info(LOG_TAG, "internalConnect: 正在连接");

        try {

            LogUtils.info(LOG_TAG, "internalConnect: 1");

            final ChannelFuture future = bootstrap.connect(uri.getHost(), port);

            // Blocks until the connect succeeds or fails; the future is already complete when
            // connectListener is added, so the listener gets the result straight away.
            future.awaitUninterruptibly().addListener(connectListener);

            channel = future.channel();

            // Blocks for the whole life of the connection and returns only after the channel
            // closes. If the connect failed, the channel is already closed and this returns
            // quickly.
            channel.closeFuture().awaitUninterruptibly().addListener(disconnectListener);


            LogUtils.info(LOG_TAG, "internalConnect: 2");

        } catch (Exception e) {

            // Only ChannelException changes the state and notifies listeners. NOT_LOGIN is kept so
            // that a manual disconnect still stops reconnection.
            if (e instanceof ChannelException) {
                if (state != ConnectionState.NOT_LOGIN) {
                    state = ConnectionState.ERROR;
                }
                notifyError(e);
            }

            LogUtils.error(LOG_TAG, "internalConnect: ", e);
        }

    }


    protected abstract void onConnectFailed();

    /**
     * Called for every write that has a channel; the future passed in may not be complete yet.
     */
    private void onSendResult(TT event, String jsonStr, Object targetFrame, ChannelFuture future) {
    }

    /**
     * 连接监听
     */
    private ChannelFutureListener connectListener = new ChannelFutureListener() {
        @Override
        public void operationComplete(ChannelFuture future) throws Exception {
            // Success only means the TCP connect finished; the handshake result arrives later
            // through onConnected or onFailure.
            if (future.isSuccess()) {
                state = ConnectionState.CONNECTED;
                LogUtils.info(LOG_TAG, future.channel() +
                        " connect operationComplete() called with: future = [" + future + "]");
            } else {
                onConnectFailed();
            }
        }
    };

    /**
     * 断开连接监听
     */
    private ChannelFutureListener disconnectListener = new ChannelFutureListener() {
        @Override
        public void operationComplete(ChannelFuture future) throws Exception {
            // Only successful close futures are handled, and only the current channel changes
            // state, so a late close of an earlier channel cannot mark a newer connection closed.
            if (future.isSuccess()) {

                if (channel != null) {
                    if (channel == future.channel()) {
                        // NOT_LOGIN is kept so that connect() and the loop keep refusing to
                        // reconnect after disconnect().
                        if (state != ConnectionState.NOT_LOGIN) {
                            state = ConnectionState.CLOSE;
                        }
                        //通知调用者
                        notifyClosed();
                    } else {
                        LogUtils.info(LOG_TAG, "operationComplete: 不同的连接关闭");
                    }
                }

                LogUtils.info(LOG_TAG, future.channel() + " disconnect operationComplete() called with: future = [" + future + "]");
            }
        }
    };

    /**
     * 通知连接关闭
     */
    private void notifyClosed() {

        // Listeners run later on the main thread, while onDisconnected runs right away on the
        // calling thread, so it can run before the listeners.
        if (listeners != null && !listeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionListener connectionListener : listeners) {
                        if (connectionListener != null) {
                            connectionListener.close();
                        }
                    }
                }
            });
        }
        onDisconnected();
    }


    protected void onDisconnected() {
    }

    /**
     * 通知异常
     */
    private void notifyError(Exception error) {

        // Listeners get the error on the main thread, while the subclass onError hook runs at once
        // on the calling thread.
        if (listeners != null && !listeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    boolean isTimeout = error instanceof TimeoutException;

                    for (ConnectionListener connectionListener : listeners) {
                        if (connectionListener != null) {
                            connectionListener.onError(error);
                        }
                    }
                }
            });
        }
        onError(error);
    }

    protected void onError(Exception error) {


    }

    /**
     * 通知成功
     */
    private void notifyConnected() {

        // Listeners are notified on the main thread, and onAfterConnect runs at once on the
        // handshake callback thread.
        if (listeners != null && !listeners.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionListener listener : listeners) {
                        if (listener != null) {
                            listener.connection();
                        }
                    }
                }
            });
        }
        onAfterConnect();
    }

    protected void onAfterConnect() {
    }


    private void performShutdownGracefully() {

        if (group == null) {
            return;
        }

        try {

            // Returns early so that a group already being shut down is not asked to shut down
            // twice.
            if (group.isShutdown() || group.isTerminated() || group.isShuttingDown()) {

                LogUtils.info(LOG_TAG, "performShutdownGracefully: isShutdown || isTerminated");
                return;
            }


            // The shutdown is asynchronous: this returns before the group has stopped, and only
            // the listener sees the result.
            group.shutdownGracefully().addListener(new FutureListener<Object>() {
                @Override
                public void operationComplete(Future<Object> future) throws Exception {

                    LogUtils.info(LOG_TAG, String.format("operationComplete: 释放ws资源 %s", future.isSuccess()));

                    System.gc();
                }
            });

            LogUtils.info(LOG_TAG, "performShutdownGracefully: ");

        } catch (Exception e) {

            LogUtils.error(LOG_TAG, "performShutdownGracefully: ", e);

        }

    }


    @Nullable
    private ChannelFuture writeFrame(TT event, String jsonStr, Object targetFrame) {


        // Without a channel, the method returns a promise with no channel that has not completed,
        // rather than null, so callers always get a future object.
        if (channel != null) {

            final ChannelFuture writeAndFlush = channel.writeAndFlush(targetFrame);

            onSendResult(event, jsonStr, targetFrame, writeAndFlush);

            return writeAndFlush;
        }

        LogUtils.debug(LOG_TAG, "send: ch == null");

        return new DefaultChannelProgressivePromise(null);
    }

    public void disconnect() {

        if (channel == null) {
            LogUtils.info(LOG_TAG, "disconnect: not disconnect !!!");
            return;
        }

        // Set before closing so that disconnectListener keeps NOT_LOGIN, and the loop calls
        // onGiveUp on its next pass instead of reconnecting.
        state = ConnectionState.NOT_LOGIN;

        if (channel.isOpen()) {

            channel.close().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    LogUtils.verbose(LOG_TAG, "close: " + future.isSuccess());
                }
            });
        }
    }

    public ConnectionState getState() {
        return state;
    }

    public EventCallbackManagerBase<TT> getMessageRouter() {
        return messageRouter;
    }

    @Nullable
    public ScheduledThreadPoolExecutor getExecutor() {
        return executor;
    }

    public String getUrl() {
        return url;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stopExecutor() {

        // shutdownNow interrupts the loop thread, and the loop then returns from its sleep or sees
        // the shutdown on its offline check.
        if (executor != null && !executor.isShutdown()) {

            executor.shutdownNow();
        }

    }

    protected abstract String resolveUrl(JSONObject body, Callback<ConnectResult> callback);

    public EventCallbackManagerBase<TT>.StubTransfer<TT> getRouteFor(TT event) {
        return messageRouter.createStubTransfer(event);
    }


    protected abstract void onGiveUp();

    protected abstract void onDestroyed();

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public void replaceListener(ConnectionListener listener) {
        // Clearing first leaves exactly this one listener registered.
        clearListeners();
        addListener2(listener);
    }

    /**
     * 重置重连时间
     */
    public void resetReconnectDelay() {
        LogUtils.info(LOG_TAG, "resetReconnectTime() called");
        //重置重连时长
        reconnectDelay = 0;
    }

    public ChannelFuture sendMessage(BaseEvent<TT> event) {
        return sendJson(JSON.toJSONString(event), event.getEvent());
    }

    public ChannelFuture sendFrame(Object webSocketFrame) {
        return writeFrame(null, null, webSocketFrame);
    }

    /**
     * When encryption is on, the ciphertext is wrapped in an object under getDataKey, which
     * mirrors what decryptData expects. The plain jsonStr is still passed to onSendResult.
     */
    public ChannelFuture sendJson(String jsonStr, TT event) {

        if (CommonConfig.getEncryptEnabled()) {

            String encrypt = AesUtils.encrypt(jsonStr, CommonConfig.getAesKey());

            final JSONObject payload = new JSONObject();
            payload.put(getDataKey(), encrypt);

            return writeFrame(event, jsonStr, new TextWebSocketFrame(JSON.toJSONString(payload)));
        }

        return writeFrame(event, jsonStr, new TextWebSocketFrame(jsonStr));
    }

    public EventCallbackManagerBase<TT>.StubTransfer<TT> sendWithRoute(BaseEvent<TT> baseEvent) {

        // The write is issued before the stub is created, so the stub only exists once the frame
        // has been handed to the channel.
        sendMessage(baseEvent);

        return messageRouter.createStubTransfer(baseEvent.getEvent());
    }

    protected abstract TT onMessage(JSONObject jsonObject);

    public void setState(ConnectionState state) {
        this.state = state;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        LogUtils.info(LOG_TAG, "WebSocketClientBase finalize: ");
    }

    public void disableReconnect() {
        this.reconnectEnabled = false;
    }

    /**
     * The steps must run in this order: stop any running loop, reset the retry policy, clear the
     * state, resolve and parse the URL, then connect.
     */
    public <T> void startConnect(JSONObject from, Callback<ConnectResult> connectCallback) {


        //清空
        try {
            if (executor != null) {
                executor.shutdownNow();
            }
        } catch (Exception e) {
            LogUtils.error(LOG_TAG, "startConnect: ", e);
        }

        if (retryPolicy != null) {
            retryPolicy.reset();
        }

        // Resetting to NONE is what lets a client that was stopped with disconnect() (NOT_LOGIN)
        // connect again.
        state = ConnectionState.NONE;

        url = resolveUrl(from, connectCallback);

        // If the subclass returns no URL, the state stays NONE and no loop is started.
        if (TextUtils.isEmpty(url)) {

            LogUtils.error(LOG_TAG, "startConnect: url 错误");
            return;
        }

        parseUrl();

        connect();
    }


    public void handleMessage(JSONObject jsonObject) {
        onMessage(jsonObject);
    }

    public void handleMessageFor(TT event, JSONObject jsonObject) {
        onMessage(jsonObject);
    }

    /**
     * 添加监听器
     */
    public void addListener2(ConnectionListener listener) {
        // Duplicates are ignored; because the list is copy-on-write, adding during a notification
        // does not disturb the running iteration.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Restarts the loop only when an executor exists and either it has fully terminated or no task
     * is running on it. A client that never connected has no executor, so nothing happens.
     */
    public void checkConnectState() {

        checkCounter.incrementAndGet();

        final ScheduledThreadPoolExecutor executor = getExecutor();

        if (executor != null) {

            final boolean terminated = executor.isTerminated();
            final boolean shutdown = executor.isShutdown();
            final int activeCount = executor.getActiveCount();

            // An active count of 0 means the loop task has ended, for example after onGiveUp or a
            // stop.
            if ((terminated && shutdown) || (activeCount == 0)) {

                // A client stopped with disconnect() is never restarted here.
                if (getState() != ConnectionState.NOT_LOGIN) {

                    LogUtils.info(LOG_TAG, "checkConnectState: 准备重连 " + getState());

                    connect();
                }
            }
        }


        checkCounter.decrementAndGet();
    }

    /**
     * 清空ConnectionStateListener
     */
    public void clearListeners() {

        LogUtils.info(LOG_TAG, "clearConnectStateListener: ");
        listeners.clear();
    }

    public void clearUrl() {
        url = "";
    }

    /**
     * 关闭连接
     */
    public void closeChannel() {

        // Closing wakes the blocked doConnect. Unless reconnect is disabled or the state is
        // NOT_LOGIN, the loop then opens a new connection.
        if ((channel != null) && channel.isActive()) {

            channel.close();
        }

        performShutdownGracefully();
    }


    public void connect() {

        LogUtils.info(LOG_TAG, "connect: ");

        // Stops a second loop from starting while one is connecting. In any other state, a new
        // task is queued on the single thread behind a loop that is still running.
        if (state == ConnectionState.CONNECTING) {
            LogUtils.info(LOG_TAG, "connect: reconnection: 正在重连 ! ");
            return;
        }

        if (state == ConnectionState.NOT_LOGIN) {
            LogUtils.warn(LOG_TAG, "connect: not login");
            return;
        }

        state = ConnectionState.CONNECTING;

        // The executor has one thread, so at most one loop runs at a time.
        if (executor == null || executor.isShutdown()) {

            executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "webSocket");
                    thread.setPriority(Thread.MAX_PRIORITY);
                    return thread;
                }
            });

        }


        executor.execute(new Runnable() {
            @Override
            public void run() {

                LogUtils.verbose(LOG_TAG, "run: connect");


                // Each online pass is: check the policy and limits, run one full connection,
                // sleep, then double the delay.
                do {

                    // When offline, the loop polls every 500 ms and does not touch the delay.
                    if (NetStatusHelper.isConnected()) {

                        //重试策略未放行时跳过本轮
                        if (retryPolicy != null && retryPolicy.shouldRetry()) {
                            continue;
                        }

                        try {
                            //关闭不再重连
                            if (!reconnectEnabled) {
                                LogUtils.info(LOG_TAG, "connect: run: ");
                                return;
                            }

                            //大于一分钟 退出
                            if (reconnectDelay > 1000 * 64 || state == ConnectionState.NOT_LOGIN) {
                                onGiveUp();
                                return;
                            }

                            doConnect();

                        } catch (Exception e) {
                            LogUtils.error(LOG_TAG, "run: internalConnect", e);
                        }


                        try {

                            LogUtils.info(LOG_TAG, "run: reconnect time " + reconnectDelay);


                            //重连策略
                            try {
                                // After a successful session the delay is 0, so the retry policy's
                                // throttle paces the next attempt instead of a sleep.
                                if (reconnectDelay > 0) {
                                    Thread.sleep(reconnectDelay);
                                } else if (retryPolicy != null) {
                                    retryPolicy.throttle();
                                }
                            } catch (InterruptedException e) {
                                // An interrupt, such as from shutdownNow, ends the loop and keeps
                                // the interrupt flag set.
                                Thread.currentThread().interrupt();
                                return;
                            } catch (Exception e) {
                                LogUtils.error(LOG_TAG, String.format("run: sleep %s",
                                        reconnectDelay), e);
                            }

                            //增加间隔时间
                            reconnectDelay = reconnectDelay * 2;

                            // 0 * 2 stays 0, so a delay that was reset comes back as 1000 here.
                            if (reconnectDelay == 0) {
                                reconnectDelay = DEFAULT_DELAY_MS;
                            }


                        } catch (Exception e) {

                            LogUtils.error(LOG_TAG, "run: internalConnect ", e);
                            //重置
                            resetReconnectDelay();
                            break;
                        }

                    } else {

                        LogUtils.info(LOG_TAG, "run: 尝试重连");

                        try {
                            if (executor != null && executor.isShutdown()) {
                                LogUtils.info(LOG_TAG, "run: executorService shutdown ");
                                return;
                            }
                            // An interrupt during this wait is only printed; the loop ends on the
                            // next pass through the shutdown check above.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }


                    if (isStopped()) {
                        return;
                    }

                } while (true);

            }
        });
    }

    /**
     * Reconnect is disabled first, so when the close makes doConnect return, the loop ends instead
     * of reconnecting. For an active channel, cleanup and onDestroyed run from the close future's
     * listener; otherwise they run right away.
     */
    public void destroy() {

        //关闭连接后不再重连
        disableReconnect();

        if ((channel != null) && channel.isActive()) {

            channel.closeFuture().addListener(new ChannelFutureListener() {

                @Override
                public void operationComplete(ChannelFuture future) throws Exception {

                    performShutdownGracefully();

                    WebSocketClientBase.this.onDestroyed();

                    LogUtils.info(LOG_TAG, "destroy:");
                }
            });

            channel.close();

        } else {

            LogUtils.info(WebSocketClientBase.LOG_TAG, "destroy: inactive");

            performShutdownGracefully();

            onDestroyed();
        }
    }


}
