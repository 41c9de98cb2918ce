// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), not rebuilt: the SDK's own landing-page
// activity, which the adapter recognises by name and whose Intent extra "EXTRA_DATA" (JSON with a
// "url") it relays as a call to action. The stand-in shows the page's url only.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText(getIntent().getStringExtra("EXTRA_DATA"));
        setContentView(page);
    }
}
