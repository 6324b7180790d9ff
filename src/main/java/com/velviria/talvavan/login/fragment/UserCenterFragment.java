/*
 * Personal-centre screen whose header shows either the logged-in user's avatar and nickname or the
 * logged-out tips, based on the token check in refreshUserInfo. refreshUserInfo runs once the
 * views are bound in onViewCreated and again in onRestart. Each run updates isLoggedIn, which
 * onClick later reads to choose between opening the profile and opening login. Navigation goes
 * through the ILoginMsgClick captured from LoginMsgHandler when the view is created.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import imageloader.ImageLoaderManager;

import mmc.image.GlideImageLoader;

/**
 * 个人中心
 */
public class UserCenterFragment extends BaseLoginFragment implements View.OnClickListener {
    public RelativeLayout loginLayout; // 登录
    public ImageView avatarImg; // 头像
    public TextView nameText; // 昵称
    public TextView tipText; // 提示语
    public TextView tipText2; // 提示语2
    public FrameLayout orderLayout; // 订单

    /**
     * Starts true and is overwritten by each refreshUserInfo call; onClick uses the value from the
     * most recent refresh, not a fresh token check.
     */
    public boolean isLoggedIn = true; // 是否登录
    /**
     * Taken from LoginMsgHandler in onViewCreated; when it is null, taps on the header and on
     * orders do nothing.
     */
    public ILoginMsgClick msgClick;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.talvavan_personal_frag, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        msgClick = LoginMsgHandler.getInstance().msgClick;

        titleBar.setTitle(R.string.talvavan_login_login_user_center);

        // 登录布局
        loginLayout = (RelativeLayout) view.findViewById(R.id.talvavan_user_center_login_layout);
        loginLayout.setOnClickListener(this);
        avatarImg = (ImageView) view.findViewById(R.id.talvavan_user_center_img);
        nameText = (TextView) view.findViewById(R.id.talvavan_user_center_name);
        tipText = (TextView) view.findViewById(R.id.talvavan_user_center_tip);
        tipText2 = (TextView) view.findViewById(R.id.talvavan_user_center_tip2);

        orderLayout = (FrameLayout) view.findViewById(R.id.talvavan_user_center_order_layout);
        orderLayout.setOnClickListener(this);

        // Runs after every view is bound, because refreshUserInfo writes to all of them.
        refreshUserInfo();
    }

    public final void refreshUserInfo() {
        // 刷新用户信息
        isLoggedIn = LoginMsgHandler.getInstance().isTokenValid();
        if (isLoggedIn) {
            nameText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            tipText2.setVisibility(View.GONE);

            // The default avatar is set first, so it stays when the user has no avatar URL; the
            // same drawable is also passed to the loader for the URL load.
            avatarImg.setImageResource(R.drawable.talvavan_login_user_img);

            TalvavanUserInFo user = LoginMsgHandler.getInstance().userInfo;
            // With a valid token but no cached user info, the name view stays visible and keeps
            // whatever text it already had.
            if (null != user) {
                String vatar = user.getAvatar();
                if (!TextUtils.isEmpty(vatar)) {
                    // 图片加载器按需创建
                    ImageLoaderManager manager = ImageLoaderManager.Holder.INSTANCE;
                    GlideImageLoader imageLoader = manager.imageLoader;
                    // The shared manager's loader is created on first use and stored back, so
                    // later refreshes reuse it.
                    if (imageLoader == null) {
                        imageLoader = new GlideImageLoader();
                        manager.imageLoader = imageLoader;
                    }
                    imageLoader.loadUrlImageToRound(getActivity(), avatarImg, vatar, R.drawable.talvavan_login_user_img);
                }
                String name = user.getNickName();
                if (!TextUtils.isEmpty(name)) {
                    nameText.setText(name);
                } else {
                    // An empty nickname shows fixed placeholder text instead of an empty view.
                    nameText.setText("暂未设置昵称");
                }
            }
        } else {
            avatarImg.setImageResource(R.drawable.talvavan_login_user_img);
            nameText.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            tipText2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == loginLayout) {
            if (null != msgClick) {
                if (isLoggedIn) {
                    msgClick.goProfile(getActivity(), false);
                } else {
                    msgClick.goLogin(getActivity());
                }
            }

        } else if (v == orderLayout && null != msgClick) {
            msgClick.goUserOrder(getActivity());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onRestart() {
        // Re-reads the login state so that isLoggedIn and the header match the current token.
        refreshUserInfo();
    }

}
