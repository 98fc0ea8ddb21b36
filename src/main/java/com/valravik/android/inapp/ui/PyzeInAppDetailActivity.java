/*
 * Shows the full body of one message: it reads the Metadata passed in the launching intent and
 * asks PyzeInAppMessagesManager for the matching message by its mid and cid, with the app key and
 * both instance ids.
 */
package com.valravik.android.inapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.valravik.android.PyzeMetrics;
import com.valravik.android.R;
import com.valravik.android.inapp.PyzeInAppMessagesManager;
import com.valravik.android.inapp.dto.Message;
import com.valravik.android.inapp.dto.Metadata;

public class PyzeInAppDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_app_detail_layout);

        String appKey = PyzeMetrics.getPyzeAppKey(this);
        String appInstanceId = PyzeMetrics.getPyzeAppInstanceId(this);
        String appInstanceId2 = PyzeMetrics.getPyzeAppInstanceId2(this);
        // The extra must be present: PyzeInAppListActivity puts it under the key metadata, and mid
        // and cid are read from it next.
        Metadata metadata = getIntent().getParcelableExtra("metadata");

        // Fetch the complete message for the selected metadata.
        PyzeInAppMessagesManager.getMessageWithMid(
                appKey,
                appInstanceId,
                appInstanceId2,
                metadata.mid,
                metadata.cid,
                new PyzeInAppMessagesManager.GetMessageListener() {
                    @Override
                    public void onMessage(Message message) {
                        // A null message leaves the text view as the layout defined it.
                        if (message != null) {
                            TextView tv = (TextView) findViewById(R.id.message);
                            tv.setText(message.body);
                        }
                    }
                }
        );
    }
}
