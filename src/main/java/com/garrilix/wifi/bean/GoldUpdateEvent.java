/*
 * A field-less event; posting its type is the whole message.
 */
package com.garrilix.wifi.bean;

public class GoldUpdateEvent {
}
