/*
 * Custom view that draws a filled star, white by default, inside a square sized to the smaller
 * measured side. One Paint and one Path are shared across all instances.
 */
package ads.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public final class ShapeView extends View {

    /**
     * Static, so setColor on any instance recolors every ShapeView.
     */
    public static final Paint paint;
    public static final Path path;

    static {
        Paint fillPaint = new Paint();
        paint = fillPaint;
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(-1);
        path = new Path();
    }

    public ShapeView(Context context) {
        super(context);
    }

    // Draws a five-pointed star filling the view
    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        // Half the height is the outer radius, and the inner corners sit at 0.45 of it. Example:
        // height 100 gives outer 50 and inner 22.5.
        float measuredHeight = getMeasuredHeight() / 2.0f;
        if (measuredHeight == 0.0f) {
            return;
        }
        Path starPath = path;
        starPath.reset();
        starPath.setFillType(Path.FillType.EVEN_ODD);
        float innerRadius = 0.45F * measuredHeight;
        double outer = measuredHeight;
        float size = measuredHeight * 2.0f;
        // y is flipped by subtracting from size, so angle 0 lands at top center: (50, 0) for
        // height 100.
        starPath.moveTo((float) (Math.sin(0.0d) * outer + outer), size - (float) (Math.cos(0.0d) * outer + outer));
        double inner = innerRadius;
        starPath.lineTo((float) (Math.sin(0.6283185307179586d) * inner + outer), size - (float) (Math.cos(0.6283185307179586d) * inner + outer));
        // Outer points are 2π/5 apart, and each is followed by an inner point π/5 further on,
        // giving five outer and five inner corners.
        for (int i = 1; i < 5; i++) {
            double angle = i * 1.2566370614359172d;
            starPath.lineTo((float) (Math.sin(angle) * outer + outer), size - (float) (Math.cos(angle) * outer + outer));
            double innerAngle = angle + 0.6283185307179586d;
            starPath.lineTo((float) (Math.sin(innerAngle) * inner + outer), size - (float) (Math.cos(innerAngle) * inner + outer));
        }
        starPath.close();
        canvas.drawPath(starPath, paint);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int min = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(min, min);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
