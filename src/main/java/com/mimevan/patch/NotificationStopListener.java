/*
 * Tears down playback when its view is clicked. It marks the activity as stopping, removes its
 * notification, releases and clears the player, runs shared cleanup, and then closes both the
 * child activity and the activity itself.
 */
package com.mimevan.patch;

import android.app.NotificationManager;
import android.view.View;

import com.mimevan.patch.resources.ResourceIds;
import com.mimevan.patch.resources.ServiceCleanup;

class NotificationStopListener implements View.OnClickListener {

    final StartingPoint activity;
    private final NotificationManager notificationManager;

    NotificationStopListener(StartingPoint activity, NotificationManager notificationManager) {
        this.activity = activity;
        this.notificationManager = notificationManager;
    }

    @Override
    public void onClick(View v) {
        activity.prepareStop();
        notificationManager.cancel(activity.notificationId);
        activity.player.release();
        // The field is cleared after release so that later code sees no player instead of a
        // released one.
        activity.player = null;

        ServiceCleanup.cleanup();

        /* close the activity started with the finish request code */
        activity.finishActivity(ResourceIds.finishRequestCode);

        // finishActivity only closes an activity this one started with that request code, so
        // finish is still needed to close this activity.
        activity.finish();
    }
}
