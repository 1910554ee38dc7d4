package com.obnolix.common.event;

/**
 * Has no fields. Only its type distinguishes this event.
 * Posted after a refund is applied for. It is an OrderEvent, so the order lists and details reload.
 */
public class RefreshEvent extends OrderEvent {
}
