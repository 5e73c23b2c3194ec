// Stand-in for MPAndroidChart's charts.PieChart, written from the app's calls: DashBoardFragment
// only casts the view it finds (R.id.piechart) and calls nothing, so this is a plain, empty View.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PieChart extends View {
    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
