/*
 * Drives WFActivity as the game does. Each test checks what the channel SDK received, read from
 * the RhPlatform log tag, and what the game received through UnitySendMessage. The tests cover
 * init, login, logout and account switching, role events, and purchases against the publisher's
 * server when paid, unpaid, refused and unreachable. They also cover exit and lifecycle
 * forwarding, each starting from the clean state AppTest sets up.
 */
package com.miviren.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.miviren.commonsdk.platform.WFActivity;
import com.miviren.commonsdk.platform.WFConstants;
import com.rhsdk.RhSDK;
import com.rhsdk.platform.RhPlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import publisher.PublisherServer;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest extends AppTest {
	/**
	 * Format arguments: the event name for _id, then the server id.
	 */
	private static final String ROLE = "{\"_id\":\"%s\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"7\","
			+ "\"serverId\":\"%s\",\"serverName\":\"S3\",\"balance\":\"50\",\"vip\":\"2\",\"partyName\":\"P\","
			+ "\"roleCTime\":\"1765843200\",\"userid\":\"u42\"}";

	@Test
	public void initBringsUpTheChannelPlatform() {
		WFActivity game = startGame().get();
		assertTrue(WFVar.applicationInitCalled && WFVar.onCreateCalled);
		assertTrue(logs("RhPlatform").contains("init"));
		assertTrue(logs(WFConfig.TAG).contains("初始化成功"));
		// Nothing is logged under PushManager before the main looper advances, because that log
		// comes from delayed work.
		assertTrue(logs("PushManager").isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One simulated second runs the delayed work exactly once.
		assertEquals(1, logs("PushManager").size());
		// The default true comes back only when the key is absent, so false here means init stored
		// it.
		assertFalse(game.getSharedPreferences("zhhy_privacy", Context.MODE_PRIVATE)
				.getBoolean("user_first_permission", true));
	}

	@Test
	public void loginAndSwitchOfAccountGiveTheGameAToken() throws Exception {
		WFActivity game = startGame().get();
		game.login();
		// A successful login sends result code 1 to the game.
		assertEquals(Arrays.asList("MIVIREN onLoginFinish 1"), unity());
		JSONObject token = new JSONObject(game.getToken());
		String channelUid = RhSDK.getInstance().getToken().getChannelUid();
		assertEquals("yueyou", token.getString("type"));
		assertEquals("rh", token.getString("channel"));
		// uin is the channel user id with its braces and dashes removed.
		assertEquals(channelUid.replaceAll("[{}-]", ""), token.getString("uin"));
		assertEquals("202311010001", token.getString("app"));
		assertEquals(RhSDK.getInstance().getToken().getToken(), token.getString("sess"));
		assertEquals("1", token.getString("sdk"));
		assertEquals(channelUid, WFVar.user.getChannelUserId());

		// Switching account must deliver a second success message and a new session, and must
		// update the stored user.
		RhPlatform.getInstance().switchAccount(game);
		assertEquals("MIVIREN onLoginFinish 1", unity().get(1));
		assertNotEquals(token.getString("sess"), new JSONObject(game.getToken()).getString("sess"));
		assertEquals(RhSDK.getInstance().getToken().getChannelUid(), WFVar.user.getChannelUserId());
	}

	@Test
	public void failedOrCancelledLoginLeavesNoToken() {
		WFActivity game = startGame().get();
		// The next login fails with this message. Cancel is tried as well, and both give code 0
		// and leave no token.
		RhPlatform.getInstance().setLoginError("network down");
		game.login();
		RhPlatform.getInstance().setLoginError("cancel");
		game.login();
		assertEquals(Arrays.asList("MIVIREN onLoginFinish 0", "MIVIREN onLoginFinish 0"), unity());
		assertEquals("", game.getToken());
	}

	@Test
	public void logoutClearsTheToken() {
		WFActivity game = startGame().get();
		game.login();
		game.logout();
		// Index 1 follows the login message; code 2 marks logout.
		assertEquals("MIVIREN onLoginFinish 2", unity().get(1));
		assertEquals("", game.getToken());
	}

	@Test
	public void channelCodeComesFromTheConfig() {
		assertEquals("rh", startGame().get().getChannelCode());
	}

	@Test
	public void roleEventsReachTheChannel() {
		WFActivity game = startGame().get();
		// Five role events go in, but only three reach the channel: the unknown _id "other" and
		// the JSON missing most role fields produce no call.
		game.setInfo(String.format(ROLE, "createRole", "3"));
		game.setInfo(String.format(ROLE, "enterServer", "east"));
		game.setInfo(String.format(ROLE, "levelUp", "3"));
		game.setInfo(String.format(ROLE, "other", "3"));
		game.setInfo("{\"_id\":\"levelUp\",\"roleId\":\"r1\"}");
		String role = "RoleInfo{moneyNum=50, roleCreateTime=1765843200, roleLevelUpTime=1765843200, roleID=r1, "
				+ "roleName=Hero, roleLevel=7, vip=2, roleGender=0, serverID=%s, serverName=S3,";
		List<String> calls = channelCalls();
		assertEquals(3, calls.size());
		assertTrue(calls.get(0).startsWith("createNewRole " + String.format(role, 3)));
		// For the non-numeric server id "east", the channel is expected to receive serverID=10.
		assertTrue(calls.get(1).startsWith("enterGame " + String.format(role, 10)));
		assertTrue(calls.get(2).startsWith("roleLevelUp " + String.format(role, 3)));
		assertEquals("S3", WFConstants.SERVERNAME);
	}

	/** What the channel SDK was called with after its init. */
	private static List<String> channelCalls() {
		List<String> calls = logs("RhPlatform");
		// Calls logged before init are skipped by starting just after its index.
		return calls.subList(calls.indexOf("init") + 1, calls.size());
	}

	private static WFActivity buyer() {
		WFActivity game = startGame().get();
		// A purchase needs a role, so the buyer enters a server first; that enterGame call is
		// channel call 0.
		game.setInfo(String.format(ROLE, "enterServer", "3"));
		return game;
	}

	private static void buy(WFActivity game, String yuan) throws Exception {
		game.payPurchase("p60", "60 gems", "gems", yuan, "1", "note", "r1", "rh", "https://cp.example/cb");
		// Waits for the first Unity message, the pay result that follows the pre-order round trip.
		waitFor(() -> !unity().isEmpty());
	}

	@Test
	public void purchaseIsPreOrderedAndAnsweredUnpaid() throws Exception {
		WFActivity game = buyer();
		buy(game, "6");
		// A second purchase comes right after; the test expects no second message during one
		// simulated second.
		game.payPurchase("p60", "60 gems", "gems", "6", "1", "note", "r1", "rh", "https://cp.example/cb");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, unity().size());
		// Third field after splitting on colons: in "MIVIREN onPayFinish 0:p60:ID:note" it is ID.
		String orderId = unity().get(0).split(":")[2];
		assertEquals("MIVIREN onPayFinish 0:p60:" + orderId + ":note", unity().get(0));
		// The server received the amount in fen: "6" yuan is 600.
		assertEquals("600", PublisherServer.orders.get(orderId).getString("amount"));
		// Index 1 skips the enterGame call that buyer made.
		String pay = channelCalls().get(1);
		assertTrue(pay, pay.startsWith("pay PayParams{amount=6, price=6, count=1, coinNum=50, productId=p60,"));
		assertTrue(pay, pay.contains("cpOrderId=" + orderId + ","));
	}

	@Test
	public void paidPurchaseSendsSuccess() throws Exception {
		WFActivity game = buyer();
		// With the payment marked as done, result code 1 and a server order id are expected.
		RhPlatform.getInstance().setPaid(true);
		buy(game, "6");
		assertTrue(unity().get(0).matches("MIVIREN onPayFinish 1:p60:MG[0-9-]+:note"));
	}

	@Test
	public void refusedPreOrderShowsItsMessage() throws Exception {
		// The server refuses an amount of 0. The result is an empty order id, code 0, and the
		// server's message shown as a toast.
		buy(buyer(), "0");
		assertEquals("MIVIREN onPayFinish 0:p60::note", unity().get(0));
		assertEquals("bad amount", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServerShowsNetworkError() throws Exception {
		// With the server down the request ends in an IOException, which gives code 0, an empty
		// order id and the network error toast.
		PublisherServer.stop();
		buy(buyer(), "6");
		assertEquals("MIVIREN onPayFinish 0:p60::note", unity().get(0));
		assertEquals("网络错误，请重试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitWithoutChannelDialogLeavesItToTheGame() {
		WFActivity game = startGame().get();
		game.exit();
		shadowOf(Looper.getMainLooper()).idle();
		// The log tag joins WFJavaPlatform.TAG with the activity's name.
		assertTrue(logs(WFJavaPlatform.TAG + "WFActivity").contains("游戏退出"));
		assertEquals(Arrays.asList("MIVIREN ExitCallback 0"), unity());
	}

	@Test
	public void lifecycleReachesTheChannel() {
		ActivityController<WFActivity> game = startGame();
		// restart runs onRestart then onStart, and resume runs onResume, which is the order the
		// expected list follows.
		game.pause().stop().restart().resume();
		// Request code 7 with RESULT_OK, whose value is -1, appears as "onActivityResult 7 -1".
		shadowOf(game.get()).callOnActivityResult(7, Activity.RESULT_OK, null);
		game.pause().stop().destroy();
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume",
				"onActivityResult 7 -1", "onPause", "onStop", "onDestroy"),
				channelCalls());
	}
}
