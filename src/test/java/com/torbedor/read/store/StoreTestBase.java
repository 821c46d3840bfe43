package com.torbedor.read.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.fragment.HomePageView;
import com.torbedor.iReader.nativeBookStore.ui.view.CommonItemView;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.StartSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import stubserver.StubServer;

/** Starts the app on the stand-in server; finds views by text on screen. */
public abstract class StoreTestBase extends ServerTest {

    /** Stops the server for a while; the app's requests to it are refused. */
    protected int serverDown() {
        int port = server.port();
        server.stop();
        return port;
    }

    /** Starts the server again where the app expects it. */
    protected void serverUp(int port) {
        server = StubServer.start(port);
    }

    /** Forgets the answers the app stored to show before the server's next one (a fresh install). */
    protected static void forgetStoredAnswers() {
        File[] stored = new File(PATH.getCacheDir() + "request/").listFiles();
        if (stored != null) {
            for (File f : stored) {
                f.delete();
            }
        }
    }

    /** The launcher, then the home screen (shelf tab). */
    protected HomeActivity openHome() {
        return StartSupport.startHome(null).get();
    }

    /** The launcher, then the home screen with its store tab selected and loaded. */
    protected HomeActivity openStoreTab() {
        HomeActivity activity = openHome();
        activity.findViewById(R.id.home_store).performClick();
        await("the store's first channel", () -> shows(activity, "Editors' picks"));
        return activity;
    }

    /**
     * Runs the main looper, letting its clock move on too (the app posts some results with a
     * delay), until the condition holds; fails after 20 s.
     */
    protected static void await(String what, java.util.function.BooleanSupplier condition) {
        boolean ok = AppTestSupport.waitUntil(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        }, 20000);
        org.junit.Assert.assertTrue("timed out waiting for: " + what, ok);
    }

    /** The store page of the home screen. */
    protected static HomePageView storePage(HomeActivity home) {
        return (HomePageView) home.getSupportFragmentManager().findFragmentByTag("HomePageView");
    }

    /** The page of the store tab now selected. */
    protected static View currentStorePage(HomeActivity home) {
        HomePageView store = storePage(home);
        return store.pagerAdapter.getPage(store.binding.homeViewpager.getCurrentItem()).getView();
    }

    /** Taps the store tab with that name. */
    protected static void selectStoreTab(HomeActivity home, String name) {
        TabLayout tabs = storePage(home).binding.homeTab;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
                return;
            }
        }
        org.junit.Assert.fail("no store tab " + name);
    }

    /** The names of the store tabs, in their order. */
    protected static List<String> storeTabs(HomeActivity home) {
        TabLayout tabs = storePage(home).binding.homeTab;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return names;
    }

    /** Scrolls the list until a view with that text is laid out; returns it. */
    protected static View scrollTo(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View found = findText(list, text);
            if (found != null) {
                return found;
            }
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        View found = findText(list, text);
        org.junit.Assert.assertNotNull("the list shows " + text, found);
        return found;
    }

    /** The first shown view of that type under root. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V first(View root, Class<V> type) {
        List<View> found = find(root, type::isInstance);
        org.junit.Assert.assertFalse("a " + type.getSimpleName() + " is shown", found.isEmpty());
        return (V) found.get(0);
    }

    /** The text a view shows: a TextView's text, or the book name a book cell draws. */
    protected static String textOf(View v) {
        if (v instanceof TextView) {
            return String.valueOf(((TextView) v).getText());
        }
        if (v instanceof CommonItemView) {
            return ((CommonItemView) v).bookName;
        }
        return null;
    }

    /** The first shown view under root that shows the given text, or null. */
    protected static View findText(View root, String text) {
        List<View> views = find(root, v -> text.equals(textOf(v)));
        return views.isEmpty() ? null : views.get(0);
    }

    /** Clicks the view showing that text, or the nearest clickable view around it. */
    protected static void click(View root, String text) {
        View v = findText(root, text);
        org.junit.Assert.assertNotNull("shown: " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Draws the activity's window once, as the screen would (runs scroll animations on). */
    protected static void drawn(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Starts the activity of an intent that the app started. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        org.junit.Assert.assertNotNull("an activity was started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static List<View> find(View root, Predicate<View> test) {
        List<View> out = new ArrayList<>();
        collect(root, test, out);
        return out;
    }

    private static void collect(View v, Predicate<View> test, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (test.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), test, out);
            }
        }
    }

    /** The first shown TextView whose text is the given one, or null. */
    protected static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    protected static boolean shows(Activity activity, String text) {
        return findText(activity, text) != null;
    }

    protected static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, "", sb);
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                // no name
            }
        }
        sb.append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVIS");
        sb.append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView) {
            sb.append(" '").append(((TextView) v).getText()).append('\'');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
            }
        }
    }
}
