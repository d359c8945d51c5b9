/*
 * Shows users ranked in the order the list is given, one row per user with place, full name, total
 * distance and total energy. getView takes a recycled row's ViewHolder from its tag, or inflates a
 * new row and stores its holder. It then fills the row inside a catch that logs any failure to
 * Crashlytics. Numbers print with two decimals and a comma separator, set up once in the
 * constructor.
 */
package com.norranor.hdef.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.norranor.hdef.R;
import com.norranor.hdef.api.model.RankingUser;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class IndividualRankingAdapter extends SimpleAdapter<RankingUser> {

    DecimalFormat format = new DecimalFormat("0.00");

    public IndividualRankingAdapter(Context context, List<RankingUser> users) {
        super(context, users);

        // Only the decimal separator changes, so 0.5 prints as "0,50".
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        format.setDecimalFormatSymbols(otherSymbols);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RankingUser item = getItem(position);
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.listview_item_individual_ranking, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Any failure is only logged. The row is returned as filled so far.
        try {
            // Divided by 1000 for display, e.g. "12340" shows as "12,34". A blank or non-numeric
            // total shows as 0, so a recycled row keeps nothing of the previous user.
            double distance = NumberUtils.toDouble(StringUtils.trimToEmpty(item.getTotal_distance()));
            distance /= 1000;
            double energy = NumberUtils.toDouble(StringUtils.trimToEmpty(item.getTotal_energy()));

            holder.mDistance.setText(format.format(distance));
            holder.mEnergy.setText(format.format(energy));
            // Rows from the eleventh on get a leading space, so position 9 shows "10." and
            // position 10 shows " 11.".
            if (position < 10) {
                holder.mPosition.setText(String.valueOf(position + 1) + ".");

            } else {
                holder.mPosition.setText(" " + String.valueOf(position + 1) + ".");
            }
            // Three spaces pad the name. A null first or last name becomes empty, so a first name
            // with no last name shows as the padding, the first name and one trailing space.
            holder.mUserName.setText("   " + StringUtils.trimToEmpty(item.getFirstname()) + " " + StringUtils.trimToEmpty(item.getLastname()));
        } catch (Throwable t) {
            Crashlytics.logException(t);
        }
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.my_ranking_place)      TextView mPosition;
        @InjectView(R.id.user_name)             TextView mUserName;
        @InjectView(R.id.my_energy)             TextView mEnergy;
        @InjectView(R.id.my_distance)           TextView mDistance;

        ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }

}
