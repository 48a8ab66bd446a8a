// Stand-in for the heytap mobad ad SDK, which is not part of this project: a plain replacement
// with only the members the library calls, so that its code runs under Robolectric.
package com.heytap.msp.mobad.api.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** What the stand-in's ads share: the main looper they answer on, and their plain views. */
final class StubAds {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int NO_POS_ID = -1;

    private StubAds() {
    }

    /** What a load answers. */
    interface Answer {
        void ready();

        void failed(int code, String msg);
    }

    /** Answers a load on the main looper: an empty pos id fails, any other is ready. */
    static void load(final String posId, final Answer answer) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    answer.failed(NO_POS_ID, "pos id is empty");
                } else {
                    answer.ready();
                }
            }
        });
    }

    /** The ad is its text, and a tap on it is a click; the button beside it closes the ad. */
    static LinearLayout view(Context context, String text, String closeWord, View.OnClickListener onClick, View.OnClickListener onClose) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.rgb(0xFF, 0xF3, 0xE0));
        TextView content = new TextView(context);
        content.setText(text);
        content.setTextColor(Color.BLACK);
        content.setOnClickListener(onClick);
        layout.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(context);
        close.setText(closeWord);
        close.setOnClickListener(onClose);
        layout.addView(close);
        return layout;
    }

    /** The same view in a dialog that its close button dismisses. */
    static Dialog dialog(Context context, String text, View.OnClickListener onClick, final View.OnClickListener onClose) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(view(context, text, "关闭", onClick, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onClose.onClick(v);
            }
        }));
        return dialog;
    }
}
