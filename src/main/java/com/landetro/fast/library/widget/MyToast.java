/*
 * Shows a long-duration toast that uses the view_toast layout, puts the text in its tv_content
 * view, and centres it with a y offset of 100.
 */
package com.landetro.fast.library.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.landetro.fast.library.R;

public class MyToast {
    public static void show(String text, Context context) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        toast.setView(view);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void show(int id, Context context) {
        // Resolves the string resource id with the context, then delegates to the text overload.
        show(context.getString(id), context);
    }
}
