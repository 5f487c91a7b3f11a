/*
 * Routes responses for keyed events to listeners on the main thread. A subclass supplies
 * StubTransfer objects kept in stubTransfers. dispatchEventData looks up the stub and uses the
 * abstract hooks to extract, check and parse the JSON. It then packs the stub, payload,
 * description and request into a Message whose action code picks a branch in handleMessage, where
 * descriptions are toasted and onSuccess, onFailure and onComplete are called. Stubs are reference
 * counted and dropped after dispatch unless kept. SwitchThread listeners are registered under
 * integer ids, and TaskQueue runs tasks one after another, with each task deciding when the next
 * one starts.
 */
package com.ixrivex.common_data.event.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.response.listener.AnyResultListener;
import com.ixrivex.common_data.response.listener.ArrayResultListener;
import com.ixrivex.common_data.response.listener.ObjectResultListener;
import com.ixrivex.common_data.response.listener.ResultHolder;
import com.ixrivex.common_data.response.listener.ResultListener;
import com.ixrivex.common_data.response.listener.StringResultListener;
import com.ixrivex.common_data.response.listener.validation.CompletionCallback;
import com.ixrivex.common_data.response.listener.validation.ResponseValidator;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class EventCallbackManagerBase<T> {
    private static final String TAG_EVENT_MANAGER = "EventCallbackManagerBas";
    /**
     * Action codes carried in Message.what: sendEventMessage sets them and handleMessage switches
     * on them.
     */
    public static final int ACTION_EVENT_SUCCESS = 1;
    public static final int ACTION_EVENT_FAIL = 2;
    public static final int ACTION_EVENT_COMMON = 3;
    public static final int ACTION_EVENT_ORIGIN = 4;
    public static final String KEY_EVENT = "key_event";


    /**
     * dispatchEventData only finds a stub that is stored here under the same event key. An event
     * with no entry, or with a null entry, is dropped.
     */
    protected HashMap<T, StubTransfer<T>> stubTransfers = new HashMap<>();
    /**
     * These two maps are kept in step by addSwitchThread, so an id can be found from a listener
     * and a listener from an id. Ids come from idCounter starting at 0.
     */
    private HashMap<SwitchThread<T>, Integer> switchThreadIds = new HashMap<>();
    private HashMap<Integer, SwitchThread<T>> switchThreadsById = new HashMap<>();
    private AtomicInteger idCounter = new AtomicInteger();
    /**
     * Bound to the main looper, so every listener call below runs on the main thread, whatever
     * thread dispatched the event.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(@NonNull Message msg) {
            Bundle data = msg.getData();
            // This is null when the event key was neither a String nor an Integer, because
            // sendEventMessage only stores those two types in the bundle.
            Object event = data.get(KEY_EVENT);
            switch (msg.what) {
                case EventCallbackManagerBase.ACTION_EVENT_ORIGIN:
                    try {
                        // obj holds the array built by sendEventMessage in this order: stub,
                        // payload, desc, request, hasDataCallback. For this action the payload is
                        // the unparsed JSON.
                        Object[] extension = (Object[]) msg.obj;
                        StubTransfer<T> stubTransfer = (StubTransfer<T>) extension[0];
                        Object originData = extension[1];
                        if (stubTransfer == null) {
                            LogUtils.verbose(TAG_EVENT_MANAGER, "handleMessage: ACTION_EVENT_ORIGIN stubTransfer null");
                            return;
                        }
                        ResultListener eventCallback = stubTransfer.eventCallback;
                        if (eventCallback == null) {
                            LogUtils.verbose(TAG_EVENT_MANAGER, "handleMessage: ACTION_EVENT_ORIGIN eventCallback null ");
                            return;
                        }
                        eventCallback.onSuccess(event, originData);
                    } catch (Exception e) {
                        LogUtils.warn(TAG_EVENT_MANAGER, event + " handleMessage: ACTION_EVENT_ORIGIN ", e);
                    }
                    break;
                case EventCallbackManagerBase.ACTION_EVENT_COMMON:
                    // arg2 must carry an id from getSwitchThreadId and obj must carry the payload.
                    // An unknown id is ignored without logging.
                    int threadId = msg.arg2;
                    if (switchThreadsById.containsKey(threadId)) {
                        SwitchThread switchThread = switchThreadsById.get(threadId);
                        if (switchThread != null) {
                            try {
                                switchThread.onThreadEvent(event, msg.obj);
                            } catch (Exception e) {
                                LogUtils.warn(TAG_EVENT_MANAGER, "handleMessage: ACTION_EVENT_COMMON ", e);
                            }
                        }
                    }
                    break;
                case EventCallbackManagerBase.ACTION_EVENT_FAIL:
                    Object[] extension = (Object[]) msg.obj;
                    StubTransfer<T> stubTransfer = (StubTransfer<T>) extension[0];
                    Object response = extension[1];
                    String desc = (String) extension[2];
                    Object request = extension[3];
                    // The failure description is toasted before the null checks, so it shows even
                    // when there is no stub or listener.
                    toastDesc(desc);
                    try {
                        if (stubTransfer == null) {
                            LogUtils.verbose(TAG_EVENT_MANAGER, "handleMessage: ACTION_EVENT_FAIL stubTransfer null");
                            return;
                        }
                        ResultListener eventCallback = stubTransfer.eventCallback;
                        if (eventCallback == null) {
                            LogUtils.verbose(TAG_EVENT_MANAGER, "handleMessage: ACTION_EVENT_FAIL eventCallback null ");
                            return;
                        }
                        // onFailure receives the whole response JSONObject. onComplete(false)
                        // follows for completion listeners, with the request only when the stub
                        // was marked final.
                        eventCallback.onFailure(event, response, desc);
                        if (eventCallback instanceof CompletionCallback) {
                            ((CompletionCallback) eventCallback).onComplete(false, request);
                        }
                    } catch (Exception e) {
                        LogUtils.error(TAG_EVENT_MANAGER, "eventDataCallback: result: event:FAIL " + event, e);
                    }
                    break;
                case EventCallbackManagerBase.ACTION_EVENT_SUCCESS:
                    extension = (Object[]) msg.obj;
                    stubTransfer = (StubTransfer<T>) extension[0];
                    response = extension[1];
                    desc = (String) extension[2];
                    request = extension[3];
                    // Toast rule: with this flag off nothing is shown. With it on and a stub
                    // present, the description shows only if successDescHandler exists and
                    // validate returns true. With no stub it always shows. A validator that throws
                    // counts as false.
                    boolean hasDataCallback = (boolean) extension[4];
                    boolean isShowSuccessDesc = false;
                    if (hasDataCallback) {
                        if (stubTransfer != null) {
                            if (stubTransfer.successDescHandler != null) {
                                try {
                                    isShowSuccessDesc = stubTransfer.successDescHandler.validate(response, request);
                                } catch (Exception e) {
                                    LogUtils.error(TAG_EVENT_MANAGER, "handleMessage:ACTION_EVENT_SUCCESS isShowSuccessDesc ", e);
                                }
                                if (isShowSuccessDesc) {
                                    toastDesc(desc);
                                }
                            }
                        } else {
                            toastDesc(desc);
                        }
                    }
                    try {
                        if (stubTransfer == null) {
                            LogUtils.verbose(TAG_EVENT_MANAGER, "handleMessage: ACTION_EVENT_SUCCESS stubTransfer null ");
                            return;
                        }
                        ResultListener eventCallback = stubTransfer.eventCallback;
                        if (eventCallback == null) {
                            LogUtils.verbose(TAG_EVENT_MANAGER, "handleMessage: ACTION_EVENT_SUCCESS eventCallback null ");
                            return;
                        }
                        // A ResultHolder listener is handed its stub before onSuccess, so it can
                        // reach the stub while handling the result.
                        if (eventCallback instanceof ResultHolder) {
                            ((ResultHolder) eventCallback).setResultListener(stubTransfer);
                        }
                        eventCallback.onSuccess(event, response);
                        if (eventCallback instanceof CompletionCallback) {
                            ((CompletionCallback) eventCallback).onComplete(true, request);
                        }
                    } catch (Exception e) {
                        LogUtils.error(TAG_EVENT_MANAGER, "eventDataCallback: result: event:SUCCESS " + event, e);
                    }
                    break;
                default:
                    LogUtils.info(TAG_EVENT_MANAGER, "handleMessage: default ");
            }
        }
    };

    public abstract StubTransfer<T> createStubTransfer(T event);

    /**
     * Returns the object that isSuccess, the description lookup and parseResponse all read. A null
     * return makes dispatchEventData log and return.
     */
    protected abstract JSONObject getResponseObject(T event, JSONObject dataStr);

    /**
     * Receives getResultKey() and decides between the success and failure branches of
     * dispatchEventData.
     */
    protected abstract boolean isSuccess(JSONObject dataObject, String resultKey);

    @Nullable
    protected abstract Object parseResponse(Class<?> responseType, JSONObject dataObject);

    /**
     * Key whose string value in the response object becomes the description that the handler
     * toasts.
     */
    protected abstract String getDataKey();

    protected abstract String getResultKey();

    private void toastDesc(String desc) {
        ToastUtils2.showShortToast(desc);
    }

    /**
     * Registering the same listener twice logs an error and keeps the first id. For example, the
     * first listener gets 0 and the next one gets 1.
     */
    public void addSwitchThread(SwitchThread<T> switchThread) {
        if (!switchThreadIds.containsKey(switchThread)) {
            int id = idCounter.getAndIncrement();
            switchThreadsById.put(id, switchThread);
            switchThreadIds.put(switchThread, id);
        } else {
            LogUtils.error(TAG_EVENT_MANAGER, "addSwitchThread: SwitchThread already exist !!");
        }
    }

    /**
     * True only when the key maps to a non-null stub, so a key stored with a null value counts as
     * absent.
     */
    public boolean hasStubTransfer(T event) {
        if (stubTransfers.containsKey(event) && stubTransfers.get(event) != null) {
            return true;
        }
        return false;
    }



    public void dispatchEvent(T event, JSONObject dataStr) {
        dispatchEventData(event, dataStr, null);
    }

    /**
     * Processes one response for an event. With no stub, the key is removed and nothing is
     * delivered. The simpleCallback, if given and the stub asks for it, runs on the calling thread
     * right after the success message is queued; it is not posted through the handler.
     */
    public void dispatchEventData(T event, JSONObject dataStr, SimpleCallback simpleCallback) {
        StubTransfer<T> stubTransfer = stubTransfers.get(event);
        if (stubTransfer == null) {
            stubTransfers.remove(event);
            LogUtils.error(TAG_EVENT_MANAGER, "eventDataCallback: stubTransfer null ");
            return;
        }
        boolean hasErrorCallback = stubTransfer.hasErrorCallback();
        boolean isNeedsSuccessCallback = stubTransfer.isNeedsSuccessCallback();
        boolean isFinalCallback = stubTransfer.isFinalCallback();
        boolean hasDataCallbackSet = stubTransfer.hasDataCallbackSet();
        // With this flag set, the raw JSON goes to onSuccess through the ORIGIN action, with no
        // extraction, success check or parsing.
        if (hasErrorCallback) {
            sendEventMessage(event, ACTION_EVENT_ORIGIN, stubTransfer, dataStr, "", null, false);
        } else {
            Class responseType = stubTransfer.responseType;
            JSONObject dataObject = getResponseObject(event, dataStr);
            if (dataObject == null) {
                LogUtils.warn(TAG_EVENT_MANAGER, "eventDataCallback: response null !!");
                // This return also skips the reference bookkeeping at the end, so the stub stays
                // registered.
                return;
            }
            boolean result = isSuccess(dataObject, getResultKey());
            String desc = dataObject.getString(getDataKey());
            try {
                if (result) {
                    // The request JSON is forwarded only for final stubs, so onComplete sees null
                    // otherwise. An exception from parseResponse is caught and logged, and the
                    // bookkeeping below still runs.
                    sendEventMessage(event, ACTION_EVENT_SUCCESS, stubTransfer, parseResponse(responseType, dataObject),
                            desc, isFinalCallback ? dataStr : null, hasDataCallbackSet);
                    if (isNeedsSuccessCallback && simpleCallback != null) {
                        simpleCallback.onCallback();
                    }
                } else {
                    sendEventMessage(event, ACTION_EVENT_FAIL, stubTransfer, dataObject,
                            desc, isFinalCallback ? dataStr : null, false);
                }
            } catch (Exception e) {
                LogUtils.error(TAG_EVENT_MANAGER, "eventDataCallback: result: " + result + " | event: " + event, e);
            }
        }
        // unless kept, drop the stub on its last reference, otherwise release one reference
        if (!stubTransfer.isKeepOnSuccess()) {
            // Example: after two retain calls refCount is 3. The first two dispatches release it
            // to 2 and then 1, and the third removes the stub, so three responses are delivered.
            if (stubTransfer.isLastReference()) {
                stubTransfers.remove(event);
            } else {
                stubTransfer.release();
            }
        }
    }

    @Nullable
    public StubTransfer<T> getStubTransfer(T event) {
        return stubTransfers.get(event);
    }

    public Handler getHandler() {
        return handler;
    }

    public int getSwitchThreadId(SwitchThread<T> switchThread) {
        // The listener must have been registered with addSwitchThread. Otherwise the map returns
        // null and unboxing it throws NullPointerException.
        return switchThreadIds.get(switchThread);
    }

    /**
     * Event keys other than String and Integer reach the handler as a null event. The order of the
     * payload array must match the indexes read in handleMessage.
     */
    void sendEventMessage(T event, int action, StubTransfer<T> stubTransfer, Object response, String desc, JSONObject request, boolean hasDataCallback) {
        Message message = handler.obtainMessage();
        message.what = action;
        Bundle bundle = new Bundle();
        if (event.getClass() == String.class) {
            bundle.putString(EventCallbackManagerBase.KEY_EVENT, (String) event);
        } else if (event.getClass() == Integer.class) {
            bundle.putInt(EventCallbackManagerBase.KEY_EVENT, (Integer) event);
        }
        message.setData(bundle);
        message.obj = new Object[]{stubTransfer, response, desc, request, hasDataCallback};
        message.sendToTarget();
    }

    public interface SimpleCallback {
        void onCallback();
    }

    public interface SwitchThread<T> {
        void onThreadEvent(T event, Object data);
    }

    public interface TaskListener {
        void next();

        void error(@Nullable Throwable error);
    }

    public interface TaskItem {
        void execute(TaskListener taskListener);
    }

    /**
     * Runs tasks strictly one after another. The constructor starts the first task, and a task
     * starts the next only by calling next() on the listener it receives; calling error() drops
     * the rest.
     */
    public static class TaskQueue {
        ConcurrentLinkedQueue<TaskItem> taskItemQueue;
        private TaskListener taskListener = new TaskListener() {
            @Override
            public void error(@Nullable Throwable throwable) {

                // error discards all pending tasks and the listener itself, so any later next()
                // only logs.
                if (taskItemQueue != null) {
                    taskItemQueue.clear();
                }
                taskItemQueue = null;
                taskListener = null;
            }

            @Override
            public void next() {
                if (taskItemQueue == null) {
                    LogUtils.error(TAG_EVENT_MANAGER, "next: taskItemQueue == null");
                    return;
                }
                if (!taskItemQueue.isEmpty()) {
                    TaskItem taskItem = taskItemQueue.poll();
                    if (taskItem != null) {
                        taskItem.execute(this);
                    }
                } else {
                    // Draining the queue releases both the queue and the listener, so a later
                    // next() only logs.
                    taskItemQueue = null;
                    taskListener = null;
                }
            }
        };

        /**
         * Null or empty input logs and leaves the queue null. An exception thrown while the chain
         * runs synchronously from this first next() is caught and logged here.
         */
        private TaskQueue(TaskItem... taskItems) {
            if (taskItems == null || taskItems.length == 0) {
                LogUtils.error(TAG_EVENT_MANAGER, "TaskQueue: taskItems length is 0");
                return;
            }
            if (taskItemQueue == null) {
                taskItemQueue = new ConcurrentLinkedQueue<>();
            } else {
                taskItemQueue.clear();
            }
            final List<TaskItem> taskItemList = Arrays.asList(taskItems);
            taskItemQueue.addAll(taskItemList);
            try {
                taskListener.next();
            } catch (Exception e) {
                LogUtils.error(TAG_EVENT_MANAGER, "TaskQueue: ", e);
            }
        }

        public static TaskQueue create(TaskItem... taskItems) {
            return new TaskQueue(taskItems);
        }


    }

    /**
     * Declared as an inner class, not static, so remove() acts on the outer manager's
     * stubTransfers. remove() only finds its entry when setKey was called with the map key.
     * refCount starts at 1, which allows one delivery before removal.
     */
    public class StubTransfer<E> {
        private E key;
        protected Class<?> responseType;
        protected ResultListener<E, ?> eventCallback;
        protected boolean keepOnSuccess = false;
        protected boolean hasErrorCallback = false;
        protected boolean needsSuccessCallback = false;
        private boolean finalCallback = false;
        /**
         * Turns on the success toast rule in handleMessage. It is set directly, or by
         * withSuccessDescHandler with a non-null validator.
         */
        private boolean hasDataCallback;
        private int refCount = 1;
        private Object tag;
        private ResponseValidator successDescHandler;


        public void release() {
            refCount--;
        }

        public ResultListener<E, ?> getEventCallback() {
            return eventCallback;
        }

        public Object getTag() {
            return tag;
        }

        public void retain() {
            refCount++;
        }

        public boolean isNeedsSuccessCallback() {
            return needsSuccessCallback;
        }

        public boolean isFinalCallback() {
            return finalCallback;
        }

        public boolean isLastReference() {
            return refCount <= 1;
        }

        public boolean hasErrorCallback() {
            return hasErrorCallback;
        }

        public boolean isKeepOnSuccess() {
            return keepOnSuccess;
        }

        public boolean hasDataCallbackSet() {
            return hasDataCallback;
        }

        public void remove() {
            stubTransfers.remove(key);
            tag = null;
        }

        protected StubTransfer<E> setNeedsSuccessCallback(boolean needSuccessCallback) {
            this.needsSuccessCallback = needSuccessCallback;
            return this;
        }


        protected StubTransfer<E> withSimpleCallback(ArrayResultListener<E> simpleCallback) {
            registerCallback(null, simpleCallback);
            return this;
        }

        protected StubTransfer<E> withDataCallback(ObjectResultListener<E> dataCallback) {
            registerCallback(null, dataCallback);
            return this;
        }

        protected StubTransfer<E> withErrorOnly(AnyResultListener<E> errorOnlyCallback) {
            registerCallback(null, errorOnlyCallback);
            return this;
        }

        protected StubTransfer<E> withStringCallback(StringResultListener<E> stringCallback) {
            registerCallback(String.class, stringCallback);
            return this;
        }

        /**
         * Every with* method ends here, so the last registration replaces both the listener and
         * the response type. A null type is passed as is to parseResponse. Any CompletionCallback
         * listener marks the stub final, so the request JSON reaches onComplete; setFinalCallback
         * can change this afterwards.
         */
        protected <M> StubTransfer<E> registerCallback(Class<M> responseType, ResultListener<E, M> eventCallback) {
            this.responseType = responseType;
            this.eventCallback = eventCallback;
            if (eventCallback instanceof CompletionCallback) {
                this.finalCallback = true;
            }
            return this;
        }

        public void setFinalCallback(boolean finalCallback) {
            this.finalCallback = finalCallback;
        }

        public void setKey(E key) {
            this.key = key;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        /**
         * Besides setting the listener, this sets the flag that makes dispatchEventData send the
         * raw JSON through the ORIGIN action.
         */
        protected StubTransfer<E> withErrorCallback(AnyResultListener<E> errorCallback) {
            hasErrorCallback = true;
            registerCallback(null, errorCallback);
            return this;
        }

        public StubTransfer<E> setKeepOnSuccess(boolean keepOnSuccess) {
            this.keepOnSuccess = keepOnSuccess;
            return this;
        }

        public StubTransfer<E> setHasDataCallback(boolean hasDataCallback) {
            this.hasDataCallback = hasDataCallback;
            return this;
        }

        public <R, OR> StubTransfer<E> withSuccessDescHandler(ResponseValidator<R, OR> successDescHandler) {
            this.successDescHandler = successDescHandler;
            if (successDescHandler != null) {
                hasDataCallback = true;
            }
            return this;
        }
    }
}
