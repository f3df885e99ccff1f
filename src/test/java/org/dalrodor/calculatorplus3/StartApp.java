/*
 * Test helpers that play the device's part for MainActivity under Robolectric. resetApp and
 * registerBilling prepare a fresh state, launch creates the activity, tap and find act on views by
 * id name, and settle lets posted work and background threads run after each tap. dialogShowing
 * and describe read back what is shown; describe also drains the started activities and tracks
 * toasts in the static toastsSeen. The other test classes call these helpers in that order, and
 * start runs the same steps from system properties.
 */
package org.dalrodor.calculatorplus3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/*
 * Starts the app under Robolectric, which is its Android here, and does the device's part:
 * registers the stand-in for Google Play's billing service, launches MainActivity as many times
 * as -Dlaunches says, then taps the views that -Dkeys names by id name, one after another:
 * "back" is the back key, "resume" leaves the app and comes back, and "list_container3:16"
 * taps entry 16 of that list. After each tap it prints what the app shows.
 *
 *   mvn test -Dtest=StartApp -Dlaunches=1 -Dkeys=digit1,digit2,plus,digit3,equal
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        resetApp();
        registerBilling(new BillingServiceStandIn());
        // Integer.getInteger returns 1 when -Dlaunches is absent or not a number.
        ActivityController<MainActivity> app = launch(Integer.getInteger("launches", 1));
        System.out.println("launch " + AppPreferences.getInstance(app.get()).getLaunchCount() + ": " + describe(app.get()));
        // Splitting an empty or absent -Dkeys gives one empty string, which the check below skips,
        // as it also skips empty entries between commas.
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.isEmpty()) continue;
            tap(app, key);
            System.out.println(key + ": " + describe(app.get()));
        }
    }

    // A fresh install: AppPreferences keeps its instance across tests in one JVM.
    public static void resetApp() throws Exception {
        // Clearing the static sInstance makes the next AppPreferences.getInstance call build a new
        // instance instead of reusing the one from an earlier test.
        Field instance = AppPreferences.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Adds the service component to the package manager with an intent filter for the BIND action,
     * then has the shadow application return service when an intent with that action and package
     * is bound. Without this call binding finds nothing, as BillingTest's last case expects.
     */
    public static void registerBilling(IInAppBillingService.Stub service) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName component = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(application.getPackageManager()).addIntentFilterForService(component, new IntentFilter(intent.getAction()));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, component, service);
    }

    public static ActivityController<MainActivity> launch(int times) {
        // setup takes the activity through create, start and resume, and makes it visible.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Each extra launch tears down the previous activity completely before building the next
        // one, so only the returned activity is alive: launch(3) builds three in turn, and a times
        // of 1 or less builds one.
        for (int i = 1; i < times; i++) {
            app.pause().stop().destroy();
            app = Robolectric.buildActivity(MainActivity.class).setup();
        }
        return app;
    }

    public static void tap(ActivityController<MainActivity> app, String key) {
        MainActivity activity = app.get();
        if (key.equals("back")) {
            activity.onBackPressed();
        } else if (key.equals("resume")) {
            // Pausing and then resuming the same activity models leaving the app and coming back.
            app.pause().resume();
        } else {
            // A key like "list_container3:16" splits into the list's id name and position 16.
            // parseInt throws on a non-number, and anything after a second colon is ignored.
            String[] name = key.split(":");
            View view = find(activity, name[0]);
            if (name.length > 1) {
                ListView list = (ListView) view;
                int position = Integer.parseInt(name[1]);
                // Passes a null view together with the adapter's id for that position.
                list.performItemClick(null, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        }
        // Every tap ends by settling, so callers see its effects without waiting themselves.
        settle();
    }

    // Looks in the showing dialog first, then in the activity.
    public static View find(MainActivity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        // getLatestDialog gives only the most recently shown dialog; if that one is dismissed, the
        // activity is searched instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    // Lets the app's posted work, timers and billing thread run, as time passes between taps.
    private static void settle() {
        // Ten rounds of 100 ms move the main looper on by one second and give real time to other
        // threads.
        settleUntil(10, () -> false);
    }

    public static void settleUntil(BooleanSupplier done) {
        // Up to 500 rounds, which is 50 seconds of looper time. It returns early once done is true
        // but never fails on its own, so callers assert afterwards.
        settleUntil(500, done);
    }

    private static void settleUntil(int rounds, BooleanSupplier done) {
        // done is checked before each round, so a condition that is already true returns without
        // advancing time.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep lets threads other than the main looper make progress between
                // rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static String dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The three dialogs are told apart by one of their buttons, checked in this order; a
        // showing dialog with none of these buttons also reports none.
        if (dialog == null || !dialog.isShowing()) return "none";
        if (dialog.findViewById(R.id.btnrate_us_1) != null) return "1 (rate us)";
        if (dialog.findViewById(R.id.btnRemove_Ads_3) != null) return "2 (remove ads, pro version, more apps)";
        if (dialog.findViewById(R.id.btnExit_3) != null) return "3 (premium: pro version, more apps)";
        return "none";
    }

    /**
     * Counts the toasts that describe has already reported, so each toast is printed once.
     */
    private static int toastsSeen = 0;

    private static String describe(MainActivity activity) {
        StringBuilder shown = new StringBuilder();
        shown.append("[").append(text(activity, R.id.ex_display)).append("] [").append(text(activity, R.id.display)).append("]");
        shown.append(" dialog: ").append(dialogShowing());
        View list = find(activity, "list_container3");
        // getChildCount counts only the rows the list has laid out, not every adapter item.
        if (list instanceof ListView && ((ListView) list).getChildCount() > 0) {
            shown.append(" list:");
            for (int i = 0; i < ((ListView) list).getChildCount(); i++) {
                shown.append(" ").append(((TextView) ((ListView) list).getChildAt(i).findViewById(R.id.appTitales)).getText()).append(";");
            }
        }
        // getNextStartedActivity removes each intent it returns, so this loop drains the queue and
        // prints each started page once.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            shown.append(" started: ").append(started.getData());
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            shown.append(" toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        // Banner ads count as shown only when Banner_Ads_back is VISIBLE; GONE and INVISIBLE both
        // print none.
        shown.append(" banner ads: ").append(activity.findViewById(R.id.Banner_Ads_back).getVisibility() == View.VISIBLE ? "shown" : "none");
        shown.append(" finished: ").append(activity.isFinishing());
        return shown.toString();
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
