/*
 * An event object carrying one final message string.
 */
package com.zenreria.zdzq.entity;

/**
 * Posted on the EventBus after a refuel record is saved.
 */
public class AddEvent {
    public final String message;

    public AddEvent(String message) {
        this.message = message;
    }
}
