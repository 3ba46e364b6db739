package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * Dialogs the SDK shows over the app.
 */
public final class UnionSDKDialog {
    private UnionSDKDialog() {
    }

    /**
     * Builds, without showing it, the dialog that asks before a download ad's app is downloaded:
     * the app's name and icon, with cancel and download buttons. It is built on the current
     * activity when there is one.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener,
                                                AdInfo adInfo) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        Context owner = activity != null ? activity : context;
        final Dialog dialog = new Dialog(owner);
        dialog.setContentView(R.layout.union_dialog_download_sure);
        if (adInfo != null) {
            ((TextView) dialog.findViewById(R.id.tv_dialog_app_name)).setText(adInfo.appName);
            ImageView icon = dialog.findViewById(R.id.iv_dialog_app_icon);
            Glide.with(owner.getApplicationContext()).load(adInfo.iconUrl).into(icon);
        }
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener((v) -> {
            dialog.dismiss();
            listener.onCancel();
        });
        dialog.findViewById(R.id.btn_dialog_download).setOnClickListener((v) -> {
            dialog.dismiss();
            listener.onDownload();
        });
        return dialog;
    }

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }
}
