// Stand-in for com.github.razerdp:AnimatedPieView 1.2.x's data.SimplePieInfo, written from the
// app's calls (DashBoardFragment): the constructor; the getters are what AnimatedPieView reads.
// The description is accepted but not drawn.
package com.razerdp.widget.animatedpieview.data;

public class SimplePieInfo {
    private final double value;
    private final int color;

    public SimplePieInfo(double value, int color, String desc) {
        this.value = value;
        this.color = color;
    }

    public double getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
