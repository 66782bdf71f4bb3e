/*
 * Profile editing screen: it shows the user's avatar and lets them replace it or change their
 * nickname. The avatar URL is built from the account and avatar name stored in preferences.
 * Picking an image opens ImagePicker's grid; the first image returned is stored in imageItem, and
 * the upload presenter is started. Both presenters read their input back through the IProfileView
 * getters and report through uploadSuccess or showErroInfo, so imageItem must be set before any
 * upload begins. Before the picker opens, storage permissions are checked; if they are missing, an
 * explanation dialog is shown whose confirm button opens the picker anyway.
 */
package com.jallatec.hdxw.mvp.profile;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.hdxw.R;
import com.jallatec.hdxw.base.BaseAppCompatActivity;
import com.jallatec.hdxw.base.GlideImageLoader;
import com.jallatec.hdxw.common.Urls;
import com.jallatec.hdxw.mvp.profile.presenter.IProfilUploadPotraitPresenter;
import com.jallatec.hdxw.mvp.profile.presenter.IProfileModifyNickNamePresenter;
import com.jallatec.hdxw.mvp.profile.presenter.ProfileModifyNickNamePresenterImpl;
import com.jallatec.hdxw.mvp.profile.presenter.ProfileUploadPotraitPresenterImpl;
import com.jallatec.hdxw.mvp.profile.view.IProfileView;
import com.jallatec.hdxw.utils.ImgUtils;
import com.jallatec.hdxw.utils.PrefsUtil;
import com.jallatec.hdxw.utils.Toa;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 修改头像
 */
public class ProfileActivity extends BaseAppCompatActivity implements View.OnClickListener, IProfileView {
    /**
     * Shared picker instance, given a Glide-based loader in setUpView before the grid is ever
     * opened.
     */
    private ImagePicker mImgPicker;
    private ImageView mPotrait;
    private EditText mEditProfile;
    private Button mModifyNickname;

    private IProfileModifyNickNamePresenter mProfilePresenter;
    private IProfilUploadPotraitPresenter mUploadPotraitPresenter;

    /**
     * Null until an image is picked. getFileName and getUploadFile read it.
     */
    private ImageItem imageItem;//上传图片

    /**
     * Request code checked in onActivityResult to recognise the picker's answer.
     */
    private static final int IMAGE_PICKER = 100;

    //权限提示dialog
    private Dialog downloadDialog;

    //所需要的所有权限信息
    private final static String[] permission = {READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE};

    @Override
    protected void setUpContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile, "信息编辑", 1);
        // Both presenters receive this activity as their view.
        mProfilePresenter = new ProfileModifyNickNamePresenterImpl(this);
        mUploadPotraitPresenter = new ProfileUploadPotraitPresenterImpl(this);
    }

    @Override
    protected void setUpView(Bundle savedInstanceState) {
        mImgPicker = ImagePicker.getInstance();
        mImgPicker.setImageLoader(new GlideImageLoader());

        mPotrait = findViewById(R.id.profile_image);
        mEditProfile = findViewById(R.id.et_edit_profile);
        mModifyNickname = findViewById(R.id.btn_modify);

        mPotrait.setOnClickListener(this);
        mModifyNickname.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        PrefsUtil prefsUtil = PrefsUtil.getInstance(this);
        // URL is QUERY_HEADER, then the account, a slash and the stored avatar file name.
        ImgUtils.showCircleImg(this, Urls.QUERY_HEADER +
                prefsUtil.getString("key_account") + "/" + prefsUtil.getString("key_potrait"), mPotrait);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_image:
                if (isPermissionGranted(this)) {
                    startActivityForResult(new Intent(this, ImageGridActivity.class), IMAGE_PICKER);
                } else {
                    showPermissionsDialog();
                }

                break;
            case R.id.btn_modify:
                mProfilePresenter.modifyNickName();
                break;
            // btn_update and btn_not_update belong to the permission dialog's view, which also
            // uses this listener. The confirm button opens the picker without requesting any
            // permission.
            case R.id.btn_update:
                startActivityForResult(new Intent(this, ImageGridActivity.class), IMAGE_PICKER);
                downloadDialog.dismiss();
                break;
            case R.id.btn_not_update:
                downloadDialog.dismiss();
                break;
        }
    }

    /**
     * Below Android 6.0 permissions are granted at install time, so this returns true. Otherwise
     * it returns false at the first permission that is not granted.
     */
    public static boolean isPermissionGranted(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String aPermission : permission) {
                int checkPermission = ContextCompat.checkSelfPermission(activity, aPermission);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 无相册和相机权限， 权限授与dialog
     */
    private void showPermissionsDialog() {
        // Each call inflates a fresh view and builds a new dialog, replacing the one held in
        // downloadDialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_download_notify, null);
        downloadDialog = new AlertDialog.Builder(this, R.style.style_no_frame_dialog).create();
        downloadDialog.setCanceledOnTouchOutside(false);
        TextView tvDownloadDesc = view.findViewById(R.id.tv_func_desc);
        tvDownloadDesc.setText("相机-相册权限说明：经授权,我们会在您使用头像等对应服务时使用相册和相机权限。");
        Button btn_download = view.findViewById(R.id.btn_update);
        Button btn_ignore = view.findViewById(R.id.btn_not_update);
        btn_download.setOnClickListener(this);
        btn_ignore.setOnClickListener(this);
        downloadDialog.show();
        // The custom view is put into the dialog's window only after show().
        downloadDialog.getWindow().setContentView(view);
    }

    @Override
    public String getFileName() {
        String path = imageItem.path;
        // Keeps the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg". A path with
        // no slash gives -1 + 1 = 0, which is the whole path.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    @Override
    public File getUploadFile() {
        return new File(imageItem.path);
    }

    @Override
    public String getNickname() {
        return mEditProfile.getText().toString();
    }

    @Override
    public void uploadSuccess(String path) {
        // Saves the new avatar name first, so the rebuilt URL below points to the uploaded image.
        PrefsUtil.getInstance(this).saveString("key_potrait", path);
        PrefsUtil prefsUtil = PrefsUtil.getInstance(this);
        ImgUtils.showCircleImg(this, Urls.QUERY_HEADER +
                prefsUtil.getString("key_account") + "/" +
                prefsUtil.getString("key_potrait"), mPotrait);
    }

    @Override
    public void showErroInfo(String errInfo) {
        // Blank or whitespace-only messages are not shown; errInfo itself must not be null.
        if (!TextUtils.isEmpty(errInfo.trim())) {
            Toa.showShort(this, errInfo);
        }
    }

    /**
     * @param data        选中的图片数据
     * @param requestCode 请求值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result code is handled, so a cancelled pick shows nothing. With
        // that code, missing data or another request code gives a no-image toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first selected image is uploaded.
                imageItem = images.get(0);
                mUploadPotraitPresenter.upload();
            } else {
                Toa.showShort(this, "没有选中图片");
            }
        }
    }

    @Override
    public Context getTag() {
        return this;
    }
}
