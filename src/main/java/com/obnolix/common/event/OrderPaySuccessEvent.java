package com.obnolix.common.event;

/**
 * Has no fields. Only its type distinguishes this event.
 * Posted by the cashier when an order is paid. It is an OrderSendedEvent, so the order details and
 * lists awaiting OrderSendedEvent / SendedEvent refresh after the payment, and a FinishOrderEvent,
 * so the checkout the order was placed from closes.
 */
public class OrderPaySuccessEvent extends OrderSendedEvent implements FinishOrderEvent {
}
