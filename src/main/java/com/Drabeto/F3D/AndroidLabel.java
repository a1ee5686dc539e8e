/*
 * Holds a label's text, colour and size settings, and after each setter stores its value, passes
 * this object with a distinct integer code to UIGlobal.sendMessage.
 */
package com.Drabeto.F3D;

import android.graphics.Color;

import com.Drabeto.Application.UIGlobal;

public class AndroidLabel extends AndroidUI {
	public int  mTitleColor;
	public int  mTitleSize;
	public int  mBackColor;
	
	public void setText(String text) {
		this.mText = text;
		UIGlobal.sendMessage(this, 36);
	}
	
	public void setTextColor(int color) {
		// Keeps only the low 24 bits: 0x80FF8000 gives r=255, g=128, b=0, and Color.rgb rebuilds
		// an opaque colour, so any alpha byte in the argument is dropped.
		int r = (color & 0xFF0000) >> 16;
		int g = (color & 0x00FF00) >> 8;
		int b = (color & 0x0000FF);
		this.mTitleColor = Color.rgb(r, g, b);
		UIGlobal.sendMessage(this, 34);
	}
	
	public void setTextSize(int size) {
		this.mTitleSize = size;
		UIGlobal.sendMessage(this, 33);
	}
	
	public void setBgColor(int color) {
		// Same masking as setTextColor, so the alpha byte is discarded here too.
		int r = (color & 0xFF0000) >> 16;
		int g = (color & 0x00FF00) >> 8;
		int b = (color & 0x0000FF);
		this.mBackColor = Color.rgb(r, g, b);
		UIGlobal.sendMessage(this, 35);
	}
}
