/*
 * Shows the user's avatar, nickname and mobile number and lets the user change the avatar, edit
 * the nickname or bind a phone. Changing the avatar runs a chain of screens: a photo dialog, a
 * permission request, the camera or gallery, a square crop, an upload, and then a profile update.
 * The nickname comes back from the nickname screen as an activity result and is sent as a profile
 * update. The nickName and headUrl fields carry values from the moment a request is sent to the
 * view callback, which writes them to UserPrefs only after the server confirms. refreshUserInfo
 * redraws the screen from these fields and the stored mobile.
 */
package com.jaldaza.huiyou.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.dialog.SelectPhotoDialog;
import com.jaldaza.huiyou.ui.user.avatar.AvatarPresenter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.ImageLoader;
import com.obnolix.common.router.PermissionManager;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.ToolbarHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 用户信息页
 */
@Route(path = "/app/user/info")
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, UiCallbacks.CouponCodeView{

    /**
     * Distinct codes let onActivityResult tell camera, crop and gallery results apart.
     */
    private static final int REQUEST_CAMERA = 0x01;
    private static final int REQUEST_CROP = 0x02;
    private static final int REQUEST_GALLERY = 0x04;

    /**
     * 头像
     */
    private ImageView headView;

    /**
     * 昵称
     */
    private TextView nicknameText;

    /**
     * 手机号
     */
    private TextView phoneText;

    /**
     * 箭头图标
     */
    private ImageView phoneArrow;

    /**
     * 相机拍照返回
     */
    private Uri cameraUri;

    /**
     * 图片裁剪返回
     */
    private Uri cropUri;

    /**
     * 保存头像地址
     */
    private String headUrl;

    /**
     * 保存用户名
     */
    private String nickName;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * updateUserInfo and uploadHead cast mBasePresenter to AvatarPresenter, so an override must
     * still return one.
     */
    protected AvatarPresenter buildPresenter() {
        return new AvatarPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initTitleBar() {
        ToolbarHelper helper = new ToolbarHelper(toolbar);
        helper.setTitle(getString(R.string.user_info_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override
    protected void initView() {
        headView = findViewById(R.id.iv_user_head);
        nicknameText = findViewById(R.id.tv_user_nickname);
        phoneText = findViewById(R.id.tv_user_phone_number);
        phoneArrow = findViewById(R.id.iv_user_phone_arrow);
        findViewById(R.id.ll_user_head).setOnClickListener(this);
        findViewById(R.id.ll_user_nickname).setOnClickListener(this);
        findViewById(R.id.ll_user_mobile).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The fields start from stored prefs so refreshUserInfo has values before any edit.
        nickName = UserPrefs.getUserName(this);
        headUrl = UserPrefs.getHeadImageUrl(this);
        refreshUserInfo();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_user_head:
                // 更换头像
                showAvatarChooser();
                break;
            case R.id.ll_user_nickname:
                // 修改昵称
                AppRouter.navigateToNicknameEdit(this, "/app/user/nickname", UserPrefs.getUserName(this), 0);
                break;
            case R.id.ll_user_mobile:
                // 绑定手机号
                if (TextUtils.isEmpty(UserPrefs.getMobile(this))){
                    AppRouter.navigateForResult(this, "/app/user/bind", 0);
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results continue the avatar flow; a cancelled camera, crop or gallery
        // screen stops it.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CAMERA:
                    // 拍照返回
                    cropImage(cameraUri);
                    break;
                case REQUEST_CROP:
                    // 裁剪返回
                    if (cropUri != null){
                        // cropUri is a file URI, so getPath gives a usable file system path for
                        // the upload.
                        uploadHead(new File(cropUri.getPath()));
                    }
                    break;
                case REQUEST_GALLERY:
                    // 相册返回
                    if (data != null){
                        // The gallery returns the picked image's content URI in the result data.
                        cropImage(data.getData());
                    }
                    break;
                default:break;
            }
        }
        // The field is set before the server call so that showNicknameSaved can save the confirmed
        // name.
        // The head URL is read from prefs so the avatar stays unchanged.
        if (resultCode == UserNickNameActivity.RESULT_NICKNAME && data != null){
            nickName = data.getStringExtra(UserNickNameActivity.EXTRA_NICK_NAME);
            updateUserInfo(nickName, UserPrefs.getHeadImageUrl(this), AvatarPresenter.TYPE_NICKNAME);
        }
        // This runs for every nickname result, even one without data, and redraws from the current
        // fields before the server replies.
        if (resultCode == UserNickNameActivity.RESULT_NICKNAME){
            refreshUserInfo();
        }
    }

    /**
     * 更新昵称或者更换头像
     * @param type   1：更改昵称 2：更改头像
     */
    private void updateUserInfo(String nickName, String headUrl, int type) {
        // The call is silently skipped when there is no presenter.
        if (mBasePresenter != null){
            ((AvatarPresenter)mBasePresenter).updateUserInfo(nickName, headUrl, type);
        }
    }


    @Override
    public void showNicknameSaved() {
        // 更新昵称成功
        UserPrefs.saveUserName(this, nickName);
        refreshUserInfo();
    }

    @Override
    public void showAvatarSaved() {
        // 更换头像成功
        UserPrefs.saveHeadImageUrl(this, headUrl);
        refreshUserInfo();
    }

    /**
     * 上传图片到服务器
     */
    private void uploadHead(File file) {
        if (mBasePresenter != null){
            ((AvatarPresenter)mBasePresenter).uploadFace(file);
        }
    }

    @Override
    public void showUploadedImages(List<String> data) {
        // Only the first returned name is used, and an empty or null list is ignored. For example,
        // the name a.jpg gives the server URL from ApiClient.getUrl, followed by img/a.jpg. The
        // stored username is sent along so the nickname stays unchanged.
        if (data != null && data.size() > 0){
            headUrl = ApiClient.getUrl("shop.server.url", R.string.server_url) + "img/" + data.get(0);
            updateUserInfo(UserPrefs.getUserName(this), headUrl, AvatarPresenter.TYPE_AVATAR);
        }
    }

    private void refreshUserInfo() {
        // An empty URL skips the load and keeps whatever image the view already shows; a non-empty
        // one is loaded with the _120x120 suffix.
        if (!TextUtils.isEmpty(headUrl))
        ImageLoader.loadHeadImageWithSuffix(this, headUrl, "_120x120", headView);
        // An empty nickname leaves the current text in place.
        if (!TextUtils.isEmpty(nickName)){
            nicknameText.setText(nickName);
        }
        String mobile = UserPrefs.getMobile(this);
        // Without a stored mobile, a bind prompt and arrow are shown, which matches the click
        // handler navigating only in that case.
        if (TextUtils.isEmpty(mobile)){
            phoneText.setText(getString(R.string.user_bind_phone));
            phoneArrow.setVisibility(View.VISIBLE);
        }else {
            phoneText.setText(mobile);
            phoneArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示头像选择器
     */
    private void showAvatarChooser() {
        SelectPhotoDialog dialog = new SelectPhotoDialog();
        dialog.setListener(new SelectPhotoDialog.PhotoChooseListener() {
            @Override
            public void onCamera() {
                requestCameraPermission();
            }

            @Override
            public void onAlbum() {
                requestGalleryPermission();
            }
        });
        dialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 请求相册选择
     */
    private void requestGalleryPermission() {
        PermissionManager manager = PermissionManager.getInstance();
        // The granted callback is set on the shared manager before the request, so it is in place
        // when the user answers.
        manager.setCallback(new PermissionManager.GrantedCallback() {
            @Override
            public void onGranted() {
                openGallery();
            }
        });
        // The gallery path asks only for storage; the camera path also asks for CAMERA.
        manager.requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求拍照选择
     */
    private void requestCameraPermission() {
        PermissionManager manager = PermissionManager.getInstance();
        manager.setCallback(new PermissionManager.GrantedCallback() {
            @Override
            public void onGranted() {
                takePhoto();
            }
        });
        manager.requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * 跳转到相册页
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 跳转到拍照页
     */
    private void takePhoto() {
        // The photo always goes to the same file in the external cache. An old copy is deleted and
        // the file recreated before each shot; an IOException is only printed and the capture
        // still starts.
        File image = new File(getExternalCacheDir(), "head_image.jpg");
        try {
            if (image.exists()){
                image.delete();
            }
            image.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // From Android N on, passing a file URI to another app throws FileUriExposedException, so
        // a FileProvider URI under the package name plus .fileProvider is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", image);
        }else {
            cameraUri = Uri.fromFile(image);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 以正方形的方式裁剪图片
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Read permission lets the crop app open content URIs from the gallery or the
        // FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1 by 1 aspect ratio makes the crop square.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The crop writes to a fixed file in external storage, and cropUri is kept so the
        // REQUEST_CROP branch can upload it.
        cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image_output.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        startActivityForResult(intent, REQUEST_CROP);
    }

}
