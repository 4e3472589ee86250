/*
 * Reads the province and city table once, in the constructor, and keeps it for the life of this
 * chooser. showAddressChoose opens a province list, and tapping a province opens a second list of
 * that province's cities. The city tap is reported to the callback. No callback is made if either
 * dialog is closed without a pick.
 */
package com.norsavel.star.star.mine.address.chooser;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.norsavel.star.R;

/**
 * Picks a province and then one of its cities, in two lists. The choice is reported as
 * "province city" (a municipality only once, e.g. "北京市").
 */
public class AddressChooer {
    private AppCompatActivity activity;
    private String[] provinces;
    private String[][] cities;

    public AddressChooer(AppCompatActivity activity) {
        this.activity = activity;
        // Each entry must look like "province:city,city,..."; an entry without a colon makes
        // parts[1] throw ArrayIndexOutOfBoundsException.
        String[] lines = activity.getResources().getStringArray(R.array.address_chooser_area);
        provinces = new String[lines.length];
        cities = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            String[] parts = lines[i].split(":");
            provinces[i] = parts[0];
            // cities[i] lines up with provinces[i], so one index selects both.
            cities[i] = parts[1].split(",");
        }
    }

    public void showAddressChoose(final OnAddressChoose onAddressChoose) {
        new AlertDialog.Builder(activity)
                .setTitle("选择省份")
                .setItems(provinces, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the province index, passed on so the city list can find its row
                        // in cities.
                        showCityChoose(which, onAddressChoose);
                    }
                })
                .show();
    }

    private void showCityChoose(final int province, final OnAddressChoose onAddressChoose) {
        new AlertDialog.Builder(activity)
                .setTitle(provinces[province])
                .setItems(cities[province], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String city = cities[province][which];
                        // A city that repeats its province's name is sent alone, with no leading
                        // province.
                        if (city.equals(provinces[province])) {
                            onAddressChoose.onAddressChoose(city);
                        } else {
                            onAddressChoose.onAddressChoose(provinces[province] + " " + city);
                        }
                    }
                })
                .show();
    }

    public interface OnAddressChoose {
        void onAddressChoose(String address);
    }
}
