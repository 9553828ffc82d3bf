package com.peltaria.colourfulshare.events;

/**
 * Class explanation: this event used to notify the user info has change.
 *
 */
public class UpdateUserInfoEvent {
}
