/*
 * Holds one value and a list of distinct observers; notifyObservers hands that value to each
 * observer in the order they were added. The changed flag is kept apart, and notifyObservers
 * neither reads nor resets it.
 */
package com.pelvotec.cn.activity.room.observer;

import com.ixrivex.common_data.utils.LogUtils;

import java.util.Vector;

public class RoomInfoObservable<M> {
    private static final String TAG = "RoomInfoObservable";
    private M data;
    private Vector<Observer2<M>> observers;
    private boolean changed = false;

    public RoomInfoObservable(M data) {
        this.data = data;
        this.observers = new Vector<>();
    }

    public static <T> RoomInfoObservable<T> of(T data) {
        return new RoomInfoObservable<>(data);
    }

    public synchronized void addObserver(Observer2<M> observer) {
        if (observer == null) {
            LogUtils.error(TAG, "addObserver: observer null");
        }
        // An observer already in the list is not added again, so it is notified once per
        // notifyObservers call.
        if (!this.observers.contains(observer)) {
            this.observers.addElement(observer);
        }
    }

    protected synchronized void clearChanged() {
        this.changed = false;
    }

    public synchronized int countObservers() {
        return this.observers.size();
    }

    public synchronized void deleteObserver(Observer2 observer) {
        this.observers.removeElement(observer);
    }

    public synchronized void deleteObservers() {
        this.observers.removeAllElements();
    }

    public synchronized boolean hasChanged() {
        return this.changed;
    }

    public void notifyObservers() {
        // Iterating over a copy lets an observer add or remove observers during onChanged without
        // disturbing this loop; such changes apply from the next call.
        for (Observer2<M> observer : new Vector<>(observers)) {
            if (observer != null) {
                observer.onChanged(data);
            }
        }
    }


    protected synchronized void setChanged() {
        this.changed = true;
    }

    public interface Observer2<T> {
        void onChanged(T data);
    }
}
