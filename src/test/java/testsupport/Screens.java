package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** Waiting for served data and finding views on the screens under test. */
public final class Screens {

    /** The content stand-in server for a test class, on 127.0.0.1:8765 where API_SERVER points. */
    public static TestRule contentServer() {
        return new ExternalResource() {
            private ContentServer mServer;

            @Override
            protected void before() {
                mServer = ContentServer.start(8765);
            }

            @Override
            protected void after() {
                mServer.stop();
            }
        };
    }

    /** Runs the main looper, and lets background work (network, images) go on, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(done.getAsBoolean());
    }

    public static List<View> find(View view, int id) {
        ArrayList<View> found = new ArrayList<View>();
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    public static List<String> texts(View root, int id) {
        ArrayList<String> texts = new ArrayList<String>();
        for (View v : find(root, id)) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** The first TextView below view whose text contains text, or null. */
    public static TextView withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the first view below root with that text, or its row when the text is not clickable. */
    public static void click(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View item = withText(root, text);
        (item.isClickable() ? item : (View) item.getParent()).performClick();
    }

    public static void installPackage(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Installs pkg with a launcher activity pkg.Main. */
    public static void installWithLauncher(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Hands ad to the listener of the ad loader that owner built last, as the ad network's fill does. */
    public static void deliverNativeAd(Object owner, NativeAd ad) throws ReflectiveOperationException {
        Field builder = null;
        for (Class<?> c = owner.getClass(); builder == null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                builder = f.getType() == AdLoader.Builder.class ? f : builder;
            }
        }
        builder.setAccessible(true);
        boolean content = ad instanceof NativeContentAd;
        Field listener = AdLoader.Builder.class.getDeclaredField(content ? "mContentListener" : "mAppInstallListener");
        listener.setAccessible(true);
        Object heard = listener.get(builder.get(owner));
        if (content) {
            ((NativeContentAd.OnContentAdLoadedListener) heard).onContentAdLoaded((NativeContentAd) ad);
        } else {
            ((NativeAppInstallAd.OnAppInstallAdLoadedListener) heard).onAppInstallAdLoaded((NativeAppInstallAd) ad);
        }
    }

    /** Checks that the next started page is of that class, opens it and closes it. */
    public static void closeStartedPage(Class<? extends Activity> page) {
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), shown.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(page, shown).setup();
        c.get().finish();
        c.pause().stop().destroy();
    }
}
