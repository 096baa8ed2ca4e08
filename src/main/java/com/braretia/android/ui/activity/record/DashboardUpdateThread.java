package com.braretia.android.ui.activity.record;

/**
 * Posts the dashboard's update task to its handler about once a second while the activity is resumed.
 */
class DashboardUpdateThread extends Thread {

    final DashboardActivity activity;

    DashboardUpdateThread(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.resumed) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            if (activity.resumed)
                activity.handler.post(activity.updateTask);
        }
    }
}
