/*
 * Stand-in for the ad SDK's SaaS ad page: it shows the page address in a plain view and, when closed,
 * finishes with result code 200 and the H5 callback name ("callBack").
 */
package com.tb.mob.saas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class SaasAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText(getIntent().getStringExtra("url"));
        setContentView(page);
        setResult(200, new Intent().putExtra("callBack", getIntent().getStringExtra("callBack")));
    }
}
