// Stand-in for the game engine's GL renderer: the real one drains mMessages on the GL thread,
// under the render lock, and hands each message to the Lua side. Here the lock and the queue
// exist, and whoever plays the engine (the launcher, a test) drains the queue under the lock.
package com.Drabeto.Application;

import java.util.ArrayList;

public class FancyGLRenderer {
	/** Lock that guards mMessages. */
	public static final Object render = new Object();

	/** Messages waiting for the engine (type 26: a Lua chunk from the SDK). */
	public static ArrayList<FancyMessage> mMessages = new ArrayList<FancyMessage>();
}
