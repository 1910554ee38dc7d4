/*
 * Bottom sheet offering the camera or the album, built on the same dialog_photo_select layout as
 * PhotoSelectDialog. The listener comes from showWithListener or setListener, and onClick forwards
 * camera and album taps to it. Every tap on a registered view, cancel included, ends in dismissal.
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
public class SelectPhotoDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Memory-only, so it is null after the system recreates the fragment; taps then just close the
     * sheet.
     */
    private PhotoChooseListener listener;

    private final String tag = "select_photo";

    public void showWithListener(FragmentManager manager, PhotoChooseListener listener) {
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
        // Unlike PhotoSelectDialog, the iv_dialog_layout view is not wired here, so tapping it
        // does not reach onClick.
        view.findViewById(R.id.bt_dialog_cancel).setOnClickListener(this);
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
                }
                break;
            case R.id.tv_dialog_photo_album:
                if (listener != null) {
                    listener.onAlbum();
                }
                break;
            default:
                break;
        }

        // Reached for every registered view, so cancel needs no case of its own and a missing
        // listener still closes the sheet.
        dismissAllowingStateLoss();
    }

    /**
     * Replaces the callback at any time, including after the sheet is shown; onClick reads the
     * field when the tap happens.
     */
    public void setListener(PhotoChooseListener listener) {
        this.listener = listener;
    }

    public interface PhotoChooseListener {

        void onCamera();

        void onAlbum();

    }

}
