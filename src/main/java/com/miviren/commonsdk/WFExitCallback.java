/*
 * Exit outcome, telling which of the two paths the channel took.
 */
package com.miviren.commonsdk;

public interface WFExitCallback {
	// The channel has no exit dialog: the game decides how to exit.
	void onNo3rdExiterProvide();

	// The channel's exit dialog confirmed the exit.
	void onExit();
}
