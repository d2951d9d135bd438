/*
 * Dialog fragment that reports a channel failure: a fixed title, the channel suffix, the exception
 * type name and a description. The caller sets these through chained setters before calling show.
 * The values are held only in fields, not in the fragment arguments. onCreateDialog copies them
 * into an inflated layout that becomes the AlertDialog's content.
 */
package com.melbera.tdf_channel.tip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melbera.tdf_channel.R;

public class UnImplementDialog extends DialogFragment {

    private String channelSuffix;
    private String tipContent;
    private String exceptionContent;

    public UnImplementDialog setChannelSuffix(String suffix) {
        this.channelSuffix = suffix;
        return this;
    }

    public UnImplementDialog setExceptionContent(String exceptionContent) {
        this.exceptionContent = exceptionContent;
        return this;
    }

    public UnImplementDialog setTipContent(String tipContent) {
        this.tipContent = tipContent;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // A null root is passed because the AlertDialog supplies the container through setView.
        final View dialogContentView = inflater.inflate(R.layout.tdf_channel_tip_dialog_layout, null);

        TextView titleView = dialogContentView.findViewById(R.id.tdf_channel_tip_title);
        titleView.setText("tdf_channel异常提醒");
        TextView suffixView = dialogContentView.findViewById(R.id.tdf_channel_tip_channel_suffix);
        suffixView.setText("channel后缀：" + channelSuffix);
        TextView exceptionContentView = dialogContentView.findViewById(R.id.tdf_channel_tip_exception_type);
        exceptionContentView.setText("异常类型：" + exceptionContent);
        TextView tipContentView = dialogContentView.findViewById(R.id.tdf_channel_tip_exception_desc);
        // The description is shown as given, without a label prefix, unlike the suffix and type
        // lines.
        tipContentView.setText(tipContent);
        builder.setView(dialogContentView);
        return builder.create();
    }
}
