/*
 * A FrameLayout that inflates a fixed title layout into itself and keeps its back button, left and
 * right text buttons and center title in public fields. All three constructors call initView, so
 * the fields are filled before any setter runs, and the back button starts with a
 * FinishActivityClickListener until setBackClick replaces it. The setTitle overloads show the back
 * button with the title; setTitleOnly hides everything but the title.
 */
package com.velviria.talvavan.login.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

import ui.toast.FinishActivityClickListener;

public class LoginTitleBar extends FrameLayout {
    
    public ImageButton leftBackBtn;
    public Button leftTextBtn;
    public Button rightTextBtn;
    public TextView centerTextTv;

    public LoginTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoginTitleBar(Context context) {
        super(context);
        initView();
    }
    
    
    /**
     * Final because the constructors call it: an override would run before a subclass's own fields
     * were initialized.
     */
    public final void initView(){
        // Passing this as the root attaches the inflated views as children, which is what lets the
        // findViewById calls below find them.
        inflate(getContext(), R.layout.talvavan_title_layout,this);
        final Context mContext = getContext();
        leftBackBtn = findViewById(R.id.talvavan_login_left_back_btn);
        leftBackBtn.setOnClickListener(new FinishActivityClickListener(mContext));
        leftTextBtn = findViewById(R.id.talvavan_login_left_text_btn);
        rightTextBtn = findViewById(R.id.talvavan_login_right_text_btn);
        centerTextTv = findViewById(R.id.talvavan_login_center_text_tv);
    }

    public ImageButton getLeftBackBtn() {
        return leftBackBtn;
    }

    public Button getLeftTextBtn() {
        return leftTextBtn;
    }

    public Button getRightTextBtn() {
        return rightTextBtn;
    }

    public TextView getCenterTextTv() {
        return centerTextTv;
    }

    /**
     * Swapping a field does not move any view in the layout; later visibility and text calls act
     * on whatever object the field now holds.
     */
    public void setLeftBackBtn(ImageButton leftBackBtn) {
        this.leftBackBtn = leftBackBtn;
    }

    public void setLeftTextBtn(Button leftTextBtn) {
        this.leftTextBtn = leftTextBtn;
    }

    public void setRightTextBtn(Button rightTextBtn) {
        this.rightTextBtn = rightTextBtn;
    }

    public void setCenterTextTv(TextView centerTextTv) {
        this.centerTextTv = centerTextTv;
    }

    public void setBackClick(OnClickListener onClickListener){
        leftBackBtn.setOnClickListener(onClickListener);
    }


    /**
     * Each argument is View.VISIBLE, INVISIBLE or GONE, applied in order to the back button, left
     * text button, center title and right text button.
     */
    public final void setTitleBarVisibility(int backVisibility,int leftTextVisibility,int centerTextVisibility,int rightTextVisibility){
        leftBackBtn.setVisibility(backVisibility);
        leftTextBtn.setVisibility(leftTextVisibility);
        centerTextTv.setVisibility(centerTextVisibility);
        rightTextBtn.setVisibility(rightTextVisibility);
    }

    public void setTitleOnly(String title){
        setTitleBarVisibility(View.GONE,View.GONE,View.VISIBLE,View.GONE);
        centerTextTv.setText(title);
    }

    public void setTitle(String title){
        setTitleBarVisibility(View.VISIBLE,View.GONE,View.VISIBLE,View.GONE);
        centerTextTv.setText(title);
    }

    public void setTitleOnly(int titleId){
        setTitleBarVisibility(View.GONE,View.GONE,View.VISIBLE,View.GONE);
        centerTextTv.setText(titleId);
    }

    public void setTitle(int titleId){
        setTitleBarVisibility(View.VISIBLE,View.GONE,View.VISIBLE,View.GONE);
        centerTextTv.setText(titleId);
    }
}
