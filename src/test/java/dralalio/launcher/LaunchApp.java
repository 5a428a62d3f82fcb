/*
 * The single test points ServerApi at a local server, then resolves and sets up the app's HOME
 * activity through the package manager. It moves the looper forward until the promo list is
 * visible, prints the view tree, and draws the decor view into a bitmap of fixed size that it
 * saves as a PNG. The dump method walks the tree depth-first, one line per view.
 */
package dralalio.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: launches the manifest's HOME activity under Robolectric, prints its view tree and
 * writes a screenshot to target/screenshot.png, with the backend stand-in of stubs/ as its server. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // The app's backend is the stand-in in stubs/, on this machine.
        stubs.BackendServer backend = new stubs.BackendServer();
        ((app.core.ServerApi) app.core.RuntimeSupport.globalKoin.scopeRegistry.rootScope
            .resolve(null, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.core.ServerApi.class), null)).baseUrl = backend.getBaseUrl();
        // A HOME intent limited to this package, so resolveActivity returns the app's own home
        // activity.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String cls = RuntimeEnvironment.getApplication().getPackageManager()
            .resolveActivity(home, 0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(cls);
        // visible() attaches the window, so the decor view has content to lay out and draw.
        Activity activity = Robolectric.buildActivity(activityClass, home).setup().visible().get();
        // The home sheet's promo list loads from the backend after 150 ms (real I/O): wait until it shows.
        View promos = ((dralalio.launcher.ui.HomeActivity) activity).promos.getRootView();
        // Tries up to 100 rounds of a 20 ms real sleep plus 200 ms of looper time, about 2 s of
        // real time and 20 s of virtual time. Drawing continues even if the list never becomes
        // visible.
        for (int i = 0; i < 100 && promos.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        System.out.println("Launched " + cls + " in " + activity.getApplication().getClass().getName());
        View root = activity.getWindow().getDecorView();
        dump(root, "  ");
        // The root is measured and laid out at exactly 1080×1920 px so that it fills the bitmap it
        // is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                     View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The output path comes from the "screenshot" system property when it is set.
        File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out);
        backend.close();
    }

    /**
     * Prints the view's class, then its resource entry name if it has a positive id, then its text
     * in quotes if it is a TextView. Each level of children is indented two more spaces.
     */
    private static void dump(View v, String indent) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = "";
        if (v.getId() > 0) {
            // When an id has no resource entry, the name is left out rather than failing the dump.
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = ""; }
        }
        System.out.println(indent + v.getClass().getName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
