/*
 * Shows a Toast built on a custom inflated text view, keeping at most one toast from this class
 * alive at a time. Each show variant checks the context and cancels the previous toast held in the
 * static field. It then inflates the text layout and builds and shows a new Toast against the
 * application context. The variants differ only in where the text comes from, the duration, and,
 * in one, the gravity.
 */
package com.quadenor.tdf_common_plugin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quadenor.tdf_common_plugin.R;

public class ToastUtil {
    public static final int TEXT_TOAST_LAYOUT = R.layout.custom_toast_layout;
    /**
     * Last toast shown. It is shared by all show variants so the next call can cancel it.
     */
    private static Toast toast;

    private static void clearToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Inflates with no parent. The layout must contain a TextView with id text, or setText fails
     * with a NullPointerException.
     */
    private static View getTextToastView(Context applicationContext, CharSequence text) {
        View view = LayoutInflater.from(applicationContext).inflate(TEXT_TOAST_LAYOUT, null);
        TextView toastTextView = view.findViewById(R.id.text);
        toastTextView.setText(text);
        return view;
    }

    @SuppressLint("DisableToastShow")
    public static void show(Context context, int strRes) {
        if (null == context) {
            return;
        }
        // The static toast keeps its context, so holding the application context means the
        // caller's context is never retained by this class.
        Context applicationContext = context.getApplicationContext();
        if (null == applicationContext) {
            return;
        }
        // Cancelling first makes a new message replace the old one instead of queuing behind it.
        clearToast();
        // Throws Resources.NotFoundException if strRes is not a valid resource id.
        CharSequence text = applicationContext.getResources().getText(strRes);
        View view = getTextToastView(applicationContext,text);
        toast = new Toast(applicationContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    @SuppressLint("DisableToastShow")
    public static void show(Context context, String text) {
        if (null == context) {
            return;
        }
        Context application = context.getApplicationContext();
        if (null == application) {
            return;
        }
        clearToast();
        View view = getTextToastView(application,text);
        toast = new Toast(application);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    @SuppressLint("DisableToastShow")
    public static void show(Context context, String text, int toastLength) {
        if (null == context) {
            return;
        }
        Context application = context.getApplicationContext();
        if (null == application) {
            return;
        }
        clearToast();
        View view = getTextToastView(application,text);
        toast = new Toast(application);
        toast.setView(view);
        // toastLength goes straight to setDuration, normally Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(toastLength);
        toast.show();
    }

    @SuppressLint("DisableToastShow")
    public static void show(Context context, int position, String text) {
        if (null == context) {
            return;
        }
        Context application = context.getApplicationContext();
        if (null == application) {
            return;
        }
        clearToast();
        View view = getTextToastView(application,text);
        toast = new Toast(application);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        // position is a Gravity constant. Zero x and y offsets place the toast at that gravity
        // with no shift.
        toast.setGravity(position, 0, 0);
        toast.show();
    }
}
