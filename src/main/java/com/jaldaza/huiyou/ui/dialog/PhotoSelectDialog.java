/*
 * Bottom sheet offering the camera or the album as a photo source. showWithListener stores the
 * callback and then shows the sheet under a fixed tag, and initViews routes the camera, album,
 * cancel and layout views to the single onClick. Camera and album call the listener and close the
 * sheet, while cancel and the layout view close it without a callback.
 */
package com.jaldaza.huiyou.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qlkj.shoper.R;

/**
 * 描述：选择拍摄底部弹层
 */
public class PhotoSelectDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Kept only in memory, so it is lost when the system recreates the fragment; camera and album
     * taps then do nothing and the sheet stays open, because the dismissal sits inside the null
     * check.
     */
    private PhotoSelectListener listener;

    private final String tag = "goods_sku";

    public void showWithListener(FragmentManager manager, PhotoSelectListener listener) {
        this.listener = listener;

        showDialog(manager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommonBottomDialogStyle_anim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo_select, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        view.findViewById(R.id.tv_dialog_photo_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_photo_album).setOnClickListener(this);
        view.findViewById(R.id.bt_dialog_cancel).setOnClickListener(this);
        // The iv_dialog_layout view closes the sheet the same way as the cancel button.
        view.findViewById(R.id.iv_dialog_layout).setOnClickListener(this);
    }

    public void showDialog(FragmentManager manager) {
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_photo_camera:
                if (listener != null) {
                    listener.onCamera();
                    // Dismissed after the callback, so the listener runs while the fragment is
                    // still attached.
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.tv_dialog_photo_album:
                if (listener != null) {
                    listener.onAlbum();
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.bt_dialog_cancel:
            case R.id.iv_dialog_layout:
                dismissAllowingStateLoss();
                break;
        }
    }

    public interface PhotoSelectListener {

        void onCamera();

        void onAlbum();

    }

}
