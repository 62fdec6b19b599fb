/*
 * Checks, under Robolectric, how WFPermissionUtils and WFActivity handle runtime permissions. When
 * everything is granted the callback answers at once. Otherwise only the missing permissions are
 * requested under code 100, and the results are fed back through the activity to the callback.
 * Tests also cover rechecks through onPermissionResult and the install-unknown-apps settings round
 * trip under code 400. Each test starts the game activity from AppTest, grants some permissions,
 * calls the utility, and inspects the shadow activity's last permission request or started
 * activity.
 */
package com.miviren.commonsdk;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import com.miviren.commonsdk.platform.WFActivity;
import com.miviren.commonsdk.platform.WFPermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest extends AppTest {
	// Not in the manifest, so not granted until a test grants them.
	private static final String[] BOTH = {CAMERA, ACCESS_FINE_LOCATION};
	/**
	 * Used only with request code 0, whose results the activity handles and logs under
	 * WFConfig.TAG rather than passing to a callback here.
	 */
	private static final String[] STORAGE_AND_PHONE = {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};
	/**
	 * Collects every Boolean a callback receives, in call order; JUnit builds a new test instance
	 * for each method, so the list starts empty in every test.
	 */
	private final List<Boolean> answers = new ArrayList<>();

	@Test
	public void grantedPermissionsAnswerAtOnce() throws Exception {
		WFActivity game = startGame().get();
		grant(BOTH);
		// Both permissions are already granted, so the callback fires once with true before
		// requestPermission returns, and no system request is made, which is why the last
		// requested permission is null.
		WFPermissionUtils.requestPermission(game, BOTH, answers::add);
		assertEquals(List.of(true), answers);
		assertNull(shadowOf(game).getLastRequestedPermission());
	}

	@Test
	public void requestedPermissionsAreAnsweredThroughTheGameActivity() throws Exception {
		WFActivity game = startGame().get();
		grant(CAMERA);
		WFPermissionUtils.requestPermission(game, BOTH, answers::add);
		// Only the ungranted location permission is asked for, under request code 100; CAMERA is
		// left out because it was granted first.
		ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
		assertEquals(100, request.requestCode);
		assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, request.requestedPermissions);
		// Each result with code 100 reaches the callback once: the denial gives false and the
		// grant gives true, so the two calls yield [false, true].
		game.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PERMISSION_DENIED});
		game.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
		assertEquals(List.of(false, true), answers);
	}

	@Test
	public void filtratePermissionRequestsOnlyTheDenied() throws Exception {
		WFActivity game = startGame().get();
		grant(ACCESS_FINE_LOCATION);
		// applyFiltratePermission returns true and requests nothing when every given permission is
		// granted; with CAMERA missing it returns false, requests only CAMERA and shows the toast
		// checked below.
		assertTrue(WFPermissionUtils.applyFiltratePermission(game, ACCESS_FINE_LOCATION));
		assertNull(shadowOf(game).getLastRequestedPermission());
		assertFalse(WFPermissionUtils.applyFiltratePermission(game, BOTH));
		assertArrayEquals(new String[]{CAMERA}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
		assertEquals("请赋予相关权限,否则可能会导致软件无法使用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkPermissionListsTheUngranted() throws Exception {
		WFActivity game = startGame().get();
		grant(ACCESS_FINE_LOCATION);
		// checkPermission returns just the permissions not yet granted; with location granted,
		// CAMERA is the only one left.
		assertArrayEquals(new String[]{CAMERA}, WFPermissionUtils.checkPermission(game, BOTH));
	}

	@Test
	public void permissionResultRechecksTheRequest() throws Exception {
		WFActivity game = startGame().get();
		WFPermissionUtils.requestPermission(game, BOTH, answers::add);
		// While neither permission is granted, onPermissionResult with code 100 leaves the
		// callback silent; once both are granted, the same call answers true exactly once.
		WFPermissionUtils.onPermissionResult(game, 100);
		assertTrue(answers.isEmpty());
		grant(BOTH);
		WFPermissionUtils.onPermissionResult(game, 100);
		assertEquals(List.of(true), answers);
	}

	@Test
	public void installPermissionComesBackFromTheSettingsScreen() {
		WFActivity game = startGame().get();
		// When installs from unknown sources are allowed, requestInstallPermissionWithO answers
		// true at once; when they are not, it opens the unknown-app-sources settings screen for a
		// result with code 400.
		shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(true);
		WFPermissionUtils.requestInstallPermissionWithO(game, answers::add);
		assertEquals(List.of(true), answers);

		shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(false);
		WFPermissionUtils.requestInstallPermissionWithO(game, answers::add);
		ShadowActivity.IntentForResult settings = shadowOf(game).peekNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
		assertEquals(400, settings.requestCode);
		// Robolectric matches the pending intent to its request code and delivers RESULT_OK to the
		// activity, which is what produces the second true.
		shadowOf(game).receiveResult(settings.intent, Activity.RESULT_OK, null);
		assertEquals(List.of(true, true), answers);
	}

	@Test
	public void platformChecksItsOwnRequestCode() {
		WFActivity game = startGame().get();
		// Request code 0 is handled by the activity itself; the first result has READ_PHONE_STATE
		// denied and the second has both granted, and each logs its own message under
		// WFConfig.TAG.
		game.onRequestPermissionsResult(0, STORAGE_AND_PHONE, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
		game.onRequestPermissionsResult(0, STORAGE_AND_PHONE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
		List<String> platform = logs(WFConfig.TAG);
		// indexOf gives -1 for a missing message, so the first check requires the denial message
		// to exist, and the second requires the grant message to be logged after it.
		assertTrue(platform.indexOf("用户没有授权") >= 0);
		assertTrue(platform.indexOf("用户同意授权") > platform.indexOf("用户没有授权"));
	}
}
