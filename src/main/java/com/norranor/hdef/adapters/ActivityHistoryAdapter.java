/*
 * Fills list rows from activity records. getView takes a recycled row's ViewHolder from its tag,
 * or inflates a new row and attaches a new holder. It then writes the distance, the energy, the
 * date through makeDate, the duration and an icon chosen by activity type. The two formats are
 * fields set up once in the constructor and shared by every row. Any failure while filling is
 * logged to Crashlytics, and the row is still returned as filled so far.
 */
package com.norranor.hdef.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.norranor.hdef.R;
import com.norranor.hdef.api.model.UserActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

public class ActivityHistoryAdapter extends SimpleAdapter<UserActivity> {

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    DecimalFormat format = new DecimalFormat("0.00");

    public ActivityHistoryAdapter(Context context, List<UserActivity> activities) {
        super(context, activities);

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        // Only the decimal separator is replaced, so 2.5 prints as "2,50". The pattern has no
        // grouping, so 1234.5 prints as "1234,50".
        otherSymbols.setDecimalSeparator(',');
        format.setDecimalFormatSymbols(otherSymbols);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        UserActivity item = getItem(position);
        // A non-null convertView is a row inflated here earlier, so its tag holds the matching
        // ViewHolder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.listview_item_activity_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        try {
            // Blanked first, so that a recycled row keeps nothing of the activity it showed before.
            holder.mActivityDistance.setText("");
            holder.mActivityEnergy.setText("");
            holder.mActivityDate.setText("");
            holder.mActivityTime.setText("");

            // Only type ids "1" to "3" set an icon. Any other id clears the icon a recycled row
            // had before. A null id throws NullPointerException in the string switch, which the
            // outer catch logs.
            switch (getItem(position).getActivity_type_id()) {
                case("1"):
                    holder.mActivityImage.setImageResource(R.drawable.run_icon);
                    break;
                case("2"):
                    holder.mActivityImage.setImageResource(R.drawable.nordic_icon);
                    break;
                case("3"):
                    holder.mActivityImage.setImageResource(R.drawable.bike_icon);
                    break;
                default:
                    holder.mActivityImage.setImageDrawable(null);
            }
            // A blank or non-numeric value throws NumberFormatException here, which jumps to the
            // outer catch and leaves the later fields blank. Distance is divided by 1000, so
            // "5200" shows as "5,20".
            double dist = Double.valueOf(StringUtils.trimToEmpty(item.getDistance()));
            dist /= 1000;
            double energ = Double.valueOf(StringUtils.trimToEmpty(item.getEnergy()));

            holder.mActivityDistance.setText(format.format(dist));
            holder.mActivityEnergy.setText(format.format(energ));
            try {
                // If created_at is null or does not match dateFormat, the inner catch shows the
                // current date instead of giving up on the row.
                Date date = dateFormat.parse(item.getCreated_at());
                makeDate(holder.mActivityDate, date);
            } catch (Throwable e) {
                e.printStackTrace();
                makeDate(holder.mActivityDate, new Date());
            }

            // The time is a count of seconds. "3725" becomes 3725000 ms and formats as "01:01:05",
            // with the hours padded and not wrapped at a day. A null or non-numeric value throws
            // and is logged by the outer catch.
            long seconds = Long.valueOf(item.getTime());
            String timeString = DurationFormatUtils.formatDuration(TimeUnit.SECONDS.toMillis(seconds), "HH:mm:ss", true);
            holder.mActivityTime.setText(timeString);
        } catch (Throwable t) {
            Crashlytics.logException(t);
        }
        return convertView;
    }

    /**
     * Builds day/month/year with a two-digit day and month, using the default time zone from
     * Calendar.getInstance. Calendar.MONTH counts from 0, hence the + 1, so day 5 of March gives
     * "05/03/" followed by the year.
     */
    private void makeDate(TextView mActivityDate, Date date) {
        String resultDate="";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if(day < 10) resultDate += "0" + day;
        else resultDate += day;
        resultDate += "/";
        if(month < 10) resultDate += "0" + month;
        else resultDate += month;
        resultDate += "/";
        resultDate += year;
        mActivityDate.setText(resultDate);
    }

    static class ViewHolder {
        @InjectView(R.id.activity_image)    ImageView mActivityImage;
        @InjectView(R.id.activity_date)     TextView mActivityDate;
        @InjectView(R.id.activity_energy)   TextView mActivityEnergy;
        @InjectView(R.id.activity_time)     TextView mActivityTime;
        @InjectView(R.id.activity_distance) TextView mActivityDistance;

        ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }
}
