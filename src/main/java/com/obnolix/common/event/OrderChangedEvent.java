package com.obnolix.common.event;

/**
 * Has no fields. Only its type distinguishes this event.
 * Posted after a return is applied for. It is an OrderChangeEvent, so the after-sales list and the
 * order screens awaiting those names take it.
 */
public class OrderChangedEvent extends OrderChangeEvent {
}
