/*
 * Shows a sales dashboard: onCreateView inflates the layout, then init binds views and builds the
 * blink animation and pie config, get_shared_preference fills the summary texts from the MyPrefs
 * store, get_stages copies the stage list held statically on BaseActivity into two parallel lists,
 * and click_function wires the listeners. When stages exist, pichart turns those lists into an
 * animated pie and a horizontal legend list that both draw colors from one shared palette. Arrow
 * images scroll the legend, floating buttons open the add screens, and summary cards restart
 * BaseActivity with a status extra naming the section.
 */
package com.ralmetra.wakeupsales.DashBoard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmetra.wakeupsales.Adapter.ColorRecycleAdapter;
import com.ralmetra.wakeupsales.AddNewContact.AddNewContact;
import com.ralmetra.wakeupsales.Base.BaseActivity;
import com.ralmetra.wakeupsales.NewOpportunities.NewOpportunities;
import com.ralmetra.wakeupsales.R;
import com.ralmetra.wakeupsales.Task.AddTaskActivity;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.mikephil.charting.charts.PieChart;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;
import com.razerdp.widget.animatedpieview.utils.PLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DashBoardFragment extends Fragment {

    View rootView;
    /**
     * Parallel lists filled by get_stages: index i of each describes the same stage, and counts
     * stay strings until pichart parses them.
     */
    ArrayList<String> arr_stages_name, arr_stages_count;
    /**
     * Raw strings read from preferences; a missing key leaves an empty string, not null.
     */
    String duration,total_leads,total_closed_revenue,won_leads,open_leads,lost_leads;
    String task_completed,call_completed,all_contacts,all_tasks,all_leads,currency,opened_leads_amount;

    FloatingActionButton fab_add_lead, fab_contact, fab_task;

    RecyclerView recycle;
    GridView gridView;
    ImageView iv_right_arrow,iv_left_arrow,iv_filter;
    TextView text_own, text_total, progress_text, revinue_details, tv_lead_price, tv_count_opp, tv_count_connact, tv_count_task;


    CardView card_view_opportunity, card_view_contact, card_view_task;

    PieChart pieChart;
    ProgressBar progressBar_main;

    SharedPreferences shared;
    public static final String MyPREFERENCES = "MyPrefs";

    Animation animation;

    /**
     * Fixed-size list of 15 colors shared by the pie slices and the legend adapter.
     */
    public static final List<Integer> COLORFUL_COLORS = Arrays.asList(
            Color.rgb(44, 191, 85),  Color.rgb(232, 70, 70), Color.rgb(245, 199, 0), Color.rgb(106, 150, 31), Color.rgb(179, 100, 53),Color.rgb(102, 102, 255),Color.rgb(255, 247, 140), Color.rgb(255, 208, 140), Color.rgb(140, 234, 255), Color.rgb(255, 140, 157),Color.rgb(217, 80, 138), Color.rgb(254, 149, 7), Color.rgb(254, 247, 120), Color.rgb(106, 167, 134), Color.rgb(53, 194, 209));

    private AnimatedPieView mAnimatedPieView;
    /**
     * Created fresh in init on each view creation; pichart appends slices to it, so it must exist
     * before get_stages runs.
     */
    AnimatedPieViewConfig config;
    ColorRecycleAdapter adaper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dash_board, container, false);

        // Order matters: init binds every view the later steps write to or attach listeners on, so
        // it has to run first.
        init();
        get_shared_preference();
        get_stages();
        click_function();

        return rootView;
    }

    public void init(){

        pieChart = (PieChart)rootView.findViewById(R.id.piechart);
        progressBar_main = (ProgressBar) rootView.findViewById(R.id.progressBar_main);
        text_own = (TextView) rootView.findViewById(R.id.text_own);
        text_total = (TextView) rootView.findViewById(R.id.text_total);
        progress_text = (TextView) rootView.findViewById(R.id.progress_text);
        revinue_details = (TextView) rootView.findViewById(R.id.revinue_details);
        tv_count_opp = (TextView) rootView.findViewById(R.id.tv_count_opp);
        tv_count_connact = (TextView) rootView.findViewById(R.id.tv_count_connact);
        tv_count_task = (TextView) rootView.findViewById(R.id.tv_count_task);
        tv_lead_price = (TextView) rootView.findViewById(R.id.tv_lead_price);
        fab_add_lead = (FloatingActionButton) rootView.findViewById(R.id.fab_add_lead);
        fab_contact = (FloatingActionButton)rootView.findViewById(R.id.fab_contact);
        fab_task = (FloatingActionButton)rootView.findViewById(R.id.fab_task);
        gridView = (GridView) rootView.findViewById(R.id.grid);
        iv_right_arrow = (ImageView) rootView.findViewById(R.id.iv_right_arrow);
        iv_left_arrow =  (ImageView) rootView.findViewById(R.id.iv_left_arrow);
        card_view_opportunity = (CardView)rootView.findViewById(R.id.card_view_opportunity);
        card_view_contact = (CardView)rootView.findViewById(R.id.card_view_contact);
        card_view_task = (CardView)rootView.findViewById(R.id.card_view_task);
        // Looked up in the hosting activity's layout rather than this fragment's, so hiding it
        // affects the activity's toolbar while the dashboard is shown.
        iv_filter = (ImageView) getActivity().findViewById(R.id.iv_filter);

        iv_filter.setVisibility(View.GONE);

        PLog.setDebuggable(true);
        mAnimatedPieView = (AnimatedPieView) rootView.findViewById(R.id.animatedPieView);
        config = new AnimatedPieViewConfig();

        recycle = (RecyclerView)rootView.findViewById(R.id.recycle) ;

        // Fades from fully opaque to transparent in 500 ms, then reverses, repeating forever once
        // started on a view.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        iv_right_arrow.setVisibility(View.VISIBLE);
        // Invisible, not gone, so the arrow keeps its space. The list starts at its left end, so
        // only the right arrow is offered until a scroll changes state.
        iv_left_arrow.setVisibility(View.INVISIBLE);
    }

    public void click_function(){

        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checked only when the scroll state changes. At the right end the right arrow
                // hides; a list too short to scroll either way also lands here and shows only the
                // left arrow.
                if (!recyclerView.canScrollHorizontally(1)) {
                    iv_right_arrow.setVisibility(View.INVISIBLE);
                    iv_left_arrow.setVisibility(View.VISIBLE);
                } else if (!recyclerView.canScrollHorizontally(-1)) {
                    iv_left_arrow.setVisibility(View.INVISIBLE);
                    iv_right_arrow.setVisibility(View.VISIBLE);
                } else {
                    iv_left_arrow.setVisibility(View.VISIBLE);
                    iv_right_arrow.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_right_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the legend list 200 pixels right; the vertical part is dropped because
                // the horizontal layout manager cannot scroll vertically.
                recycle.smoothScrollBy(200, 500);
            }
        });

        iv_left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same move mirrored, 200 pixels to the left.
                recycle.smoothScrollBy(-200, -500);
            }
        });

        fab_add_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_edit = new Intent(getActivity(), NewOpportunities.class);
                startActivity(i_edit);
                // Zero resources for both transitions, so the new screen appears without
                // animation.
                getActivity().overridePendingTransition(0, 0);
            }
        });

        fab_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_edit = new Intent(getActivity(), AddNewContact.class);
                startActivity(i_edit);
                getActivity().overridePendingTransition(0, 0);
            }
        });

        fab_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_edit = new Intent(getActivity(), AddTaskActivity.class);
                startActivity(i_edit);
                getActivity().overridePendingTransition(0, 0);
            }
        });

        card_view_opportunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any running BaseActivity held in the static field is closed first, so the new
                // one with the chosen status replaces it instead of stacking on top.
                if (BaseActivity.activity1 != null){
                    BaseActivity.activity1.finish();
                }

                Intent intent = new Intent(getActivity(),BaseActivity.class);
                // The status extra tells the new BaseActivity which section to open; the contact
                // and task cards differ only in this value.
                intent.putExtra("status", "lead");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        });

        card_view_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BaseActivity.activity1 != null){
                    BaseActivity.activity1.finish();
                }

                Intent intent = new Intent(getActivity(),BaseActivity.class);
                intent.putExtra("status", "contact");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        });

        card_view_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BaseActivity.activity1 != null){
                    BaseActivity.activity1.finish();
                }

                Intent intent = new Intent(getActivity(),BaseActivity.class);
                intent.putExtra("status", "task");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        });

    }

    public void get_shared_preference(){

        // Preferences are read once per view creation, so values written later show only after the
        // view is rebuilt.
        shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        duration = shared.getString("duration", "");
        total_leads = shared.getString("total_leads", "");
        total_closed_revenue = shared.getString("total_closed_revenue", "");
        won_leads = shared.getString("won_leads", "");
        open_leads = shared.getString("open_leads", "");
        lost_leads = shared.getString("lost_leads", "");

        call_completed = shared.getString("call_completed", "");
        task_completed = shared.getString("task_completed", "");
        all_contacts = shared.getString("all_contacts", "");
        all_tasks = shared.getString("all_tasks", "");
        all_leads = shared.getString("all_leads", "");
        opened_leads_amount = shared.getString("opened_leads_amount", "");
        currency = shared.getString("currency", "");

        text_total.setText(total_leads);
        text_own.setText(won_leads);
        // With no stored currency or revenue the text keeps its spaces, giving "Revenue  " with
        // two trailing spaces.
        revinue_details.setText("Revenue "+currency+" "+total_closed_revenue);
        tv_count_opp.setText(all_leads);
        tv_count_connact.setText(all_contacts);
        tv_count_task.setText(all_tasks);
        tv_lead_price.setText(currency+" "+opened_leads_amount); //Opportunity amount

    }

    public void get_stages(){

        arr_stages_name = new ArrayList<>();
        arr_stages_count = new ArrayList<>();

        // With a null or empty stage list pichart never runs, so the pie is never configured and
        // the legend list gets no adapter.
        if (BaseActivity.arr_stages !=null){
            if (BaseActivity.arr_stages.size()>0){

                for (int i=0;i<BaseActivity.arr_stages.size();i++){
                    arr_stages_name.add(BaseActivity.arr_stages.get(i).getName());
                    arr_stages_count.add(BaseActivity.arr_stages.get(i).getLeads_count());
                }

                pichart();
            }
        }

    }

    private void pichart() {

        if (arr_stages_count != null && arr_stages_count.size()>0){
            if (arr_stages_name != null && arr_stages_name.size()>0){

                // Slice i takes COLORFUL_COLORS.get(i), and the legend adapter gets the same lists
                // and palette, so a skipped zero stage still uses up its index and legend colors
                // keep matching slices. Past the palette's 15 entries the colors start over, so
                // stage 16 takes the first. Counts must be integer strings for parseInt, and only
                // the exact string "0" is skipped.
                for (int i=0;i< arr_stages_count.size();i++){

                    // stages without leads get no pie slice
                    if (!arr_stages_count.get(i).matches("0")){
                        // The start angle is set again on each kept stage; only the final value
                        // affects the drawing.
                        config.startAngle(0.9224089f)
                                .addData(new SimplePieInfo(Integer.parseInt(arr_stages_count.get(i)), COLORFUL_COLORS.get(i % COLORFUL_COLORS.size()), arr_stages_name.get(i)),true);
                    }

                }

            }
        }

        // Styling applied after all slices are added: strokeMode false draws filled slices, and
        // splitAngle leaves a half-degree gap between them.
        config.strokeMode(false)
                .splitAngle(.5f)
                .drawText(true)
                .textSize(26)
                .focusAlphaType(16)
                .textGravity(32)
                .interpolator(new DecelerateInterpolator());
        // The config is applied before start so the animation draws the collected slices.
        mAnimatedPieView.applyConfig(config);
        mAnimatedPieView.start();


        // Horizontal and not reversed, which is what lets the arrow logic read
        // canScrollHorizontally(1) as the right end.
        LinearLayoutManager RecyclerViewLayoutManager = new LinearLayoutManager(getContext().getApplicationContext(),LinearLayoutManager.HORIZONTAL,false);

        recycle.setLayoutManager(RecyclerViewLayoutManager);

        // Gets the full lists including zero-count stages, so legend rows line up with palette
        // indices even where the pie skipped a slice.
        adaper = new ColorRecycleAdapter(getActivity(), arr_stages_count, arr_stages_name, COLORFUL_COLORS);
        recycle.setAdapter(adaper);
        adaper.notifyDataSetChanged();

    }

    /**
     * Turns a drawable resource into a bitmap: a BitmapDrawable hands back its own bitmap,
     * anything else is drawn onto a new bitmap of its intrinsic size.
     */
    private Bitmap resourceToBitmap(int res) {
        Drawable ds = getResources().getDrawable(res);
        if (ds instanceof BitmapDrawable) {
            return ((BitmapDrawable) ds).getBitmap();
        }
        final int intrinsicWidth = ds.getIntrinsicWidth();
        final int intrinsicHeight = ds.getIntrinsicHeight();
        // createBitmap needs a positive width and height, so a drawable without an intrinsic size
        // makes it throw. Opaque drawables use RGB_565, at two bytes per pixel with no alpha;
        // others need ARGB_8888 to keep transparency.
        final Bitmap bitmap = Bitmap.createBitmap(
                intrinsicWidth,
                intrinsicHeight,
                ds.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap before drawing, or the drawable renders at whatever bounds
        // it last had.
        ds.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        ds.draw(canvas);
        return bitmap;
    }

}
