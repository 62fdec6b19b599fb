/*
 * Mutable static flags and user, which tests reset by direct assignment between runs.
 */
package com.miviren.commonsdk;

/**
 * Process-wide state: which lifecycle hooks have run, and the signed-in user.
 */
public class WFVar {
	public static boolean applicationInitCalled = false;
	public static boolean onCreateCalled = false;
	public static boolean onResumeCalled = false;
	public static WFUser user;
}
