/*
 * Serializable base for event types that return a T from getEvent.
 */
package com.ixrivex.common_data.event.model;

import java.io.Serializable;

public abstract class BaseEvent<T> implements Serializable {
    public abstract T getEvent();
}
