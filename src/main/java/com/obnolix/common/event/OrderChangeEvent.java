package com.obnolix.common.event;

/**
 * Has no fields. Only its type distinguishes this event.
 * Posted when an after-sale changes. It is an OrderEvent, so the order lists and details reload too.
 */
public class OrderChangeEvent extends OrderEvent {
}
