/*
 * Robolectric tests, run with native graphics so bitmaps are really drawn, that drive
 * AddTextActiity through its views and then check its fields and its result. Each test gets a
 * fresh activity from start(). The click and press helpers idle the main looper after each click
 * so that anything the click posted has run before the asserts. The tests cover the returned
 * result (a PNG of imglayout in the "overlay" extra, or a cancel with no data) and the snackbar on
 * empty text. They also cover how the font spinner, style and alignment buttons, colour dialog and
 * size bar change tatootext.
 */
package ixnotia.loveframes.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextActiityTest {
    private AddTextActiity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are laid out with real sizes; the PNG size checks below rely on this.
        activity = Robolectric.buildActivity(AddTextActiity.class, new Intent()).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, so the asserts see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okReturnsPngOfImglayoutWithTheText() {
        activity.tatootext.setText("Summer");
        click(R.id.llokbutton);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("overlay");
        // Every PNG file starts with the byte 0x89 followed by the ASCII letters PNG, so bytes 1
        // to 3 show the format.
        assertEquals("PNG", new String(png, 1, 3));
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(activity.imglayout.getWidth(), bitmap.getWidth());
        assertEquals(activity.imglayout.getHeight(), bitmap.getHeight());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Only pixels that exactly match the text colour count, so blended anti-aliased edges are
        // left out; the bound shows that text was drawn, not where it was drawn.
        int textPixels = 0;
        for (int pixel : pixels) {
            if (pixel == activity.tatootext.getCurrentTextColor()) {
                textPixels++;
            }
        }
        assertTrue(textPixels > 20);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextShowsSnackbarAndStays() {
        // No text is entered here, so pressing OK must be refused.
        click(R.id.llokbutton);

        // A shown Snackbar lies inside the activity's view tree, so its text view can be found by
        // the material library's id.
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please write text.", snackbar.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelReturnsCanceledWithNoData() {
        click(R.id.llcancelbutton);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
        assertTrue(activity.isFinishing());
    }

    /**
     * Compares fonts by the width they give the same text at size 40. Two fonts that match within
     * the 0.01 tolerance used below count as the same font.
     */
    private static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(40);
        paint.setTypeface(typeface);
        return paint.measureText("Wil");
    }

    @Test
    public void fontRowsPreviewTheirFontAndChoosingOneSetsIt() {
        String[] fonts = activity.getResources().getStringArray(R.array.fontcategory);
        // The spinner has one row per name in the fontcategory array, and row i previews the file
        // at assets/fonts/<name i>.
        assertEquals(fonts.length, activity.fontspinner.getAdapter().getCount());
        for (int i = 0; i < fonts.length; i++) {
            TextView row = activity.fontspinner.getAdapter().getView(i, null, activity.fontspinner).findViewById(R.id.txttype);
            assertEquals("Abc", row.getText().toString());
            assertEquals(width(Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts[i])), width(row.getTypeface()), 0.01f);
        }

        // Idling lets any selection callback that goes through the main looper run before the
        // typeface is checked.
        activity.fontspinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.myFont, activity.tatootext.getTypeface());
        assertEquals(width(Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts[2])), width(activity.myFont), 0.01f);
    }

    @Test
    public void styleButtonsSetTheirStyleOnTheChosenFont() {
        // Each pair holds a button id and the Typeface style that button must give.
        int[][] buttonStyles = {{R.id.textstypebold, Typeface.BOLD}, {R.id.textstypeitalik, Typeface.ITALIC},
                {R.id.textstypebolditalik, Typeface.BOLD_ITALIC}, {R.id.textstypenormal, Typeface.NORMAL}};
        for (int[] buttonStyle : buttonStyles) {
            click(buttonStyle[0]);
            assertEquals(buttonStyle[1], activity.tatootext.getTypeface().getStyle());
        }
        // The loop ends on the normal button, which must leave myFont itself on tatootext, not a
        // styled copy of it.
        assertSame(activity.myFont, activity.tatootext.getTypeface());
    }

    @Test
    public void alignButtonsSetTheGravity() {
        int[][] buttonGravities = {{R.id.alignleft, Gravity.LEFT}, {R.id.aright, Gravity.RIGHT},
                {R.id.acenter, Gravity.CENTER_HORIZONTAL}};
        for (int[] buttonGravity : buttonGravities) {
            click(buttonGravity[0]);
            // The mask keeps only the horizontal bits, so any vertical gravity on tatootext does
            // not affect the check.
            assertEquals(buttonGravity[1], activity.tatootext.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
    }

    private AlertDialog openColorDialog() {
        click(R.id.imgtextcolor);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Choose color", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void colorDialogOkSetsThePickedColorAndCancelLeavesIt() {
        AlertDialog dialog = openColorDialog();
        // The dialog's custom panel holds the picker wheel as its first child.
        View wheel = ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // The wheel picks a colour on any touch event it gets, so a single ACTION_UP at the right
        // edge, at mid height, is enough.
        long now = SystemClock.uptimeMillis();
        // The rim's right edge is hue 0 at full saturation.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, activity.tatootext.getCurrentTextColor());

        press(openColorDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.RED, activity.tatootext.getCurrentTextColor());

        // OK on an untouched wheel returns the wheel's initial colour. Expecting white shows that
        // the dialog starts at white, not at the red the text now has.
        press(openColorDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, activity.tatootext.getCurrentTextColor());
    }

    @Test
    public void sizeBarSetsTheTextSizeInSp() {
        activity.seekbarTextSize.setProgress(40);

        // applyDimension scales sp by the display's scaledDensity; for example, 40 sp at
        // scaledDensity 1.5 is 60 px.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, activity.getResources().getDisplayMetrics());
        assertEquals(expected, activity.tatootext.getTextSize(), 0.01f);
    }
}
