// Stand-in for com.github.razerdp:AnimatedPieView 1.2.x's utils.PLog, written from the app's
// calls (DashBoardFragment): setDebuggable only. The stand-in logs nothing, so the call does nothing.
package com.razerdp.widget.animatedpieview.utils;

public class PLog {
    public static void setDebuggable(boolean debuggable) {
    }
}
