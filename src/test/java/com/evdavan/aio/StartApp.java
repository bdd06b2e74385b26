package com.evdavan.aio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the manifest's launcher activity under Robolectric (with the
 * manifest's Application), follows each activity the app starts, and for each screen prints its
 * texts and saves a picture to target/screens/NN-Name.png. Pages inside one activity are walked the
 * way the app moves between them: a guide's pages through its GuideController.onPageSelected(), the
 * main screen's tabs through MainActivity.selectTab(int).
 * Not a test (surefire skips it: the name does not end in Test).
 */
public class StartApp {

    static final int MAX_SCREENS = 40;

    public static void main(String[] args) throws Exception {
        // The app's API server (stubs/): a loopback server the app's ApiClient is pointed at.
        com.evdavan.aio.network.ApiServer.start();
        org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "[StartApp] done" : "[StartApp] stopped with an error");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part that Robolectric leaves out: Android creates the manifest's content providers
     * (among them androidx.startup's, which starts the lifecycle library) just before
     * Application.onCreate. Robolectric creates none, so they are created here, after it and before
     * any screen opens (App's observer of ProcessLifecycleOwner, added before that starts, still gets
     * each event). androidx.startup starts its initializers once a JVM.
     */
    @SuppressWarnings("unchecked")
    public static void startProviders(Application app) throws Exception {
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        private int shot;
        private final File dir = new File("target/screens");

        @Test
        public void startFromTheLauncher() throws Exception {
            dir.mkdirs();
            // Lottie parses its animations on a background executor; here it parses in place, so
            // the splash animation runs (and ends) on the main looper like the rest of the app.
            com.airbnb.lottie.LottieTask.EXECUTOR = Runnable::run;
            Application app = RuntimeEnvironment.getApplication();
            // As on a device: a screen the manifest does not declare cannot be started.
            shadowOf(app).checkActivities(true);
            startProviders(app);
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            if (launchers.isEmpty()) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
            Intent next = new Intent(main).setClassName(app, launchers.get(0).activityInfo.name)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ActivityController<?>> open = new ArrayList<>();
            while (next != null && shot < MAX_SCREENS) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls =
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
                open.add(controller);
                Activity activity = controller.get();
                idle(300);
                show(activity, "");
                walkPages(activity);
                idle(5000);
                next = nextStarted(activity);
                if (next == null && !activity.isFinishing()) {
                    // A page that waits for the user (a paywall, say): its close button, else back.
                    if (!clickFirst(activity, "close", "close_image", "iv_close", "back_image")) {
                        // No close button: the back key, as a user would leave it.
                        System.out.println("[StartApp] presses back");
                        ((androidx.activity.ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
                    }
                    idle(1000);
                    next = nextStarted(activity);
                }
                if (next != null && next.getComponent() == null) {
                    System.out.println("[StartApp] leaves the app: " + next);
                    next = null;
                }
            }
        }

        /** Guide pages (onPageSelected) and the main screen's tabs (selectTab), each shown. */
        private void walkPages(Activity activity) {
            Method selectTab = method(activity, "selectTab", int.class);
            if (selectTab != null) {
                for (int tab = 1; tab < 4; tab++) {
                    invoke(selectTab, activity, tab);
                    idle(500);
                    show(activity, "tab" + tab);
                }
                invoke(selectTab, activity, 0);
                idle(300);
                return;
            }
            Method onPageSelected = method(activity, "onPageSelected");
            if (onPageSelected == null) {
                return;
            }
            for (int page = 2; page < 30 && !activity.isFinishing(); page++) {
                invoke(onPageSelected, activity);
                idle(600);
                if (activity.isFinishing()) {
                    break;
                }
                show(activity, "page" + page);
            }
        }

        private Intent nextStarted(Activity activity) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return intent;
        }

        private void show(Activity activity, String part) {
            shot++;
            String name = String.format("%02d-%s%s", shot, activity.getClass().getSimpleName(),
                    part.isEmpty() ? "" : "-" + part);
            System.out.println("== " + name);
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            for (String text : texts) {
                System.out.println("   " + text);
            }
            try {
                int w = Math.max(root.getWidth(), 1);
                int h = Math.max(root.getHeight(), 1);
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File file = new File(dir, name + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   -> " + file.getPath() + " (" + w + "x" + h + ")");
            } catch (Exception | Error e) {
                System.out.println("   (no picture: " + e + ")");
            }
        }

        private static void collectTexts(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    texts.add(text.toString().trim().replace('\n', ' '));
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }

        private static boolean clickFirst(Activity activity, String... idNames) {
            for (String idName : idNames) {
                int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
                View view = id == 0 ? null : activity.findViewById(id);
                if (view != null && view.isShown()) {
                    System.out.println("[StartApp] taps " + idName);
                    view.performClick();
                    return true;
                }
            }
            return false;
        }

        private static Method method(Object target, String name, Class<?>... types) {
            try {
                return target.getClass().getMethod(name, types);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        private static void invoke(Method method, Object target, Object... args) {
            try {
                method.invoke(target, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(method + " failed", e.getCause() != null ? e.getCause() : e);
            }
        }

        private static void idle(long millis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
    }
}
