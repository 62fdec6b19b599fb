// The start: plays Unity's part, and no more. It starts the app as Android does (WFApplication,
// then the launcher WFPrivacyActivity, with the publisher's server stand-in up), taps agree, and
// on the WFActivity that the gate starts makes the game's calls, printing what comes back to the
// game: return values and UnitySendMessage lines. Run: mvn -q test -Dtest=GameStart
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.miviren.commonsdk.platform.WFActivity;
import com.miviren.commonsdk.platform.WFPrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import publisher.PublisherServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private int seen = 0;

    @Test
    public void start() throws Exception {
        // The purchase below pre-orders over HTTP, so the server is started before anything else
        // and stopped only at the very end.
        PublisherServer.start();
        // setup() takes the gate through create, start and resume, as the launcher would.
        WFPrivacyActivity gate = Robolectric.buildActivity(WFPrivacyActivity.class).setup().get();
        TextView text = gate.findViewById(id(gate, "kz_webview_content"));
        // The text view fills in only after main-thread work has run, so reading it at once could
        // give an empty string.
        waitFor(() -> text.length() > 0);
        System.out.println("privacy text: " + text.getText());
        // Tapping the agree button makes the gate start the next activity, which Robolectric
        // records instead of launching.
        gate.findViewById(id(gate, "dialog_yes")).performClick();
        // Robolectric keeps started activities in a queue rather than running them; this takes the
        // one the gate started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving the intent through the package manager shows which activity class it names.
        ResolveInfo game = gate.getPackageManager().resolveActivity(intent, 0);
        System.out.println("gate finished: " + gate.isFinishing() + "; starting " + game.activityInfo.name
                + " for " + intent.getAction());
        // The game activity is built from the gate's own intent, so it sees the same action and
        // extras.
        WFActivity activity = Robolectric.buildActivity(WFActivity.class, intent).setup().get();

        // init must come first, because every later call works on the activity it stores.
        activity.init();
        // Runs work that init posted with a delay; a plain idle would leave it pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        received("init");
        activity.login();
        received("login");
        System.out.println("getToken() = " + activity.getToken());
        System.out.println("getChannelCode() = " + activity.getChannelCode());
        activity.setInfo("{\"_id\":\"createRole\",\"roleId\":\"r1001\",\"roleName\":\"Hero\",\"roleLevel\":\"1\","
                + "\"serverId\":\"3\",\"serverName\":\"S3\",\"balance\":\"0\",\"vip\":\"0\",\"partyName\":\"\","
                + "\"roleCTime\":\"1765843200\",\"userid\":\"u42\"}");
        received("setInfo");
        // Arguments in order: product id, name, description, amount in yuan ("6" becomes 600 fen),
        // count, callback info, user id, channel and an empty callback URL.
        activity.payPurchase("p60", "60 gems", "a pouch of gems", "6", "1", "order-note", "r1001", "rh", "");
        // The answer comes only after the pre-order HTTP round trip, so this waits for a new Unity
        // message rather than printing at once.
        waitFor(() -> seen < ShadowLog.getLogsForTag("Unity").size());
        received("payPurchase");
        activity.logout();
        received("logout");
        // Quoted so that an empty token after logout is visible.
        System.out.println("getToken() = \"" + activity.getToken() + "\"");
        activity.exit(); // no channel exit dialog: the game is told to exit by itself
        // The exit answer is posted to the main looper and only shows up after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        received("exit");
        PublisherServer.stop();
    }

    /** Runs the main thread, for up to 10 s, until an HTTP answer has done its work. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 tries of 20 ms bound the wait at about 10 s; on timeout the loop simply ends and
        // nothing fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // The sleep lets the request thread finish; idling then runs the callback it posted to
            // the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Looks a view id up by resource name; getIdentifier gives 0 when no such id exists.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private void received(String call) {
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
        // When seen already equals the log size, the call produced no message for the game.
        System.out.println(call + "():" + (seen == messages.size() ? " nothing sent to the game" : ""));
        for (; seen < messages.size(); seen++) {
            System.out.println("  UnitySendMessage " + messages.get(seen).msg);
        }
    }
}
