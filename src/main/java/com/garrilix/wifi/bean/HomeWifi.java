/*
 * The wifi row of the home list, with every field inherited from HomeRow.
 */
package com.garrilix.wifi.bean;

public class HomeWifi extends HomeRow {
}
