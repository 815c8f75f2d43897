/*
 * Tag-based event bus built on one PublishSubject per registration. register adds a typed
 * Subscriber under its tag and returns that subject as an Observable. post re-queues itself onto
 * the main looper when called from another thread, then emits the event to every subscriber under
 * the tag, converting String events through Gson where the subscriber's type needs it. unregister
 * finds the subscriber by the identity of the returned Observable, removes it and completes its
 * stream.
 */
package com.drabetec.app.utils.rxbus;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Tag-based event bus. Events reach subscribers on the main thread; a String event posted to a
 * subscriber registered for another class is read as JSON of that class.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * Each tag maps to its subscribers in registration order; CopyOnWriteArrayList lets unregister
     * remove entries while post or unregister is iterating the same list.
     */
    private final Map<Object, List<Subscriber>> subscribers = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /**
     * Pairs the class a subscriber asked for with the subject that feeds it.
     */
    private static class Subscriber {
        final Class<?> type;
        final PublishSubject<Object> subject = PublishSubject.create();

        Subscriber(Class<?> type) {
            this.type = type;
        }
    }

    public static RxBus get() {
        return INSTANCE;
    }

    /**
     * Registering the same tag twice gives two independent subjects, and each posted event reaches
     * both.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag, Class<T> type) {
        List<Subscriber> list = subscribers.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subscribers.put(tag, list);
        }
        Subscriber subscriber = new Subscriber(type);
        list.add(subscriber);
        // The cast goes through Observable<?> because a PublishSubject<Object> cannot be cast
        // straight to Observable<T>.
        return (Observable<T>) (Observable<?>) subscriber.subject;
    }

    public void unregister(Object tag, Observable<?> observable) {
        List<Subscriber> list = subscribers.get(tag);
        if (list == null) {
            return;
        }
        for (Subscriber subscriber : list) {
            // Matched by identity, so only the exact Observable that register returned removes its
            // entry.
            if (subscriber.subject == observable) {
                list.remove(subscriber);
                // Completing the subject ends the caller's subscription as well as removing it.
                subscriber.subject.onComplete();
            }
        }
    }

    public void post(final Object tag, final Object event) {
        // Off the main thread the same call is re-posted to the main looper and this call returns,
        // so emission always runs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    post(tag, event);
                }
            });
            return;
        }
        List<Subscriber> list = subscribers.get(tag);
        if (list == null) {
            return;
        }
        for (Subscriber subscriber : list) {
            Object value = event;
            // A String goes through unchanged to String or Object subscribers; for any other type
            // it is parsed as JSON, and a Gson parse error propagates out of post, so later
            // subscribers under the tag do not get the event.
            if (event instanceof String && !subscriber.type.isInstance(event)) {
                value = gson.fromJson((String) event, subscriber.type);
            }
            subscriber.subject.onNext(value);
        }
    }
}
