// Stand-in for the game engine's message: one entry of FancyGLRenderer.mMessages, a type and a
// string (type 26: a Lua chunk "return{...}" from the SDK).
package com.Drabeto.Application;

public class FancyMessage {
	public int mType;
	public String mStr;
}
