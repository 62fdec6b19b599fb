/*
 * Base for the Robolectric tests. Before each test it clears every SDK singleton and static flag,
 * by reflection or by assignment, so no platform, user or pending permission callback carries over
 * from an earlier test. It then starts the publisher's server. The helpers start the game activity
 * with init, pump the main looper until HTTP answers land, grant permissions and read the messages
 * logged under a tag.
 */
package com.miviren.commonsdk;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.miviren.commonsdk.platform.WFActivity;
import com.miviren.commonsdk.platform.WFActivityStubImpl;
import com.miviren.commonsdk.platform.WFPermissionUtils;
import com.miviren.commonsdk.platform.kz.WFPlatform;
import com.miviren.commonsdk.utils.WFPayHttpRequest;
import com.miviren.commonsdk.utils.WFPlatformFactory;
import com.rhsdk.platform.RhPlatform;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import publisher.PublisherServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: each test starts from a fresh process state with the publisher's server up.
 */
public abstract class AppTest {

	@Before
	public void freshProcess() throws Exception {
		// Each listed class keeps its singleton in a private static field named instance; nulling
		// it makes the next getInstance build a fresh one.
		for (Class<?> type : new Class<?>[]{WFJavaPlatform.class, WFChannelProxy.class, WFStatSDK.class,
				WFActivityStubImpl.class, WFPlatformFactory.class, WFPayHttpRequest.class, RhPlatform.class}) {
			set(type, "instance", null);
		}
		set(WFPermissionUtils.class, "permissionCallback", null);
		WFPlatform.instance = null;
		WFVar.applicationInitCalled = WFVar.onCreateCalled = WFVar.onResumeCalled = false;
		WFVar.user = null;
		// Started for every test; a test may stop it to make the server unreachable.
		PublisherServer.start();
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		// setAccessible is needed because the fields are private; the null receiver addresses the
		// static field.
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The game's activity, started and resumed, with init() called as the game does first. */
	protected static ActivityController<WFActivity> startGame() {
		// setup takes the activity through create, start and resume before init is called.
		ActivityController<WFActivity> game = Robolectric.buildActivity(WFActivity.class).setup();
		game.get().init();
		return game;
	}

	/** Runs the main thread until the condition holds, while HTTP answers arrive. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The idle comes before the check, so work that is already posted counts on the first
			// pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) break;
			Thread.sleep(20);
		}
		// Checked again after the loop, so a timeout fails the test instead of passing silently.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Grants the permissions, as the package manager and the context both see them. */
	protected static void grant(String... permissions) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granting covers the context's check. The package must also list the permissions as
		// requested, so its info is rewritten and reinstalled.
		shadowOf(app).grantPermissions(permissions);
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		List<String> requested = new ArrayList<>(Arrays.asList(info.requestedPermissions));
		requested.addAll(Arrays.asList(permissions));
		info.requestedPermissions = requested.toArray(new String[0]);
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Messages logged under the tag, in order. */
	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What the game received through UnitySendMessage. */
	protected static List<String> unity() {
		return logs("Unity");
	}
}
