/*
 * Application object holding one shared list, which is null until setAppList stores one.
 */
package com.prilaro.android.starter.activity;

import android.app.Application;

import java.util.List;

public class StarterApplication extends Application {
	private List appList;
	public final List getAppList() {
		return this.appList;
	}
	public final void setAppList(List list){
		this.appList = list;
	}
}
