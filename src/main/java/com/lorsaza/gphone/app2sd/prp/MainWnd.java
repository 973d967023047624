package com.lorsaza.gphone.app2sd.prp;

import unnamed.LaunchFlowActivity;

/**
 * The launcher: runs the launch flow's steps, then opens the main window that the preferences
 * pick.
 */
public final class MainWnd extends LaunchFlowActivity {
    /** Read by ConfirmClickListener; nothing is stored in it. */
    public static byte[] staticData;

    @Override
    public void onFlowComplete() {
        scheduleStartTarget();
    }

    /** A confirm dialog of the flow was accepted: go on with the next step. */
    public void onDialogConfirmed() {
        goToStep(step + 1);
    }
}
