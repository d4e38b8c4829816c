/*
 * Draws a debug overlay inside its bounds: an outline, then a column of text lines giving the
 * label, view size and aspect, image size and aspect, size in KB, animation frame, scale mode,
 * timestamp and extra pairs. Callers fill the public fields, and reset returns them to their -1 or
 * "none" unset markers. onBoundsChange sets the text size and the start point. Each draw then
 * walks a cursor from that point, and every drawLabel call moves it one line. With bottom gravity
 * the line step is negative, so the lines stack upward from the bottom edge.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Debugging image information.
 */
public final class DebugInfoDrawable extends Drawable {

    public DebugInfoDrawable() {
        this.gravity = Gravity.BOTTOM;
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.matrix = new Matrix();
        this.tempRect = new Rect();
        this.tempRectF = new RectF();

        // Runs last so the fields start at their unset markers rather than at Java's zero
        // defaults.
        reset();
    }

    /**
     * Image dimensions and byte size use -1 for unknown; the colour and aspect checks in draw need
     * values above zero.
     */
    public int imageWidth;
    public int imageHeight;
    public int sizeBytes;
    public HashMap extras = new HashMap<>();
    public int animIndex;
    public int animFrames;
    public String label;
    public ScaleMode transform;
    public long timestamp;

    /**
     * Signed step between text lines, set by onBoundsChange; it is negative for bottom gravity so
     * that the cursor moves up.
     */
    public int lineHeight;
    /**
     * Per-draw cursor, reset from textX and textY at the start of each draw.
     */
    public int cursorX;
    public int cursorY;
    public int textX;
    public int textY;
    public final int gravity;
    public final Paint textPaint;
    public final Matrix matrix;
    public final Rect tempRect;
    public final RectF tempRectF;

    /**
     * Draws "key: " in white and the value in the given colour over a backdrop as wide as both
     * measured strings plus 4px on each side. The backdrop runs from 8px below the baseline to one
     * lineHeight away, and the cursor then advances by lineHeight.
     */
    public void drawLabel(Canvas paramCanvas, String paramString1, String paramString2, int paramInt) {
        String str = paramString1 + ": ";
        float f1 = this.textPaint.measureText(str);
        float f2 = this.textPaint.measureText(paramString2);
        this.textPaint.setColor(1711276032);
        paramCanvas.drawRect(cursorX  - 4.0F, cursorY + 8.0F, cursorX + f1 + f2 + 4.0F, cursorY + lineHeight + 8.0F, this.textPaint);
        this.textPaint.setColor(Color.WHITE);
        paramCanvas.drawText(str, cursorX, cursorY, this.textPaint);
        this.textPaint.setColor(paramInt);
        paramCanvas.drawText(paramString2, cursorX + f1, cursorY, this.textPaint);
        cursorY += this.lineHeight;
    }

