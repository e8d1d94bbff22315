/*
 * Keeps one long-lived TCP connection to the server over Netty and routes requests and replies
 * through it. Calls made on the Android main thread are moved to a single background executor, and
 * other threads run them inline. A request registers its callback, uploads any attached media and
 * is written to the stored channel context. Inbound frames pass a token check, queue in the
 * MessageDispatcher and return through onResponse, which acknowledges pushes and matches replies
 * to callbacks by command and session id. Results reach callbacks through a Handler, and the
 * connecting and reconnecting flags keep reconnect attempts from overlapping.
 */
package com.lornelio.ehome.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ResourceInfo;
import com.lornelio.ehome.app.AppConstants;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectedPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectingPush;
import com.lornelio.ehome.sdk.protocol.push.DisConnectPush;
import com.lornelio.ehome.sdk.protocol.push.LocalForcedLogoutPush;
import com.lornelio.ehome.sdk.protocol.request.AbstractFileRequest;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.request.BaseReply;
import com.lornelio.ehome.sdk.protocol.request.HeartBeatRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.NetErrorResponse;
import com.lornelio.ehome.sdk.resource.MediaUploader;
import com.lornelio.ehome.util.BitmapUtils;
import com.lornelio.ehome.util.Logger;
import com.tencent.bugly.crashreport.BuglyLog;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateEvent;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 连接管理类，管理长连接
 */
public class ConnectionManager extends Binder implements MessageDispatcher.ResponseListener {

    private EventLoopGroup eventLoopGroup = new NioEventLoopGroup();
    /**
     * Set in channelActive and channelRead0, and cleared by closeChannel and the failure
     * callbacks. isConnected needs it to be non-null as well as connected to be true.
     */
    private ChannelHandlerContext channelContext;

    private boolean connected = false;
    /**
     * Starts true, so reconnect does nothing until a heartbeat, a failed connect,
     * scheduleReconnect or an exception clears it.
     */
    boolean connecting = true;//重连判断条件
    /**
     * Set while reconnect is running its attempt. Together with connecting, it makes later
     * reconnect calls return without doing anything.
     */
    boolean reconnecting = false;//重连判断条件

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so posted
     * results run on that thread.
     */
    private CallbackHandler handler = new CallbackHandler(this);
    /**
     * Callbacks waiting for a reply. They are added in send and removed when a reply matches or
     * when sending fails.
     */
    private Vector<EventCallback> callbacks = new Vector<>();
    /**
     * A single worker, so tasks submitted from the main thread run one at a time in the order they
     * were queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private MessageDispatcher dispatcher;

    ConnectionManager() {
        dispatcher = new MessageDispatcher();
        dispatcher.setListener(this);
    }

    /**
     * From the main thread the connect is queued on the executor. Any other thread marks
     * connecting and connects inline.
     */
    void connect() {
        if (isMainThread()) {
            executor.execute(new ConnectTask());
        } else {
            connecting = true;
            doConnect();
        }
    }

    void disconnect() {
        if (isMainThread()) {
            executor.execute(new DisconnectTask());
        } else {
            closeChannel();
        }
    }

    /**
     * The callback is registered before sending so a quick reply can still find it. needMainThread
     * records whether the caller was on the main thread; later this decides whether the result is
     * posted through the Handler or invoked directly.
     */
    void send(AbstractRequest request, EventCallback callback) {
        boolean needMainThread = isMainThread();
        if (callback != null) {
            callbacks.add(callback);
            callback.setNeedMainThread(needMainThread);
        }

        if (needMainThread) {
            executor.execute(new SendRequestTask(request, callback));
        } else {
            doSend(request, callback);
        }
    }

    /**
     * Clearing connecting leaves reconnecting as the only guard. From the main thread this goes to
     * the executor because reconnect sleeps.
     */
    void scheduleReconnect() {
        if (isMainThread()) {
            executor.execute(new ReconnectTask());
        } else {
            connecting = false;
            reconnect();
        }
    }

    boolean isConnected() {
        return (connected && channelContext != null);
    }

    boolean isConnecting() {
        return connecting;
    }

