package com.Drabeto.F3D;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the widgets the engine creates: the values a widget sets before it asks the engine
 * (UIGlobal.sendMessage) to apply them to the view with the handle mHandle.
 */
public class AndroidUI {
	/** The engine's handle of the Android view behind this widget. */
	public int mHandle;
	public String mText;
	public List<String> mData = new ArrayList<String>();
	public int mIndex;
}
