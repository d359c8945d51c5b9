/*
 * Shows cities ranked by energy, highest first. The constructor sorts the given list in place,
 * calls notifyDataSetChanged, then sets up a two-decimal format with a comma separator. getView
 * reuses or inflates a row with its ViewHolder and writes the place, the trimmed name, the
 * distance in thousands and the energy. The place comes from the row position, so it follows the
 * order fixed by the sort, and each view is set on every call, so a recycled row keeps nothing of
 * its old city.
 */
package com.norranor.hdef.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norranor.hdef.R;
import com.norranor.hdef.api.model.City;
import com.norranor.hdef.views.STextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class CityRankingAdapter extends SimpleAdapter<City> {

    DecimalFormat format = new DecimalFormat("0.00");

    public CityRankingAdapter(Context ctx, List<City> cities) {
        super(ctx, cities);
        // Energy that is null or does not parse counts as 0. The result of compare is negated to
        // give descending order, so energies "12", "5" and "abc" sort as 12, 5, then 0.
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City city, City city2) {
                double cityEnergy1, cityEnergy2;
                try {
                    cityEnergy1 = Double.parseDouble(city.getEnergy());
                } catch (Throwable e) {
                    cityEnergy1 = 0;
                }
                try {
                    cityEnergy2 = Double.parseDouble(city2.getEnergy());
                } catch (Throwable e) {
                    cityEnergy2 = 0;
                }
                return -ObjectUtils.compare(cityEnergy1, cityEnergy2, true);
            }
        });
        notifyDataSetChanged();

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        format.setDecimalFormatSymbols(otherSymbols);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        City item = getItem(position);
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.listview_item_city_ranking, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Divided by 1000 for display, e.g. "3000" shows as "3,00". A value that is null, blank or
        // not a number shows as 0, as the comparator counts it.
        double dist = NumberUtils.toDouble(StringUtils.trimToEmpty(item.getDistance()));
        dist /= 1000;
        double energ = NumberUtils.toDouble(StringUtils.trimToEmpty(item.getEnergy()));

        holder.mDistance.setText(format.format(dist));
        holder.mEnergy.setText(format.format(energ));

        // Position 0 shows as "1.", position 1 as "2.", and so on.
        holder.mPosition.setText(String.valueOf(position + 1) + ".");

        // A null name shows as empty text.
        holder.mCityName.setText(StringUtils.trimToEmpty(item.getName()));

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.position)      STextView mPosition;
        @InjectView(R.id.city_name)     STextView mCityName;
        @InjectView(R.id.energy)        STextView mEnergy;
        @InjectView(R.id.distance)      STextView mDistance;

        ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }
}
