package com.obnolix.common.event;

/**
 * Has no fields. Only its type distinguishes this event.
 * Also a SendedEvent, so the order lists that await that name take it too.
 */
public class OrderSendedEvent extends SendedEvent {
}
