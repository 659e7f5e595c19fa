/*
 * Lazily created singleton that shows a consent popup built from the card layout and reports
 * button and link taps to one registered OnTipItemClickListener. Callers set the listener and then
 * call create, which delegates to showConnectDialog. The listener field is read at tap time, so a
 * later setOnTipItemClickListener also applies to a dialog that is already open. showConnectDialog
 * closes any current dialog and builds a fresh AlertDialog. It turns two fixed character ranges of
 * the message into clickable spans, wires the cancel and confirm buttons, swallows the search key
 * and sizes the window to half the screen width. A cancel tap stores its time in clickTiem, and a
 * show within 500 ms of it is skipped.
 */
package org.cocos2dx.lua;

import air.com.bbfriend.ddsx.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class PrivateDialog {

    /**
     * Created on the first getInstace call and kept for the life of the process.
     */
    private static PrivateDialog instace;
    /**
     * The dialog most recently built; dismiss() closes it and resets the field to null.
     */
    private Dialog tipDialog;
    private OnTipItemClickListener listener;
    /**
     * Milliseconds since boot at the last cancel tap; at 0 a show is skipped only within 500 ms of
     * boot.
     */
    private float clickTiem = 0;

    private  int titleColorBg = Color.parseColor("#6bcaf6");
    private  int confirmColorBg= Color.parseColor("#6bcaf6");
    private  int cancelColorBg= Color.parseColor("#ffffff");

    /**
     * Clickable span for a link inside the message; mNum 1 routes taps to userClick and any other
     * value to termsClick.
     */
    class CliclSpan extends ClickableSpan
    {
        Context mContext;
        Integer mNum;
        public CliclSpan(Context context, Integer num)
        {
            this.mContext = context;
            mNum = num;
        }
        public CliclSpan(){ }

        @Override
        public void onClick(@NonNull View view) {
            if (listener != null)
            {
                if (mNum == 1)
                {
                    listener.userClick(view);
                }else
                {
                    listener.termsClick(view);
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {

            // Draws the link in the color_6bcaf6 resource without an underline, replacing the
            // default link styling.
            ds.setColor(ContextCompat.getColor(mContext,R.color.color_6bcaf6));
            ds.setUnderlineText(false);
        }

    }

    public static PrivateDialog getInstace() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (instace == null) {

            synchronized (PrivateDialog.class) {
                if (instace == null) {
                    instace = new PrivateDialog();
                }
            }
        }
        return instace;
    }

    /**
     * 提示对话框
     *
     * @param context
     */
    public void showConnectDialog(Context context)
    {
        // Dismissing first keeps at most one dialog referenced and closes the old one even when
        // the 500 ms check below returns early.
        dismiss();

        // Example: a cancel at 10,000 ms followed by a call at 10,300 ms gives 300 < 500, so
        // nothing is shown.
        if (SystemClock.elapsedRealtime() - clickTiem < 500)
        {
            return;
        }

        tipDialog = new AlertDialog.Builder(context).create();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams lp = tipDialog.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            tipDialog.getWindow().setAttributes(lp);
        }
        tipDialog.setCanceledOnTouchOutside(false);
        // Inflated without a parent; it becomes the window content only after show().
        View view = LayoutInflater.from(context).inflate(R.layout.card, null,false);
        TextView cardTextview = view.findViewById(R.id.tv_sava_dialog_title);
        TextView cardMsgTextview = view.findViewById(R.id.tv_sava_dialog_message);
        TextView cardBtnCancel = view.findViewById(R.id.tv_sava_dialog_cancel);
        TextView cardBtnConfir = view.findViewById(R.id.tv_sava_dialog_confirg);

        // Offsets 33 to 41 and 42 to 52 index into the layout's message text with exclusive ends,
        // giving links of 8 and 10 characters; changing that text shifts the links, and a text
        // shorter than 52 characters makes setSpan throw.
        SpannableStringBuilder span = new SpannableStringBuilder(cardMsgTextview.getText().toString());
        span.setSpan(new CliclSpan(context,1), 33, 41, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new CliclSpan(context,2), 42, 52, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        cardMsgTextview.setText(span);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        cardMsgTextview.setMovementMethod(LinkMovementMethod.getInstance());

        cardTextview.setBackgroundColor(titleColorBg);
        cardBtnConfir.setBackgroundColor(confirmColorBg);
        cardBtnCancel.setBackgroundColor(cancelColorBg);
        cardBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before closing so that a showConnectDialog call within the next 500 ms is
                // ignored.
                clickTiem = SystemClock.elapsedRealtime();
                tipDialog.dismiss();
                if (listener != null)
                {
                    listener.cancleClick();
                }
            }
        });
        cardBtnConfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                if (listener != null) {
                    listener.sureClick();
                }
            }
        });
        // Consumes only the search key; back and other keys keep default handling, though
        // setCancelable(false) below stops back from closing the dialog.
        tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });

        //重绘dialog，可以自定义该dialog的样式
        tipDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tipDialog.show();
        tipDialog.setCancelable(false);
        // The custom view is set after show() because AlertDialog installs its own layout when
        // shown, which would replace content set earlier.
        tipDialog.getWindow().setContentView(view);

        WindowManager manager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        WindowManager.LayoutParams params= tipDialog.getWindow().getAttributes();
        // Example: a 1080-pixel-wide display gives a 540-pixel dialog; the int cast truncates, so
        // 1081 also gives 540.
        params.width = (int) (outMetrics.widthPixels *0.5);
        tipDialog.getWindow().setAttributes(params);
    }

    public void dismiss() {
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            // The reference is dropped even when the dialog is not showing, so the next show
            // builds a new dialog.
            tipDialog = null;
        }
    }

    /**
     * Returns this so the call chains into create.
     */
    public PrivateDialog setOnTipItemClickListener(OnTipItemClickListener listeners) {
        listener = listeners;
        return this;
    }

    public void create(Context context)
    {
        showConnectDialog(context);
    }

    /**
     * cancleClick and sureClick run after the dialog is dismissed, while userClick and termsClick
     * leave it open.
     */
    public interface OnTipItemClickListener {
        void       cancleClick();
        void       sureClick();
        void       userClick(View view);
        void       termsClick(View view);
    }
}
