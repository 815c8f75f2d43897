/*
 * Builds a reusable two-button dialog from a caller-chosen layout. The constructors only store the
 * layout, title, tip, button labels, color resources, cancelability and a confirm listener.
 * onCreate inflates the layout and passes that stored state to initView, which finds the views by
 * fixed ids and applies it. The confirm button runs the caller's listener and does not dismiss by
 * itself; the cancel button dismisses through this class's onClick. When cancelling is turned off,
 * the cancel button and divider are hidden and both back-key and outside-touch cancel are
 * disabled.
 */
package com.drabetec.app.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetec.app.R;

public class CustomDialog extends Dialog implements View.OnClickListener{

    public static final int TOAST_TIME = 1000;
    private TextView title;
    private TextView tip;
    private Button confirmBtn;
    private Button cancelBtn;
    private View divier;
    private ImageView qrcode;
    Context context;
    private String mtitle;
    private String mtip;
    View.OnClickListener listenner;
    /**
     * Both are color resource ids, turned into colors by getResources().getColor in initView, so a
     * raw ARGB value passed in their place fails the resource lookup.
     */
    private int affirmColor = R.color.main_color ;
    private int cancelColor = R.color.text_black ;
    /**
     * The inflated layout must hold dialog_title, dialog_tip, confirm_btn, cancel_btn and divier,
     * because initView uses each view without a null check.
     */
    int layoutRes;
    /**
     * Null keeps the label defined in the layout; any non-null string, even an empty one, replaces
     * it.
     */
    private String btnRight;
    private String btnLeft;
    /**
     * Defaults to true and is changed only by the constructor that takes a boolean; initView reads
     * it to set the cancel button's visibility and both cancel modes.
     */
    private boolean isCanCancle=true;

    /**
     * Leaves title and tip null: the title is hidden and the tip is empty. The one-argument
     * constructor leaves layoutRes 0, which setContentView cannot inflate.
     */
    public CustomDialog(Context context, int layoutRes) {
        super(context);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int theme,int layoutRes, String mtitle, String mtip,boolean isCanCancle,View.OnClickListener listenner) {
        super(context, theme);
        this.context = context;
        this.layoutRes = layoutRes;
        this.mtitle = mtitle;
        this.mtip = mtip;
        this.isCanCancle = isCanCancle;
        this.listenner = listenner;
    }

    public CustomDialog(Context context, int theme, int layoutRes, String mtitle, String mtip, int affirmColor,int cancelColor,View.OnClickListener listenner) {
        super(context, theme);
        this.context = context;
        this.layoutRes = layoutRes;
        this.mtitle = mtitle;
        this.mtip = mtip;
        this.affirmColor = affirmColor;
        this.cancelColor = cancelColor;
        this.listenner = listenner;
        // This false lasts only until onCreate: isCanCancle stays true with this constructor, so
        // initView switches outside-touch cancel back on.
        setCanceledOnTouchOutside(false);
    }

    public CustomDialog(Context context, int theme, int layoutRes, String mtitle, String mtip,View.OnClickListener listenner) {
        super(context, theme);
        this.context = context;
        this.layoutRes = layoutRes;
        this.mtitle = mtitle;
        this.mtip = mtip;
        this.listenner = listenner;
        setCanceledOnTouchOutside(false);
    }

    public CustomDialog(Context context, int theme, int layoutRes, String mtitle, String mtip, String btnRIght,View.OnClickListener listenner) {
        super(context, theme);
        this.context = context;
        this.layoutRes = layoutRes;
        this.mtitle = mtitle;
        this.mtip = mtip;
        this.btnRight = btnRIght;
        this.listenner = listenner;
        setCanceledOnTouchOutside(false);
    }

    public CustomDialog(Context context, int theme, int layoutRes, String mtitle, String mtip, String btnRight,String btnLeft,int affirmColor,int cancelColor,View.OnClickListener listenner) {
        super(context, theme);
        this.context = context;
        this.layoutRes = layoutRes;
        this.mtitle = mtitle;
        this.mtip = mtip;
        this.btnRight = btnRight;
        this.btnLeft =btnLeft;
        this.affirmColor =affirmColor;
        this.cancelColor =cancelColor;
        this.listenner = listenner;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initView, since findViewById finds nothing until the
        // layout is inflated.
        setContentView(layoutRes);
        initView(mtitle,mtip);
    }


    private void initView(String mtitle,String mtip){
        title = (TextView) findViewById(R.id.dialog_title);
        tip = (TextView) findViewById(R.id.dialog_tip);

        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);

        divier = findViewById(R.id.divier);

        if(btnLeft!=null){
            cancelBtn.setText(btnLeft);
        }

        if(btnRight!=null){
            confirmBtn.setText(btnRight);
        }

        confirmBtn.setTextColor(context.getResources().getColor(affirmColor));
        cancelBtn.setTextColor(context.getResources().getColor(cancelColor));
        // A null or empty title hides the view; a whitespace title stays visible.
        if(TextUtils.isEmpty(mtitle)) {
            title.setVisibility(View.GONE);
        }

        title.setText(mtitle);
        tip.setText(mtip);
        confirmBtn.setOnClickListener(listenner);
        // This dismissing listener is kept only when isCanCancle is true; the branch below clears
        // it otherwise.
        cancelBtn.setOnClickListener(this);

        if(!isCanCancle){
            cancelBtn.setOnClickListener(null);
            cancelBtn.setVisibility(View.GONE);
            divier.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }else{
            cancelBtn.setOnClickListener(this);
            cancelBtn.setVisibility(View.VISIBLE);
            divier.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
    }

    /**
     * Works only after show() has run onCreate, since cancelBtn is null before that. It replaces
     * the dismissing listener, so the new listener must dismiss the dialog itself if needed. It
     * also leaves the button hidden when cancelling is off.
     */
    public void setCancelBtnOnclick(View.OnClickListener listener){
        cancelBtn.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Only cancel_btn is handled here; the confirm button never reaches this method because it
        // carries the caller's listener.
        switch (v.getId()){
            case R.id.cancel_btn:
                this.dismiss();
                break;
        }
    }
}
