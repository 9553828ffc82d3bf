package com.peltaria.colourfulshare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;

/**
 * Lists the countries of R.array.countries. A tap returns the chosen name in the "country" extra
 * with RESULT_OK; leaving by the back button returns RESULT_CANCELED.
 */
public class SelectCountryActivity extends BaseActivity {

    private ListView lvCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_country);
        setTitle("Select country or region");
        final String[] countries = getResources().getStringArray(R.array.countries);
        lvCountry = (ListView) findViewById(R.id.lvCountry);
        lvCountry.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, countries));
        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("country", (String) parent.getItemAtPosition(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
