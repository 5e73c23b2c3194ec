// Stand-in for com.github.razerdp:AnimatedPieView 1.2.x's AnimatedPieViewConfig, written from the
// app's calls (DashBoardFragment): the builder methods it chains. startAngle, addData, strokeMode
// and splitAngle are drawn by AnimatedPieView; drawText, textSize, focusAlphaType, textGravity
// and interpolator are accepted and ignored (no labels, no focus effect, no animation), as is
// addData's autoDesc flag.
package com.razerdp.widget.animatedpieview;

import android.animation.TimeInterpolator;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {
    final List<SimplePieInfo> data = new ArrayList<>();
    float startAngle = -90f;
    boolean strokeMode;
    float splitAngle;

    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig addData(SimplePieInfo info, boolean autoDesc) {
        data.add(info);
        return this;
    }

    public AnimatedPieViewConfig strokeMode(boolean strokeMode) {
        this.strokeMode = strokeMode;
        return this;
    }

    public AnimatedPieViewConfig splitAngle(float splitAngle) {
        this.splitAngle = splitAngle;
        return this;
    }

    public AnimatedPieViewConfig drawText(boolean drawText) {
        return this;
    }

    public AnimatedPieViewConfig textSize(float textSize) {
        return this;
    }

    public AnimatedPieViewConfig focusAlphaType(int focusAlphaType) {
        return this;
    }

    public AnimatedPieViewConfig textGravity(int textGravity) {
        return this;
    }

    public AnimatedPieViewConfig interpolator(TimeInterpolator interpolator) {
        return this;
    }
}
