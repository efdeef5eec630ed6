/*
 * A field-less type; its class alone identifies the item.
 */
package com.garrilix.wifi.bean;

public class HomeMeDivider {
}
