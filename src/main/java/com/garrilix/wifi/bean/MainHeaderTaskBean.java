/*
 * A header task; UserInfoBinder shows its title and button in one cell and opens its url on tap.
 */
package com.garrilix.wifi.bean;

public class MainHeaderTaskBean extends HomeRow {
}
