/*
 * Shows a short toast built from the custom toast_layout after replacing two known messages: one
 * containing the token phrase becomes the het_phien_dang_nhap string resource, and one containing
 * the retry phrase becomes a fixed message. mess must not be null, since contains is called on it.
 */
package com.jalrolix.brandname.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.smsbrandname.R;

public class DialogUtils {
    public static void showToast(Context context, String mess) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_layout, null);

        TextView text = (TextView) layout.findViewById(R.id.text);
        if (mess.contains("Token không hợp lệ.")) {
            mess = context.getString(R.string.het_phien_dang_nhap);
        }
        if (mess.contains("Nhấn vào đây để thử lại")) {
            mess = "Có lỗi xảy ra. Vui lòng thử lại";
        }
        text.setText(mess);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
