/*
 * Lets the user replace their profile picture, starting from the current one loaded from the
 * "headUrl" extra into a square preview as wide as the screen. The user picks the camera or the
 * gallery as the source. Either image then goes through the system crop activity at 1:1 and
 * 250×250. The cropped bitmap is shown, compressed to JPEG, Base64-encoded and uploaded with the
 * "userId" extra through the NetUtil Retrofit helper. The reply reaches onSuccess and then
 * dataDeal, which saves the returned picture URL in preferences.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.LoginResultDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.listener.OnResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import retrofit2.Call;

public class PersonalDataChangeTouxiangActivity extends Activity implements View.OnClickListener, OnResponseListener, OnObjectResponseListener {

    private ImageView ivFanhui;                             //返回按钮
    private ImageView ivPoint;

    private Uri imageUri = null;
    private String imagePath = "";
    private ImageView image;
    private Bitmap imageBitmap = null;
    /**
     * Holds the cropped bitmap taken from the crop result; summitHead reads this field rather than
     * a parameter, so it must be assigned before summitHead runs.
     */
    private Bitmap bitmap;
    private Bitmap bitmap2;

    private String imageString = "";                  //保存用户头像的字符串

    private int resultCodeToPersonalDataActivity = 0;

    String URLIMG;
    private String headUrl;

    private String userId;
    /**
     * Display width in pixels, filled by getScreenWidth and used by setImageSize for both sides of
     * the preview.
     */
    private int screenWidth;

    private ImageLoader imageLoader;

    private LinearLayout llChooseWay;
    private TextView tvTakePicture;
    private TextView tvPhotoAlbum;
    private TextView tvCancel;

    /**
     * Set only on the camera path, to the captured file, so that file can be deleted once the crop
     * result arrives; it stays null after gallery picks, which skips the delete.
     */
    private File tempFile;


    // 声明request codes
    private static final int PHOTO_REQUEST_CAMERA = 1;//拍照
    /**
     * The three request codes 1, 2 and 3 let onActivityResult tell camera, gallery and crop
     * replies apart, so they must stay distinct.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;//从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    // 声明file paths
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private String headImgPath;//头像路径

    /**
     * Both are fetched again on each upload in getData from the NetUtil singleton.
     */
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data_change_touxiang);
        // findView must run first because setImageSize reads the image view's layout params, and
        // setImageSize in turn needs screenWidth from getScreenWidth.
        findView();
        getUserIdAndHeadUrl();
        getScreenWidth();
        setImageSize();
        imageLoader = ImageLoader.getInstance();
        // Shows the existing picture before any change is made.
        imageLoader.displayImage(headUrl,image);

        ivFanhui.setOnClickListener(this);
        ivPoint.setOnClickListener(this);
        tvTakePicture.setOnClickListener(this);
        tvPhotoAlbum.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        ivPoint = (ImageView) findViewById(R.id.iv_point);
        image = (ImageView) findViewById(R.id.image);
        llChooseWay = (LinearLayout) findViewById(R.id.ll_choose_way);
        tvTakePicture = (TextView) findViewById(R.id.tv_takePicture);
        tvPhotoAlbum = (TextView) findViewById(R.id.tv_photoAlbum);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

    }

    /**
     * userId is sent with the upload; headUrl only seeds the preview.
     */
    public void getUserIdAndHeadUrl() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        headUrl = intent.getStringExtra("headUrl");
    }

    public void getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * The cast requires the image view to sit directly in a LinearLayout; width and height both
     * take screenWidth, so a 1080 px wide display gives a 1080×1080 preview.
     */
    public void setImageSize() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth;
        image.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                // Result code 1 is reported to the caller whether or not the picture was changed.
                setResult(1);
                finish();
                break;

            case R.id.iv_point:
                // The chooser panel opens only when external storage is mounted, because the
                // camera path writes its photo there.
                if((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
                    llChooseWay.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "没有存储卡", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_takePicture:
                camera();
                llChooseWay.setVisibility(View.GONE);
                break;

            case R.id.tv_photoAlbum:
                gallery();
                llChooseWay.setVisibility(View.GONE);
                break;

            case R.id.tv_cancel:
                llChooseWay.setVisibility(View.GONE);
                break;
        }
    }

    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a fixed file in the external storage root; onActivityResult
        // rebuilds the same path from PHOTO_FILE_NAME for the crop step, so both must name the
        // same file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Gallery replies are cropped whenever data is non-null. Camera replies need RESULT_OK and
        // mounted storage, since their image is on disk rather than in data.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的Uri
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
            // 从相机返回的数据
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);

                crop(Uri.fromFile(tempFile));

            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                        .show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            try {
                // The crop was requested with return-data, so the bitmap arrives in the "data"
                // extra; it is shown first and then uploaded by summitHead, which reads this
                // field.
                bitmap = data.getParcelableExtra("data");
                image.setImageBitmap(bitmap);

                summitHead();

                // The camera file is removed only after summitHead returns; tempFile is not reset
                // here, so it keeps pointing at that path.
                if (tempFile != null) {
                    tempFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Requests a square crop scaled to 250×250 pixels and returned inline as a bitmap; the
        // result comes back with request code 3.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG"); //输出图片格式
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        // 裁剪图片的请求码

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * Compresses bitmap as JPEG at quality 100 into memory, Base64-encodes the bytes with DEFAULT
     * flags (which insert line breaks) and passes the text to getData. A null bitmap only logs,
     * and nothing is sent.
     */
    public void summitHead() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap == null) {
            Log.e("bitmap====", "我是空值");
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.flush();
                out.close();
                byte[] encode = Base64.encode(out.toByteArray(), Base64.DEFAULT);
                String imgString = new String(encode);
                getData(imgString);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Registers this activity as NetUtil's object listener before issuing the call, so the reply
     * is delivered to onSuccess here.
     */
    public void getData(String imgString){
        mNetUtil = NetUtil.getInstance();

        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);

        Call<String> call = mRequestApi.changeHeadImage(userId, imgString);
        mNetUtil.httpRequest(this, call);

    }

    /**
     * Posts the same upload over AsyncHttpClient to Constant.url2 with servletName, userId and
     * imgstring; its reply handling matches dataDeal.
     */
    public void changeHeadImage(String imgString) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("servletName", "changes");
        params.put("userId", userId);
        params.put("imgstring", imgString);

        client.post(Constant.url2,params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    Gson gson = new Gson();
                    LoginResultDomain loginResultDomain = gson.fromJson(content, LoginResultDomain.class);
                    if (loginResultDomain.getErrCode().equals("0")){
                        String pic = loginResultDomain.getData().getDtUserInfo().getSTU_PIC();
                        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                        preferences.edit().putString("pic",pic).apply();
                        Toast.makeText(PersonalDataChangeTouxiangActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(PersonalDataChangeTouxiangActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
                    }

                    }catch (Exception e){
                    Toast.makeText(PersonalDataChangeTouxiangActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(PersonalDataChangeTouxiangActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSuccess(String type, String code, String response) {
    // Only the changes endpoint with code "0" is handled; any other type or code is dropped
    // without a message.
    if (type.equals("interface/jsonajax.aspx?servletName=changes")){
        if (code.equals("0")){
            dataDeal(response);
        }
       }
    }

    @Override
    public void onFail(String exceptionMessage) {

    }

    /**
     * Parses the reply as LoginResultDomain. With ErrCode "0", the new picture URL from
     * Data.DtUserInfo.STU_PIC is stored under "pic" in the "userInfo" preferences.
     */
    @Override
    public void dataDeal(String data) {
        try {
            Gson gson = new Gson();
            LoginResultDomain loginResultDomain = gson.fromJson(data, LoginResultDomain.class);
            if (loginResultDomain.getErrCode().equals("0")){
                String pic = loginResultDomain.getData().getDtUserInfo().getSTU_PIC();
                SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                preferences.edit().putString("pic",pic).apply();
                Toast.makeText(PersonalDataChangeTouxiangActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();

            }else {
                Toast.makeText(PersonalDataChangeTouxiangActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){
            Toast.makeText(PersonalDataChangeTouxiangActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
        }
    }
}
