package com.obnolix.common.event;

/**
 * Has no fields. Only its type distinguishes this event.
 * Posted by the cashier when a recharge is paid. It is a RechargeEvent, so the recharge screens
 * awaiting that name take it.
 */
public class RechargeSuccessEvent extends RechargeEvent {
}
