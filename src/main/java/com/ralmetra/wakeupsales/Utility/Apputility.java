package com.ralmetra.wakeupsales.Utility;

import android.app.Activity;
import android.content.Context;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Apputility {
    private Context context;

    public Apputility(Context context) {
        this.context = context;
    }

    /**
     * Shows a date picker for today and returns it; the caller sets its listeners. The context must
     * be an Activity.
     */
    public DatePickerDialog show_dob_datepicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(null,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        dpd.show(((Activity) context).getFragmentManager(), "Datepickerdialog");
        return dpd;
    }

    /**
     * "d/M/yyyy" (e.g. "5/1/2018") to "yyyy-MM-dd" ("2018-01-05"). Text that does not parse is
     * returned unchanged.
     */
    public String show_date_format(String date) {
        SimpleDateFormat input = new SimpleDateFormat("d/M/yyyy", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return output.format(input.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