    /**
     * Builds a fresh Bootstrap for each attempt, and ConnectListener receives the result
     * asynchronously. The timeouts are in milliseconds, so 400000 ms is 400 seconds.
     */
    private void doConnect() {
        Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(eventLoopGroup)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 400000)
                .option(ChannelOption.SO_TIMEOUT, 4 * 100000)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .handler(new PipelineInitializer(this));
        ChannelFuture channelFuture = bootstrap.connect(ServerConfig.getServerIp(), 6999);
        channelFuture.addListener(new ConnectListener(this));
    }

    /**
     * Nulling the context makes isConnected false at once, so doSend stops writing to this
     * channel.
     */
    private void closeChannel() {
        Logger.info(this, "关闭连接");
        if (channelContext != null) {
            channelContext.close();
            channelContext = null;
        }
    }

    /**
     * Proceeds only when neither flag is set, then sets reconnecting so further calls return at
     * once. It closes the old channel and posts an on_connecting notice. It then sleeps on the
     * calling thread for 1 to about 10001 ms (Math.random() of 0.25 gives 2501 ms) and connects in
     * the finally block, even if the sleep was interrupted.
     */
    final void reconnect() {
        if (!this.connecting && !this.reconnecting) {
            this.reconnecting = true;
            Logger.info(this, "重连方法");
            closeChannel();
            AbstractPush pushMessage = new AbstractPush(ServerConfig.MessageKind.notice,
                    ServerConfig.PushType.on_connecting,
                    new ConnectingPush());
            dispatchResponse(true, pushMessage, null);
            try {
                Thread.sleep((long) (1.0D + Math.random() * 10000.0D));
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                connecting = true;
                doConnect();
            }
        }
    }

    /**
     * Succeeds only when connected, all uploads succeed and the write completes. An upload failure
     * reports code 997. Every other failure (not connected, a failed write, an exception) falls
     * through to code 998. In both cases a reconnect starts, the callback leaves the pending list
     * and the error is posted through the Handler.
     */
    private void doSend(AbstractRequest request, EventCallback callback) {
        if (isConnected()) {
            try {
                boolean uploadSuccess = uploadFiles(request); // 上传媒体文件
                if (uploadSuccess) {
                    // sync blocks until the write finishes and throws if the write failed. Both
                    // that and an unsuccessful result lead to the 998 path below.
                    if (channelContext.writeAndFlush(request).sync().isSuccess()) {
                        return;
                    }
                } else {
                    Logger.warn(this, "上传文件失败，重连");
                    reconnect();
                    AbstractResponse response = new NetErrorResponse(request.head.sessionId, 997,
                            request.head.command, request.head.token);
                    if (callback != null) {
                        callbacks.remove(callback);
                    }
                    dispatchResponse(true, response, callback);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.warn(this, "发送失败，重连");
        reconnect();
        AbstractResponse response = new NetErrorResponse(request.head.sessionId, 998,
                request.head.command, request.head.token);
        if (callback != null) {
            callbacks.remove(callback);
        }
        dispatchResponse(true, response, callback);
    }

    /**
     * Non-file requests return true at once. Each image is first compressed to a new JPEG named by
     * the current time in milliseconds, and its content becomes that file's path. Resources then
     * upload in order, and the first failure returns false without trying the rest.
     */
    private boolean uploadFiles(AbstractRequest request) throws Exception {
        if (request instanceof AbstractFileRequest) {
            AbstractFileRequest fileRequest = (AbstractFileRequest) request;
            for (int i = 0; i < fileRequest.size(); i++) {
                ResourceInfo mediInfo = fileRequest.get(i);
                if (mediInfo.type.equals("image")) {
                    File file = new File(AppConstants.StoragePaths.imageDir + System.currentTimeMillis() + ".jpg");
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    BitmapUtils.compressImageToFile(mediInfo.content, file);
                    mediInfo.content = file.getAbsolutePath();
                }
                boolean uploadSucess = MediaUploader.uploadMedia(mediInfo, mediInfo.type, mediInfo.content);
                if (!uploadSucess) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 发送心跳包
     */
    private void sendHeartBeat() {
        HeartBeatRequest heartBeatRequest = new HeartBeatRequest();
        heartBeatRequest.doInitHead();

        ChannelFuture channelFuture = channelContext.writeAndFlush(heartBeatRequest).syncUninterruptibly();
        // The heartbeat doubles as the connection check: connected turns true only after this
        // write succeeds, which is why channelActive tests isConnected right after. On failure
        // both flags are cleared so reconnect passes its guard.
        if (channelFuture == null || (channelFuture != null && !channelFuture.isSuccess())) {
            Logger.warn(this, "TCP连接失败，进入重连方法");
            reconnecting = false;
            connecting = false;
            reconnect();
        } else {
            connected = true;
            connecting = false;
            reconnecting = false;
            Logger.info(this, "TCP连接成功");
        }
    }

    /**
     * 是否是主线程
     */
    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * With forceHandler, the response and callback travel in a Message to the Handler's thread,
     * which calls back here with false. Otherwise callbacks run on the current thread. A result of
     * 0 gives onSuccess then onComplete. Any other result gives onFailed with an error message
     * resource, then onComplete, and results that ProtocolUtils counts as errors are also logged
     * to Bugly.
     */
    private void dispatchResponse(boolean forceHandler, AbstractResponse response, EventCallback callback) {
        if (forceHandler) {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putSerializable("msg_data", response);
            bundle.putSerializable("msg_callback", callback);
            msg.setData(bundle);
            handler.sendMessage(msg);
        } else {
            if (callback == null) {
                return;
            }

            if (response.head.result == 0) {
                callback.onSuccess(response.head.command, response);
                callback.onComplete(response);
            } else {
                if (ProtocolUtils.isErrorCode(response.head.result)) {
                    BuglyLog.e("background_error",
                            "command is " + response.head.command
                                    + " , commandName is " + ServerConfig.CommandType.get(response.head.command).getName()
                                    + " , result is " + response.head.result + " , request is " + callback.getRequest().toString());
                }
                callback.onFailed(response.head.command, ProtocolUtils.getErrorMessageRes(response.head.result), response);
                callback.onComplete(response);
            }
        }
    }

    /**
     * Push commands are acknowledged with a BaseReply on the current channel, which is skipped if
     * the channel is gone, and then posted to the Handler. Other responses are matched against
     * pending callbacks by command index and session id. The first match gets onBackGroundReceive
     * on this thread when the result is 0, receives its result according to its thread preference,
     * and is removed.
     */
    @Override
    public void onResponse(AbstractResponse msg) {
        ServerConfig.CommandType commandType = ServerConfig.CommandType.get(msg.head.command);
        int result = msg.head.result;
        if (ServerConfig.CommandType.isPushCommand(commandType)) {//消息重传ACK处理
            BaseReply reply = new BaseReply(msg);
            Logger.info("", "推送回消息, replyInfo is " + reply);
            ChannelHandlerContext ctx = channelContext;
            if (ctx != null) {
                ctx.writeAndFlush(reply);
            }
            dispatchResponse(true, msg, null);
        } else {
            //执行回调
            EventCallback eventCallback = null;
            synchronized (ConnectionManager.class) {
                Logger.info("", "thread name is " + Thread.currentThread().getName());
                for (int i = 0; i < callbacks.size(); i++) {
                    eventCallback = callbacks.get(i);
                    if (eventCallback.isTheSame(commandType.getIndex(), msg.head.sessionId)) {
                        if (result == 0) {
                            eventCallback.onBackGroundReceive(msg);
                            dispatchResponse(eventCallback.needMainThread(), msg, eventCallback);
                        } else {
                            dispatchResponse(eventCallback.needMainThread(), msg, eventCallback);
                        }
                        callbacks.remove(eventCallback);
                        return;
                    }
                }
            }

        }
        // Reached only after a push or when no callback matched; a matched reply returns above
        // without re-triggering the dispatcher.
        dispatcher.triggerDispatch();
    }

    /**
     * Handles the Messages built by dispatchResponse. The manager is held through a SoftReference,
     * so once that is cleared, incoming messages are ignored.
     */
    private static class CallbackHandler extends Handler {
        //将回调处理的Handler保存为软引用
        private SoftReference<ConnectionManager> connection;

        public CallbackHandler(ConnectionManager connectionManager) {
            this.connection = new SoftReference<>(connectionManager);
        }

        @Override
        public void handleMessage(Message msg) {
            ConnectionManager connectionManager = connection.get();
            if (connectionManager != null) {
                Bundle bundle = msg.getData();
                AbstractResponse response = (AbstractResponse) bundle.getSerializable("msg_data");
                EventCallback callback = (EventCallback) bundle.getSerializable("msg_callback");
                ServerConfig.CommandType commandType = ServerConfig.CommandType.get(response.head.command);
                int result = response.head.result;
                // A result of 13 or 101 while a user is logged in turns any response, push or
                // reply, into a local forced-logout notice. In that case the original callback is
                // not invoked.
                if (((result == 13) || (result == 101))
                        && UserSession.getInstance().isLogin()) {
                    AbstractPush pushMessage = new AbstractPush(ServerConfig.MessageKind.notice,
                            ServerConfig.PushType.forced_logout,
                            new LocalForcedLogoutPush());
                    NoticePushHandler.dispatch(pushMessage);
                    return;
                }
                // Pushes go to NoticePushHandler, with its exceptions logged and swallowed.
                // Replies return to dispatchResponse, which invokes the callback directly on this
                // thread.
                if (ServerConfig.CommandType.isPushCommand(commandType)) {
                    try {
                        NoticePushHandler.dispatchPush(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("", "server push error");
                    }
                } else {
                    connectionManager.dispatchResponse(false, response, callback);
                }
            }
        }
    }

    /**
     * Last handler in the pipeline, after the idle-state handler. It keeps the manager's shared
     * connection state in step with channel events.
     */
    class ChannelEventHandler extends SimpleChannelInboundHandler<Object> {

        //连接断开时调用该方法，如：连接超时
        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
            Logger.warn(this, "channelInactive");
            // Only clears state and posts an on_disconnect notice; no reconnect starts from here.
            connected = false;
            ctx.close();
            ConnectionManager.this.channelContext = null;

            AbstractPush pushMessage = new AbstractPush(ServerConfig.MessageKind.notice,
                    ServerConfig.PushType.on_disconnect,
                    new DisConnectPush());
            dispatchResponse(true, pushMessage, null);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            // Unlike channelInactive, an exception also clears both flags and reconnects
            // immediately.
            super.exceptionCaught(ctx, cause);
            Logger.error(this, "exceptionCaught NIO 发生异常");
            connected = false;
            ctx.close();
            channelContext = null;
            AbstractPush pushMessage = new AbstractPush(ServerConfig.MessageKind.notice,
                    ServerConfig.PushType.on_disconnect,
                    new DisConnectPush());
            dispatchResponse(true, pushMessage, null);
            connecting = false;
            reconnecting = false;
            reconnect();
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            super.userEventTriggered(ctx, evt);
            if (evt instanceof IdleStateEvent) {
                IdleStateEvent e = (IdleStateEvent) evt;
                Logger.info(this, "userEventTriggered e.state==" + e.state());
                // The idle times come from PipelineInitializer: 60 s without a write sends a
                // heartbeat, 120 s without a read reconnects, and all-idle is ignored.
                switch (e.state()) {
                    case WRITER_IDLE:
                        //发送心跳包
                        Logger.warn(this, "发送心跳----------");
                        sendHeartBeat();
                        break;
                    case READER_IDLE:
                        reconnect();
                        break;
                    case ALL_IDLE:
                    default:
                        break;
                }
            }
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            super.channelActive(ctx);
            Logger.info(this, "channelActive");
            // The context must be stored before sendHeartBeat writes through it. Queued responses
            // are dispatched and on_connected is posted only if that heartbeat succeeded.
            channelContext = ctx;
            ChatHelper.legacyMode = false;
            NoticePushHandler.FeatureFlags.resetFlags();
            sendHeartBeat();
            if (ConnectionManager.this.isConnected()) {
                dispatcher.triggerDispatch();
                //TCP连接成功后回调
                AbstractPush pushMessage = new AbstractPush(ServerConfig.MessageKind.notice,
                        ServerConfig.PushType.on_connected,
                        new ConnectedPush());
                dispatchResponse(true, pushMessage, null);
            }
        }

        //接收数据包
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
            Logger.warn(this, "messageReceived");
            channelContext = ctx;
            // The cast assumes every decoded frame is an AbstractResponse. A frame passes only for
            // the three pre-login commands or when its token equals the session token;
            // TextUtils.equals counts two nulls as equal. Other frames are dropped silently.
            AbstractResponse response = (AbstractResponse) msg;
            //判断Token是否一致
            if ((response.head.command == ServerConfig.CommandType.PUBLIC_DATAS.getIndex()
                    || response.head.command == ServerConfig.CommandType.LOGIN.getIndex()
                    || response.head.command == ServerConfig.CommandType.GET_VERIFY_CODE.getIndex()
                    || TextUtils.equals(response.head.token, UserSession.getInstance().getToken()))) {
                ServerConfig.CommandType commandType = ServerConfig.CommandType.get(response.head.command);
                // Pushes with a non-zero result are dropped. Everything else is queued for the
                // dispatcher, which hands it to onResponse.
                if (ServerConfig.CommandType.isPushCommand(commandType) && response.head.result != 0) {//消息推送但发生了异常，不再传递
                    return;
                }
                dispatcher.enqueue(response);
            }
        }
    }

    /**
     * These four tasks run on the executor and mirror the off-main-thread branches of connect,
     * scheduleReconnect, send and disconnect.
     */
    private class ConnectTask implements Runnable {

        @Override
        public void run() {
            connecting = true;
            doConnect();
        }
    }

    private class ReconnectTask implements Runnable {

        @Override
        public void run() {
            connecting = false;
            reconnect();
        }
    }

    private class SendRequestTask implements Runnable {

        private AbstractRequest request;
        private EventCallback callback;

        public SendRequestTask(AbstractRequest request, EventCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The callback was already registered in send before this task was queued.
            doSend(request, callback);
        }
    }

    private class DisconnectTask implements Runnable {

        @Override
        public void run() {
            closeChannel();
        }
    }
}
