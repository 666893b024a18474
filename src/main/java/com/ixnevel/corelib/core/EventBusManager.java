package com.ixnevel.corelib.core;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide event bus over greenrobot EventBus. Screens register as SubscriberListener and get
 * every posted MessageEvent in onEventHandler on the main thread; each one switches on eventType.
 * Registering twice is harmless, so a base class and its subclass may both register.
 */
public class EventBusManager {

    private static volatile EventBusManager instance;

    private final EventBus eventBus;
    private final List<SubscriberListener> listeners = new CopyOnWriteArrayList<>();

    private EventBusManager() {
        eventBus = EventBus.builder().logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false).build();
        eventBus.register(this);
    }

    public static EventBusManager getInstance() {
        if (instance == null) {
            synchronized (EventBusManager.class) {
                if (instance == null) {
                    instance = new EventBusManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册监听. A listener already registered is not added again.
     */
    public void register(SubscriberListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 反注册监听. Unknown or null listeners are ignored.
     */
    public void unRegister(SubscriberListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 发送事件. Delivered on the main thread: at once when posted from it, otherwise queued.
     */
    public void post(MessageEvent event) {
        if (event != null) {
            eventBus.post(event);
        }
    }

    /**
     * Hands the event to every listener registered at delivery time, in registration order. Screens
     * read the same event type with other data (70000100 is a chosen book to the practice tab and a
     * question index to the answering screens), so one listener failing on it is logged and the
     * rest still get it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        for (SubscriberListener listener : listeners) {
            try {
                listener.onEventHandler(event);
            } catch (RuntimeException e) {
                Log.e("EventBusManager", listener + " failed on event " + event.eventType, e);
            }
        }
    }

    /**
     * 事件监听
     */
    public interface SubscriberListener {
        void onEventHandler(MessageEvent event);
    }

    /**
     * 事件. eventType says what happened (for example 70000104 refreshes homework); data and
     * data2 carry its values.
     */
    public static class MessageEvent {
        public int eventType;
        public Object data;
        public Object data2;

        public MessageEvent(int eventType) {
            this.eventType = eventType;
        }

        public MessageEvent(int eventType, Object data) {
            this.eventType = eventType;
            this.data = data;
        }

        public MessageEvent(int eventType, Object data, Object data2) {
            this.eventType = eventType;
            this.data = data;
            this.data2 = data2;
        }
    }
}
