/*
 * Shows an invitation QR code in a dialog. showDialog shows the fragment and starts loadQrCode,
 * which builds a share address carrying the stored user id and encodes it on an RxJava io thread
 * into a bitmap with the launcher icon as its logo. The bitmap is delivered on the main thread to
 * the image view. A tap on the root layout dismisses the dialog, and if the view or the bitmap is
 * missing when the result arrives, the dialog dismisses instead of showing it.
 */
package com.jaldaza.huiyou.ui.dialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaldaza.huiyou.YxApplication;
import com.qlkj.shoper.R;
import com.obnolix.common.router.UserPrefs;

public class QrCodeDialog extends DialogFragment {

    private final String tag = "confirm";

    /**
     * Set in onCreateView and read by loadQrCode's consumer on the main thread; a null value there
     * makes the dialog close.
     */
    private ImageView qrCodeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommonBottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_qr_code, container, false);

        qrCodeView = view.findViewById(R.id.iv_dialog_qr_code);
        view.findViewById(R.id.rl_dialog_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // A dialog the system recreated is not shown through showDialog.
        if (savedInstanceState != null) {
            loadQrCode();
        }

        return view;
    }

    public void showDialog(FragmentManager manager) {
        // show only schedules the fragment transaction; the encoding runs on an io thread, and the
        // view set in onCreateView is checked only once the result is posted back to the main
        // thread.
        super.show(manager, tag);

        loadQrCode();
    }

    private void loadQrCode() {
        //创建一个被观察者
        ObservableOnSubscribe<Bitmap> subscribe = new ObservableOnSubscribe<Bitmap>() {

            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                Bitmap logoBitmap = BitmapFactory.decodeResource(YxApplication.getAppContext()
                        .getResources(), R.mipmap.ic_launcher);

                // The user id is the query parameter, read from UserPrefs each time the code is
                // generated.
                String shareUrl = "https://m.mall.example/inviteRegister/index.html?id="
                        + UserPrefs.getUserId(YxApplication.getContext());

                // The side length is 150dp converted to pixels for the device density, and the
                // launcher bitmap decoded above is passed as the logo.
                Bitmap bitmap = cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(shareUrl,
                        com.obnolix.common.ui.DensityUtils.dp2px(YxApplication.getAppContext(),
                                150.0F), Color.parseColor("#000000"), logoBitmap);

                emitter.onNext(bitmap);
            }
        };

        // subscribeOn moves the subscribe body, with its resource decode and encoding, onto the io
        // scheduler, and observeOn posts the bitmap to the main thread because views may only be
        // touched there.
        Observable.create(subscribe)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        // A null view or bitmap leaves nothing to display, so the dialog closes
                        // rather than showing an empty frame.
                        if (qrCodeView != null
                                && bitmap != null) {
                            qrCodeView.setImageBitmap(bitmap);
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }

}