    /**
     * The transform field is not cleared here; only the image data, extras, animation, label and
     * timestamp are.
     */
    public void reset() {
        this.imageWidth = -1;
        this.imageHeight = -1;
        this.sizeBytes = -1;
        this.extras = new HashMap<>();
        this.animFrames = -1;
        this.animIndex = -1;
        this.label = "none";
        invalidateSelf();
        this.timestamp = -1L;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas paramCanvas) {
        Rect rect = getBounds();
        this.textPaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setStrokeWidth(2.0F);
        this.textPaint.setColor(-26624);
        paramCanvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, this.textPaint);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.TRANSPARENT);
        paramCanvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, this.textPaint);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setStrokeWidth(0.0F);
        this.textPaint.setColor(Color.WHITE);
        // The cursor restarts every frame so that repeated draws do not drift.
        this.cursorX = this.textX;
        this.cursorY = this.textY;
        drawLabel(paramCanvas, "", this.label, -1);
        drawLabel(paramCanvas, "", rect.width() + "" + rect.height(), -1);
        // Aspect is width divided by height, and the line is skipped when the height is zero.
        if (rect.height() > 0)
            drawLabel(paramCanvas, "", String.valueOf(Float.valueOf((float) rect.width() / rect.height())), -1);
        // Red by default; green or yellow when the image size is close to the shown size.
        int color = Color.RED;
        // With a scale mode, the image's on-screen size comes from mapping its full rectangle
        // through the transform for these bounds, and the view size is clamped to it. For example,
        // 400x400 bounds with an image mapped to 400x200 leave 400x200 to compare against.
        ScaleMode transform = this.transform;
        int viewWidth = getBounds().width();
        int viewHeight = getBounds().height();
        if (viewWidth > 0 && viewHeight > 0 && this.imageWidth > 0 && this.imageHeight > 0) {
            if (transform != null) {
                Rect rect2 = this.tempRect;
                rect2.top = 0;
                rect2.left = 0;
                rect2.right = viewWidth;
                rect2.bottom = viewHeight;
                Matrix matrix1 = this.matrix;
                matrix1.reset();
                transform.computeTransform(matrix1, this.tempRect, this.imageWidth, this.imageHeight, 0.0f, 0.0f);
                RectF rectF = this.tempRectF;
                rectF.top = 0.0f;
                rectF.left = 0.0f;
                rectF.right = this.imageWidth;
                rectF.bottom = this.imageHeight;
                matrix1.mapRect(rectF);
                int i1 = (int) this.tempRectF.width();
                int i2 = (int) this.tempRectF.height();
                viewWidth = Math.min(viewWidth, i1);
                viewHeight = Math.min(viewHeight, i2);
            }
            // Green needs both dimensions within 10% of the shown size, and yellow within 50%. For
            // example, shown 200x100 with image 190x95 gives differences 10 < 20 and 5 < 10, so
            // green. An image of 150x80 gives 50 and 20, under 100 and 50, so yellow.
            float f1 = viewWidth;
            float f2 = f1 * 0.1F;
            float f3 = f1 * 0.5F;
            float f4 = viewHeight;
            float f5 = f4 * 0.5F;
            int i1 = Math.abs(imageWidth - viewWidth);
            int i2 = Math.abs(imageHeight - viewHeight);
            float f6 = i1;
            if (f6 < f2 && i2 < f4 * 0.1F) {
                color = Color.GREEN;
            } else if (f6 < f3 && i2 < f5) {
                color = Color.YELLOW;
            }
        }
        drawLabel(paramCanvas, "", this.imageWidth + "" + this.imageHeight, color);
        if (this.imageHeight > 0)
            drawLabel(paramCanvas, "", String.valueOf(Float.valueOf((float) this.imageWidth / this.imageHeight)), -1);
        // Integer division gives whole kilobytes, truncated, so the unset -1 shows as 0.
        drawLabel(paramCanvas, "", this.sizeBytes / 1024 + "", -1);
        // The animation, scale and timestamp lines appear only when those fields are set.
        if (this.animFrames > 0)
            drawLabel(paramCanvas, "anim", TextJoin.join("", this.animFrames, this.animIndex, ""), -1);
        if (this.transform != null)
            drawLabel(paramCanvas, "scale", String.valueOf(this.transform), -1);
        if (this.timestamp >= 0L)
            drawLabel(paramCanvas, "", this.timestamp + "", -1);
        // Each extras entry becomes one line; the casts require String keys and values.
        for (Map.Entry set : (Set<Map.Entry>) this.extras.entrySet())
            drawLabel(paramCanvas, (String)set.getKey(), (String)set.getValue(), -1);
    }

    /**
     * Alpha and colour filters are ignored, and the overlay always reports itself as translucent.
     */
    @Override
    public void setAlpha(int paramInt) {}

    @Override
    public void setColorFilter(ColorFilter paramColorFilter) {}

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect paramRect) {
        super.onBoundsChange(paramRect);
        // Text size is the smaller of width/8 and height/9 (integer division), clamped to 10..40.
        // For example, 400x180 bounds give min(50, 20) = 20, so the line height is 28, negated to
        // -28 for bottom gravity.
        int i = (int)Math.min(40.0D, Math.max(10.0D, Math.min(paramRect.width() / 8, paramRect.height() / 9)));
        this.textPaint.setTextSize(i);
        this.lineHeight = 8 + i;
        if (this.gravity == Gravity.BOTTOM)
            this.lineHeight *= -1;
        // Text starts 10px in from the left. With bottom gravity it starts 10px above the bottom;
        // otherwise it starts 20px below the top.
        this.textX = 10 + paramRect.left;
        if (this.gravity == Gravity.BOTTOM) {
            this.textY = paramRect.bottom - 10;
        } else {
            this.textY = paramRect.top + 20;
        }
    }


}
