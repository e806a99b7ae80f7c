/*
 * Routes a launch to the roll call screen or the project list and never shows a layout of its own.
 * The launch extras workflowId, skipStartPage and isRollCall are read and passed unchanged to
 * RollCallActivity. When that screen returns with RESULT_OK or RESULT_CANCELED, the project list
 * is opened.
 */
package com.alrero.app.ui.activities.roll_call_decider;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alrero.app.ui.activities.project_list.ProjectListActivity;
import com.alrero.app.ui.activities.rollcall.RollCallActivity;

import app.state.source.StatusSource;
import app.state.source.DefaultStatusSource;
import app.util2.CommonUtils;

/*
 * Goes back when the status source is locked, otherwise opens the roll call
 * when the network is connected and the project list when it is not.
 */
public class RollCallDeciderActivity extends AppCompatActivity {

    /**
     * These defaults apply when an extra is absent. workflowId stays null without one and is still
     * forwarded as null.
     */
    public String workflowId = null;
    public boolean isRollCall = true;
    public boolean skipStartPage = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusSource statusSource = new DefaultStatusSource<>();
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // skipStartPage and isRollCall are read only when workflowId is present. Without it
            // both keep their default of true.
            if (extras.containsKey("workflowId")) {
                workflowId = getIntent().getStringExtra("workflowId");

                // When the status source is active but not connected, the workflow id is stored as
                // its session id.
                if (statusSource.isActive()) {
                    if (!statusSource.isConnected()) {
                        statusSource.setSessionId(workflowId);
                    }
                }
                if (extras.containsKey("skipStartPage")) {
                    skipStartPage = getIntent().getBooleanExtra("skipStartPage", false);
                }
                if (extras.containsKey("isRollCall")) {
                    isRollCall = getIntent().getBooleanExtra("isRollCall", false);
                }
            }
        }

        if (statusSource.isLocked()) {
            onBackPressed();
        } else {
            if (!CommonUtils.isNetworkConnected()) {
                openProjectList();
            } else {
                openRollCall();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final void openProjectList() {
        // open Project List
        Intent intent = new Intent(this, ProjectListActivity.class);
        intent.putExtra("isComingFromNavigationMenu", false);
        startActivity(intent);
        // Finishing removes this router from the back stack once the project list is open.
        finish();
    }

    public final void openRollCall() {
        Intent intent = new Intent(this, RollCallActivity.class);
        intent.putExtra("workflowId", workflowId);
        intent.putExtra("skipStartPage", skipStartPage);
        intent.putExtra("isRollCall", isRollCall);
        // Request code 16 is matched in onActivityResult. This activity stays alive until that
        // result arrives.
        startActivityForResult(intent, 16);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves this activity open with nothing new started.
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                openProjectList();
            } else if (resultCode == RESULT_CANCELED) {
                openProjectList();
            }
        }
    }
}
