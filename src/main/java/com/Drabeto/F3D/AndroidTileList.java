/*
 * Keeps a tile list's text size and string items, passing each change to UIGlobal.sendMessage with
 * its own code; getSelectedIndex reads the inherited mIndex.
 */
package com.Drabeto.F3D;

import com.Drabeto.Application.UIGlobal;

public class AndroidTileList extends AndroidUI {
	public int mTitleSize;
	
	public void setTextSize(int size) {
		this.mTitleSize = size;
		UIGlobal.sendMessage(this, 57);
	}
	
	public int getSelectedIndex() {
		return this.mIndex;
	}
	
	public void push(String str) {
		this.mData.add(str);
		UIGlobal.sendMessage(this, 58);
	}
	
	public void cleanUp() {
		this.mData.clear();
		UIGlobal.sendMessage(this, 59);
	}
	
	/**
	 * Sends its code without touching mData.
	 */
	public void invalidateData() {
		UIGlobal.sendMessage(this, 60);
	}
}
