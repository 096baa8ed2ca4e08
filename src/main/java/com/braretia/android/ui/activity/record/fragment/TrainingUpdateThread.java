package com.braretia.android.ui.activity.record.fragment;

/**
 * Reads the session values off the UI thread and posts the view update, about once a second.
 */
class TrainingUpdateThread extends Thread {

    final TrainingFragment fragment;

    TrainingUpdateThread(TrainingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        while (fragment.running) {
            if (fragment.trainingSession != null) {
                fragment.readSessionValues();
                fragment.handler.post(fragment.updateTask);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
