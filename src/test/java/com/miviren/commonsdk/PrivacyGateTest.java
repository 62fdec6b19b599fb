/*
 * Drives WFPrivacyActivity, the privacy gate, through its cases. On first launch it shows the
 * policy fetched from the local PublisherServer. Agreeing stores a flag in shared preferences and
 * starts the game, and a later launch skips the dialog. Declining exits the process with status 0.
 * Failed fetches leave the text empty but still let the player agree. Views are looked up by
 * resource name, and the started game is checked by its action and by resolving that intent
 * through the manifest to WFActivity.
 */
package com.miviren.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.miviren.commonsdk.platform.WFActivity;
import com.miviren.commonsdk.platform.WFApplication;
import com.miviren.commonsdk.platform.WFPrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;

import publisher.PublisherServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest extends AppTest {

	/**
	 * setup() runs the gate through create, start and resume, so its dialog is shown and any
	 * policy fetch has begun before a test inspects it.
	 */
	private static WFPrivacyActivity open() {
		return Robolectric.buildActivity(WFPrivacyActivity.class).setup().get();
	}

	/**
	 * Finds a view by its resource name as a string; the generic return type lets callers take a
	 * TextView or a View without a cast.
	 */
	private static <T extends View> T view(WFPrivacyActivity gate, String id) {
		return gate.findViewById(gate.getResources().getIdentifier(id, "id", gate.getPackageName()));
	}

	/** The game activity started by the gate, checked to resolve through the manifest. */
	private static void assertGameStarted(WFPrivacyActivity gate) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started
		// activity can be checked only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("KZ.Main.privacy.com.miviren.commonsdk", intent.getAction());
		// Resolving the intent through the package manager proves the manifest maps this action to
		// WFActivity, not merely that some intent was sent.
		assertEquals(WFActivity.class.getName(), gate.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		assertTrue(gate.isFinishing());
	}

	@Test
	public void firstLaunchShowsThePolicyFromTheServer() throws Exception {
		WFPrivacyActivity gate = open();
		assertEquals(View.VISIBLE, view(gate, "privacy_two_all").getVisibility());
		TextView text = view(gate, "kz_webview_content");
		// The policy arrives asynchronously from the server, so the test waits until the text view
		// has content before comparing.
		waitFor(() -> text.length() > 0);
		String html = new String(Files.readAllBytes(Paths.get("stubs/server/privacy/mvgame01.html")), StandardCharsets.UTF_8);
		// toString drops the formatting from the converted HTML, so only the visible text has to
		// match the file from the server's privacy folder.
		assertEquals(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), text.getText().toString());
		assertFalse(gate.isFinishing());
	}

	@Test
	public void agreeingIsKeptAndStartsTheGame() {
		WFPrivacyActivity gate = open();
		view(gate, "dialog_yes").performClick();
		// Agreement is stored as user_agree_privacy in the zhhy_privacy preferences, the same key
		// the later-launch test sets beforehand.
		assertTrue(gate.getSharedPreferences("zhhy_privacy", Context.MODE_PRIVATE).getBoolean("user_agree_privacy", false));
		assertGameStarted(gate);
	}

	@Test
	public void laterLaunchGoesStraightToTheGame() {
		// commit() writes synchronously, so the flag is in place before the gate is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("zhhy_privacy", Context.MODE_PRIVATE)
				.edit().putBoolean("user_agree_privacy", true).commit();
		WFPrivacyActivity gate = open();
		// With the flag already set, the dialog stays hidden and the game starts without any
		// click.
		assertEquals(View.GONE, view(gate, "privacy_two_all").getVisibility());
		assertGameStarted(gate);
	}

	@Test
	public void decliningEndsTheProcess() {
		WFPrivacyActivity gate = open();
		// This security manager allows everything except exit, which it turns into a
		// SecurityException carrying the status, so the test JVM survives System.exit and the
		// status can be checked.
		SecurityManager exits = new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		String exit = null;
		System.setSecurityManager(exits);
		try {
			view(gate, "dialog_no").performClick();
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			// Removed in finally so that later tests run without it, even if the click never
			// exits.
			System.setSecurityManager(null);
		}
		assertEquals("exit 0", exit);
		assertTrue(gate.isFinishing());
		// Declining must not start the game, so nothing is left queued as a started activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void failedPolicyRequestLeavesTheTextEmpty() throws Exception {
		// Setting an unknown gameCode on WFApplication's static configInfo makes the server answer
		// with code 1, and the test waits until the gate has logged that answer.
		WFApplication.configInfo.put("gameCode", "unknown");
		WFPrivacyActivity refused = open();
		waitFor(() -> logs(WFConfig.TAG).stream().anyMatch(m -> m.contains("\"code\":1")));
		assertEquals(0, PrivacyGateTest.<TextView>view(refused, "kz_webview_content").length());

		// With the server stopped the request cannot connect, so the gate logs a message starting
		// with onRequestFail and the text stays empty, yet agreeing still starts the game.
		PublisherServer.stop();
		WFPrivacyActivity unreachable = open();
		waitFor(() -> logs(WFConfig.TAG).stream().anyMatch(m -> m.startsWith("onRequestFail")));
		assertEquals(0, PrivacyGateTest.<TextView>view(unreachable, "kz_webview_content").length());
		view(unreachable, "dialog_yes").performClick();
		assertGameStarted(unreachable);
	}
}
