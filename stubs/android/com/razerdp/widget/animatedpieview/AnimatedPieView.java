// Stand-in for com.github.razerdp:AnimatedPieView 1.2.x's AnimatedPieView, written from the app's
// calls (DashBoardFragment): applyConfig and start. It draws one slice per SimplePieInfo, its
// sweep in proportion to its value, in its colour, from the config's startAngle, less splitAngle
// as a gap; a ring instead of a disc in strokeMode. start() only redraws: no animation.
package com.razerdp.widget.animatedpieview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

public class AnimatedPieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private AnimatedPieViewConfig config;

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
    }

    public void start() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null) {
            return;
        }
        double total = 0;
        for (SimplePieInfo info : config.data) {
            total += info.getValue();
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (total <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float stroke = config.strokeMode ? Math.min(width, height) / 8f : 0;
        float radius = (Math.min(width, height) - stroke) / 2f;
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setStyle(config.strokeMode ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(stroke);

        float angle = config.startAngle;
        for (SimplePieInfo info : config.data) {
            float sweep = (float) (info.getValue() * 360 / total);
            paint.setColor(info.getColor());
            canvas.drawArc(oval, angle, Math.max(sweep - config.splitAngle, 0), !config.strokeMode, paint);
            angle += sweep;
        }
    }
}
