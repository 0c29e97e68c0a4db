/*
 * Keeps process-wide state in statics. ScreenW, ScreenH and iconSizeParams stay 0 and null until
 * VNStartActivity sets them, and a new process starts them over.
 */
package com.valrelio.vina.util;

import android.app.Application;
import android.widget.RelativeLayout;

import comair.ComAir5;

/**
 * Holds what every screen shares: the screen size and icon size that VNStartActivity publishes,
 * and the one ComAir5 that sends commands to the toy.
 */
public class MyApplication extends Application {
	public static int ScreenW, ScreenH;
	public static RelativeLayout.LayoutParams iconSizeParams;
	public static ComAir5 m_ComAir5;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created once per process, before any activity runs.
		m_ComAir5 = new ComAir5();
	}
}
