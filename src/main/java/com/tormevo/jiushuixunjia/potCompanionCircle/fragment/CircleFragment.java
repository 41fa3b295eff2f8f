/*
 * Shows the circle page and a centred popup that the camera button opens. onCreateView inflates
 * the layout and binds the two view fields. It then builds the popup in initData before
 * initOnClick attaches listeners, because those listeners use the popup and window attributes that
 * initData creates. Opening the popup sets the activity window's alpha to 0. The confirm button
 * and any dismissal of the popup set it back to 1.
 */
package com.tormevo.jiushuixunjia.potCompanionCircle.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class CircleFragment extends Fragment {

    private View view;
    RelativeLayout lin_circle; // 圈页面布局
    ImageView iv_camera; // fragment按钮
    private WindowManager.LayoutParams attributes; // 设置页面透明
    private PopupWindow popup_upgrade; // 更新弹框
    private View inflate_upgrade; // 更新弹框页面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_circle, container, false);
        // Binding has to come before initOnClick, which sets a listener on iv_camera and shows the
        // popup anchored to lin_circle.
        ButterKnife.bind(this, view);
        initData();
        initOnClick();
        return view;
    }

    private void initData() {
        // The one attributes object is changed and reapplied to the window on every show and
        // dismiss, so all three listeners share it.
        attributes = getActivity().getWindow().getAttributes();
        // 更新弹框
        inflate_upgrade = LayoutInflater.from(getContext()).inflate(R.layout.popup_upgrade, null, false);
        popup_upgrade = new PopupWindow(inflate_upgrade, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popup_upgrade.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable and outside-touchable, with a non-null background, let a tap outside or the
        // back key close the popup; that runs the dismiss listener, which restores alpha.
        popup_upgrade.setFocusable(true);
        popup_upgrade.setOutsideTouchable(true);
    }

    private void initOnClick() {
        // 圈按钮
        iv_camera.setOnClickListener(v -> {
            attributes.alpha = 0;
            getActivity().getWindow().setAttributes(attributes);
            popup_upgrade.showAtLocation(lin_circle, Gravity.CENTER, 0, 0);
        });
        inflate_upgrade.findViewById(R.id.tv_affirm).setOnClickListener(v -> {
            attributes.alpha = 1;
            getActivity().getWindow().setAttributes(attributes);
            popup_upgrade.dismiss();
        });
        popup_upgrade.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);
                popup_upgrade.dismiss();
            }
        });
    }
}
