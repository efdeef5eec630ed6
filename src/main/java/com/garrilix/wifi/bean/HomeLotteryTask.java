/*
 * The lottery row of the home list, with every field inherited from HomeRow.
 */
package com.garrilix.wifi.bean;

public class HomeLotteryTask extends HomeRow {
}
