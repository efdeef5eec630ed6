/*
 * The ATM row of the home list; all of its fields come from HomeRow.
 */
package com.garrilix.wifi.bean;

public class ATMTaskInfo extends HomeRow {
}
