package com.obnolix.common.event;

/**
 * Has no fields. Only its type distinguishes this event.
 */
public interface FinishOrderEvent {
}
