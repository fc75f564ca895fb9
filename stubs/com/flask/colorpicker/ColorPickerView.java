/*
 * Stand-in for the colour picker library, which no registry here serves: a wheel of density
 * rings (white at the centre, full saturation at the rim) by density hues, at full brightness.
 * A touch picks the colour of the cell under the finger.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    /**
     * This stub has only CIRCLE, while the library's enum also offers FLOWER.
     */
    public enum WHEEL_TYPE {
        CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setInitialColor(int color) {
        selectedColor = color;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.45f;
    }

    private int cellColor(int ring, int step) {
        return Color.HSVToColor(new float[]{360f * step / density, ring / (density - 1f), 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, ringWidth = radius() / (density - 1);
        paint.setStrokeWidth(ringWidth);
        for (int ring = 0; ring < density; ring++) {
            float r = ring == 0 ? ringWidth / 4 : ring * ringWidth;
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            for (int step = 0; step < density; step++) {
                paint.setColor(cellColor(ring, step));
                canvas.drawArc(oval, 360f * (step - 0.5f) / density, 360f / density, false, paint);
            }
        }
        // A ring around the cell of the selected colour
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        double angle = Math.toRadians(hsv[0]);
        paint.setStrokeWidth(ringWidth / 4);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(cx + (float) (hsv[1] * radius() * Math.cos(angle)),
                cy + (float) (hsv[1] * radius() * Math.sin(angle)), ringWidth / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int ring = Math.round(Math.min(1f, (float) Math.hypot(dx, dy) / radius()) * (density - 1));
        int step = (int) Math.round((Math.toDegrees(Math.atan2(dy, dx)) + 360) * density / 360) % density;
        selectedColor = cellColor(ring, step);
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
        invalidate();
        return true;
    }
}
