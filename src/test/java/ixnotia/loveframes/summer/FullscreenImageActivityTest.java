/*
 * Robolectric tests of FullscreenImageActivity, which pages through the file names in the
 * "imageList" extra, starting at "position". Before each test, three 8×8 red PNG files named a, b
 * and c are written to the folder from Constant.getFilePath. start() then builds the activity
 * through setup() with a given list and position. The tests check the shown page, the cube turn of
 * its neighbours, deleting after the dialog, sharing through a content URI, the toasts on an empty
 * list, closing, and the banner, which is added only when a network is connected.
 */
package ixnotia.loveframes.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import ixnotia.loveframes.summer.utils.Constant;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullscreenImageActivityTest {
    private File folder;
    /**
     * JUnit builds a new test instance for each test, so every test starts with these three names.
     */
    private final ArrayList<String> images = new ArrayList<>(Arrays.asList("a.png", "b.png", "c.png"));

    @Before
    public void saveImages() throws IOException {
        folder = new File(Constant.getFilePath(RuntimeEnvironment.getApplication()));
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (String image : images) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, image))) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static FullscreenImageActivity start(ArrayList<String> imageList, int position) {
        // The activity reads its list and starting index from these two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenImageActivity.class)
                .putStringArrayListExtra("imageList", imageList)
                .putExtra("position", position);
        return Robolectric.buildActivity(FullscreenImageActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog deleteDialog(FullscreenImageActivity activity) {
        activity.imageDelete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete image", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void opensOnPositionAndShowsEachImageWithTheCubeTransition() throws InterruptedException {
        FullscreenImageActivity activity = start(images, 1);
        View page = activity.pagerImage.findViewFromObject(1);
        // Glide decodes on its own threads and delivers on the main looper.
        for (int i = 0; i < 200 && page.findViewById(R.id.progressBar).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        assertEquals(1, activity.pagerImage.getCurrentItem());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        assertTrue(((ImageView) page.findViewById(R.id.touchImageView)).getDrawable() instanceof BitmapDrawable);
        // The pager's cube transform sets rotationY to 90 times a page's offset from the current
        // page. The shown page has offset 0, page 2 has +1 and rotation 90, and page 0 has −1 and
        // rotation −90, all inside the 45 degree bounds.
        assertEquals(0f, page.getRotationY(), 0.01f);
        assertTrue(activity.pagerImage.findViewFromObject(2).getRotationY() > 45f);
        assertTrue(activity.pagerImage.findViewFromObject(0).getRotationY() < -45f);
    }

    @Test
    public void deleteAfterYesRemovesTheCurrentImage() {
        FullscreenImageActivity activity = start(images, 1);
        // The positive button confirms the deletion.
        deleteDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(new File(folder, "b.png").exists());
        assertEquals(Arrays.asList("a.png", "c.png"), activity.imageList);
        assertEquals(2, activity.pagerImage.getAdapter().getCount());
        assertEquals("Image deleted susccessfully", ShadowToast.getTextOfLatestToast());
        // Robolectric's shadow records each path handed to the media scanner, so the deleted
        // file's path must be among them.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(folder, "b.png").getAbsolutePath()));
    }

    @Test
    public void deleteAfterNoKeepsTheImage() {
        FullscreenImageActivity activity = start(images, 1);
        deleteDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertTrue(new File(folder, "b.png").exists());
        assertEquals(3, activity.imageList.size());
    }

    @Test
    public void shareSendsTheCurrentImageThroughTheFileProvider() {
        // Position 2 makes c.png the current image.
        FullscreenImageActivity activity = start(images, 2);
        activity.imageShare.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A FileProvider URI uses the content scheme with the provider's authority, and its last
        // segment here is the file name.
        assertEquals("content", uri.getScheme());
        assertEquals("ixnotia.loveframes.summer", uri.getAuthority());
        assertEquals("c.png", uri.getLastPathSegment());
    }

    @Test
    public void emptyListToastsOnDeleteAndShare() {
        FullscreenImageActivity activity = start(new ArrayList<String>(), 0);
        activity.imageDelete.performClick();
        assertEquals("Image not found!", ShadowToast.getTextOfLatestToast());
        // An empty list must give a toast and open no confirmation dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // Clearing the recorded toasts means the next check cannot pass on the toast from the
        // delete click.
        ShadowToast.reset();
        activity.imageShare.performClick();
        assertEquals("Image not found!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backButtonAndBackKeyClose() {
        FullscreenImageActivity activity = start(images, 0);
        activity.imageBack.performClick();
        assertTrue(activity.isFinishing());

        // A second activity is needed because the first one is already finishing.
        activity = start(images, 0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneBannerWhenOnlineNoneOffline() {
        FullscreenImageActivity activity = start(images, 0);
        assertEquals(1, activity.linearAdsBanner.getChildCount());
        assertTrue(activity.linearAdsBanner.getChildAt(0) instanceof AdView);

        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info, a freshly started activity must leave the banner layout
        // empty.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(0, start(images, 0).linearAdsBanner.getChildCount());
    }
}
