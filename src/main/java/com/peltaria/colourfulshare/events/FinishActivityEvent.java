package com.peltaria.colourfulshare.events;

/**
 * Class explanation: this event used to notify the finish activity.
 *
 */
public class FinishActivityEvent {
}
