/*
 * Robolectric tests of start-up against the host started before each test. They cover the welcome
 * screen's agreement, login, config and handoff to HomeActivity, and the daily start counter with
 * the splash after time in the background. They also cover config loading from cache and then from
 * the API, Glide memory clearing, and reading the channel from an APK whose signing block is built
 * byte by byte.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.garrilix.AppApplication;
import com.garrilix.wifi.bean.AppConfigBean;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.WelcomeActivity;
import com.garrilix.wifi.utils.AppInitializer;
import com.garrilix.wifi.utils.ChannelHelper;
import com.garrilix.wifi.utils.PermissionUtils;
import com.garrilix.wifi.utils.PrefUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.AppConfigHolder;
import unnamed.ConfigPresenter;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The Robolectric application cast to the app class, so its memory callbacks can be called
     * directly.
     */
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startHost();
    }

    @Test
    public void firstStartAgreesLogsInLoadsConfigAndOpensHome() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View agree = welcome.findViewById(R.id.agree_button);
        assertEquals(View.VISIBLE, agree.getVisibility());
        agree.performClick();
        // Agreeing stores KEY_SHOW_GUIDE as false, the value laterStartSkipsAgreement sets
        // beforehand to hide the button.
        assertFalse(Hawk.get("KEY_SHOW_GUIDE", true));
        assertEquals("37", AppApplication.getChannel());
        // The checks below run only once the welcome screen is finishing, when the sid and config
        // they assert are in place.
        TestSupport.waitFor(welcome::isFinishing);
        String sid = PrefUtils.getString("sid", app);
        assertTrue(sid.startsWith("sid-"));
        assertEquals(sid, AppApplication.getSid());
        assertEquals("1_2_3_4", AppConfigHolder.appConfig.getUser_guid_switch());
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        TestSupport.waitFor(() -> AppApplication.umengInited);
    }

    @Test
    public void laterStartSkipsAgreement() {
        // Marks the agreement as already accepted before the activity is built.
        Hawk.put("KEY_SHOW_GUIDE", false);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.GONE, welcome.findViewById(R.id.agree_button).getVisibility());
        TestSupport.waitFor(welcome::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashShowsAfterTenSecondsInBackgroundAndStartsCountPerDay() {
        // An old date with a count of 7: the start sees a different day and restarts the count at
        // 1 instead of raising it to 8.
        Hawk.put("KEY_APP_START_TIMES_DATE", "2000-01-01");
        Hawk.put("KEY_APP_START_TIMES", 7);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(PermissionUtils.isSameDay(9));
        assertEquals(1, (int) Hawk.get("KEY_APP_START_TIMES", 0));
        controller.pause().stop();
        // The app reads real time: move the moment it went to the background back instead of waiting.
        TestSupport.setStatic(AppApplication.class, "lastBackgroundTime", System.currentTimeMillis() - 5000);
        // Five seconds away is under the ten-second limit, so resuming starts no activity.
        controller.restart().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.pause().stop();
        // Eleven seconds away exceeds it: the restart opens WelcomeActivity, finishes this one and
        // counts a start, taking the count from 1 to 2.
        TestSupport.setStatic(AppApplication.class, "lastBackgroundTime", System.currentTimeMillis() - 11000);
        controller.restart();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        assertEquals(2, (int) Hawk.get("KEY_APP_START_TIMES", 0));
    }

    @Test
    public void configComesFromCacheThenFromApi() {
        // With no cached config, init still leaves a non-null holder whose fields are unset.
        Hawk.delete(ConfigPresenter.KEY_APP_CONFIG);
        AppInitializer.init(app, null);
        assertNotNull(AppConfigHolder.appConfig);
        assertNull(AppConfigHolder.appConfig.getUser_guid_switch());
        logIn();
        // load writes the API answer under KEY_APP_CONFIG; waiting for the key keeps the next init
        // from running before it lands.
        new ConfigPresenter().load();
        TestSupport.waitFor(() -> Hawk.contains(ConfigPresenter.KEY_APP_CONFIG));
        // Resetting the holder shows that the next init reads the cached copy, here
        // nuser_double_red_packet 1.
        AppConfigHolder.appConfig = new AppConfigBean();
        AppInitializer.init(app, null);
        assertEquals(1, AppConfigHolder.appConfig.getNuser_double_red_packet());
    }

    @Test
    public void trimAndLowMemoryClearGlideMemory() {
        // While untouched, the pool hands back the very bitmap put into it; after each memory
        // callback a bitmap put earlier is no longer returned, so the pool was cleared.
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        pool.put(bitmap);
        assertSame(bitmap, pool.getDirty(8, 8, Bitmap.Config.ARGB_8888));
        // Put back, so the trim callback has something to clear.
        pool.put(bitmap);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNotSame(bitmap, pool.getDirty(8, 8, Bitmap.Config.ARGB_8888));
        // Refills the pool before the low-memory callback.
        bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        pool.put(bitmap);
        app.onLowMemory();
        assertNotSame(bitmap, pool.getDirty(8, 8, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void channelIsReadFromTheApkSigningBlock() throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        Files.write(apk.toPath(), apkWithChannel("{\"channel\":\"huawei\",\"ad\":\"7\"}"));
        // Points the app at the temp file, so getChannelInfo reads it as the installed APK.
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("huawei", ChannelHelper.getInstance().getChannelInfo(app).getChannel());
        Files.write(apk.toPath(), apkWithChannel(null));
        // Without a signing block the channel reader finds nothing and returns null.
        assertNull(ChannelHelper.getInstance().getChannelInfo(app));
    }

    private static void logIn() {
        // A one-element array lets the callback lambda set a flag that the wait predicate reads.
        boolean[] done = new boolean[1];
        com.garrilix.wifi.utils.LoginUtils.init(() -> done[0] = true);
        TestSupport.waitFor(() -> done[0]);
    }

    /** A zip with one entry and, when channel is given, a signing block holding it before the central directory. */
    private static byte[] apkWithChannel(String channel) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[]{1, 2, 3});
        }
        byte[] bytes = zip.toByteArray();
        ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // With no archive comment, the end-of-central-directory record is the last 22 bytes; its
        // offset 16 holds where the central directory starts.
        int eocd = bytes.length - 22;
        int centralDir = in.getInt(eocd + 16);
        // null yields the plain zip with no signing block.
        if (channel == null) {
            return bytes;
        }
        byte[] value = channel.getBytes("UTF-8");
        // One ID-value pair: an 8-byte length, a 4-byte ID, then the value; the 29-byte test value
        // gives 41.
        int pairs = 12 + value.length;
        // Leading size, pairs, trailing size, 16-byte magic: 8 + 41 + 8 + 16 = 73 bytes for the
        // test value, and both size fields hold 65, the block minus its leading field.
        ByteBuffer block = ByteBuffer.allocate(8 + pairs + 8 + 16).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(pairs + 24).putLong(value.length + 4).putInt(0x71777777).put(value).putLong(pairs + 24).put("APK Sig Block 42".getBytes("US-ASCII"));
        ByteBuffer apk = ByteBuffer.allocate(bytes.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes just before the central directory, which with the end record moves up by
        // the block size.
        apk.put(bytes, 0, centralDir).put(block.array()).put(bytes, centralDir, bytes.length - centralDir);
        // Rewrites the end record's directory offset (now at eocd + block size + 16) so the zip
        // still finds its directory, right after the block.
        apk.putInt(eocd + block.capacity() + 16, centralDir + block.capacity());
        return apk.array();
    }
}
