/*
 * Shows a three-button AlertDialog whose title, message and button labels are string resource ids
 * held in a static Config, and reports the answer to a static Callback. init must run before
 * showRateDialog, because the builder reads sConfig's fields directly. The callback is optional;
 * each click checks for null. The neutral button cancels the dialog, so it ends on the same
 * onCancelClicked path as a back press.
 */
package com.norlalio.support.v1.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * The rate-this-app dialog: its texts come from the Config given to init, and the answer goes
 * to the Callback.
 */
public class DeliRateApp {

    /**
     * Shared by every showRateDialog call. sConfig is read while the dialog is built. sCallback is
     * read only when a button is clicked, so a later setCallback also changes what an already open
     * dialog reports.
     */
    private static Config sConfig;
    private static Callback sCallback;

    public static void init(Config config) {
        sConfig = config;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    /**
     * Throws a NullPointerException if init was never called, because sConfig is dereferenced
     * while building.
     */
    public static void showRateDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(sConfig.titleId)
                .setMessage(sConfig.messageId)
                .setPositiveButton(sConfig.yesButtonId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sCallback != null) {
                            sCallback.onYesClicked();
                        }
                    }
                })
                .setNegativeButton(sConfig.noButtonId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sCallback != null) {
                            sCallback.onNoClicked();
                        }
                    }
                })
                .setNeutralButton(sConfig.cancelButtonId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls cancel rather than dismiss, so that the OnCancelListener below
                        // fires and the callback hears onCancelClicked; the yes and no buttons
                        // dismiss without reaching it.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (sCallback != null) {
                            sCallback.onCancelClicked();
                        }
                    }
                })
                .show();
    }

    /**
     * Plain int resource ids that showRateDialog passes to the builder; each setter only stores
     * one, and any id never set stays 0.
     */
    public static class Config {
        private int titleId;
        private int messageId;
        private int yesButtonId;
        private int noButtonId;
        private int cancelButtonId;

        public void setTitle(int titleId) {
            this.titleId = titleId;
        }

        public void setMessage(int messageId) {
            this.messageId = messageId;
        }

        public void setYesButtonText(int yesButtonId) {
            this.yesButtonId = yesButtonId;
        }

        public void setNoButtonText(int noButtonId) {
            this.noButtonId = noButtonId;
        }

        public void setCancelButtonText(int cancelButtonId) {
            this.cancelButtonId = cancelButtonId;
        }
    }

    /**
     * Exactly one method is called per answer: yes, no, or cancel (the neutral button or any other
     * cancel).
     */
    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }
}
