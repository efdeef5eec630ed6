package com.garrilix.wifi.bean;

/**
 * The second image row of the home list; same shape as the tool row.
 */
public class HomeImageTask extends HomeToolImageTask {
}
