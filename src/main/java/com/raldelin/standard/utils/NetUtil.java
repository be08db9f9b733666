/*
 * Wraps Retrofit for string-bodied HTTP calls against one configurable base address. setBaseUrl
 * records the address and clears the shared instance, and getInstance lazily rebuilds both the
 * singleton and the static retrofit from it. A Call<String> built from retrofit is passed, after a
 * listener is registered on the singleton, to httpRequest or httpRequest1. These report the body
 * together with a request key made by stripping the base address from the request URL. Two helpers
 * turn a local path into an upload body and copy a response body to a file.
 */
package com.raldelin.standard.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.raldelin.standard.Constant;
import com.raldelin.standard.listener.OnDownloadListener;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.listener.OnResponseListener;
import com.raldelin.standard.listener.OnTwoCanResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * NetUtil retrofit2对网络请求的封装
 */

public class NetUtil {

    /**
     * Base address shared by retrofit and by the key stripping in the request methods; setBaseUrl
     * replaces it.
     */
    private static String url = "http://app.example/";//正式环境POST
    /**
     * Public and static; setBaseUrl resets it to null, and it is rebuilt only when getInstance
     * creates a new singleton.
     */
    public static Retrofit retrofit;
    private static final int TIMEOUT = 30*1000; //请求超时时间
    private static final int TIMEOUT_UPLOAD = 3*3600*1000; //请求超时时间
    private static NetUtil mInstance;
    public OnResponseListener responseListener;
    public OnObjectResponseListener objectresponseListener;
    public OnTwoCanResponseListener onTwoCanResponseListener;
    public OnDownloadListener downloadListener;


    /**
     * 设置服务器地址（按 OkHttp 的写法规范化，type 才能去掉它），下次 getInstance 重建 retrofit
     */
    public static void setBaseUrl(String base) {
        // Normalizing through HttpUrl makes this string match how OkHttp prints request URLs, so
        // the replace in the request methods finds it as a prefix; Retrofit also requires a base
        // URL with a path to end in a slash.
        url = HttpUrl.parse(base).toString();
        if (!url.endsWith("/")) {
            url += "/";
        }
        // Clearing both forces the next getInstance to build a client on the new address.
        mInstance = null;
        retrofit = null;
        Constant.url = url + "interface/jsonajaxs.aspx";
        Constant.url2 = url + "interface/jsonajax.aspx";
    }

    public static NetUtil getInstance() {
        // Only the first call at startup or after setBaseUrl builds the client; later calls return
        // the same object.
        if (mInstance == null) {
            mInstance = new NetUtil();//实例化当前单例类

            //设置超时
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 30 000 ms connect timeout; read and write timeouts keep the OkHttp defaults.
            builder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
            builder.retryOnConnectionFailure(true);//设置断开后是否重新连接

           final OkHttpClient okHttpClient = builder.build();

            // Converter order matters: Retrofit asks the factories in order, so String-typed calls
            // are handled by the scalars converter and other types fall through to Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create())//添加String转化器
                    .addConverterFactory(GsonConverterFactory.create())//添加gson转化器
                    .client(okHttpClient)//设置超时
                    .build();
        }
        return mInstance;
    }

    /**
     * POST/GET
     */
    public void httpRequest1(final Context context, Call<String> call) {
        Log.e("type----->:", "进来啦qqqqqqqqqqq");
        final String type = call.request().url().toString().replace(url, "");
        Log.e("type", type);
        // On Android, Retrofit delivers these callbacks on the main thread, which is what lets the
        // Toast calls below run here.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e("xtfxtft", String.valueOf(response.body()));
                    if (response.body() != null) {
                        // The body is parsed only to confirm it is JSON and to read errCode; the
                        // listener still receives the raw text. An empty string reaches this line,
                        // fails parsing and ends in onFail("").
                        JSONObject jsonObject = new JSONObject(response.body());
                        Log.e("xdsgvf",response.body().toString());
                        JSONObject data = jsonObject.optJSONObject("data");
                        String code = jsonObject.optString("errCode");
                        Log.e("xxxxx", type);
                        Log.e("xxxxx", code);
                        Log.e("xxxxx", String.valueOf(data));
                        // responseListener is read when the response arrives, so whichever
                        // listener is registered on the shared instance at that moment receives
                        // it.
                        responseListener.onSuccess(type, code, response.body().toString());
                    } else {
                        Toast.makeText(context, "返回数据为空", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    responseListener.onFail("");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                responseListener.onFail(t.getMessage());
            }
        });
    }

    /**
     * POST/GET
     */
    public void httpRequest(final Context context, Call<String> call) {
        Log.e("type----->:", "进来啦wwwwwwwwwwwwww");
        final String type = call.request().url().toString().replace(url, "");
        Log.e("type", type);
        // Captured before enqueue, unlike in httpRequest1, so a later setObjectOnResponseListener
        // call does not redirect this response.
        final OnObjectResponseListener listener = objectresponseListener;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Null and empty bodies both show the toast and call neither listener method.
                    if (response.body() != null&&!response.body().equals("")) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        Log.e("json数据返回------>", response.body());
                        String code = jsonObject.optString("errCode");
                        listener.onSuccess(type, code, response.body().toString());
                    } else {
                        Toast.makeText(context, "返回数据为空", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e("JSONException------>", type + "错了");
                    Log.e("JSONException------>", e.toString());
                    // Non-JSON bodies report an empty message, while transport failures below pass
                    // the throwable's message.
                    listener.onFail("");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("JSONException------>", "错了");
                Log.e("JSONException------>", t.toString());
                listener.onFail(t.getMessage());
            }
        });
    }

    /**
     * set回调
     */
    public void setOnResponseListener(OnResponseListener responseListener) {
        this.responseListener = responseListener;
    }
    public void setObjectOnResponseListener(OnObjectResponseListener responseListener){
        objectresponseListener = responseListener;
    }

    public void setOnTwoCanResponseListener(OnTwoCanResponseListener responseListener) {
        onTwoCanResponseListener = responseListener;
    }

    public void setOnDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }


    public RequestBody getRequestBodyByPath(String picPath){
        // Wraps the file at the path as the request body with a multipart/form-data type; OkHttp
        // reads the file when the request is written.
        return RequestBody.create(MediaType.parse("multipart/form-data"), new File(picPath));
    }

    /**
     * 下载文件时，讲数据写入磁盘
     * @param responseBody 数据
     * @param savePath 写入的磁盘位置
     */
    public boolean writeResponseBodyToDisk(ResponseBody responseBody,String savePath) {
        InputStream is = null;
        OutputStream os = null;
        boolean flag = false;
        try {
            // Copies in 4096-byte chunks until read returns -1.
            byte[] fileReader = new byte[4096];
            is = responseBody.byteStream();
            os = new FileOutputStream(new File(savePath));
            while (true) {
                int read = is.read(fileReader);
                if (read == -1) {
                    break;
                }
                os.write(fileReader, 0, read);
            }
            os.flush();
            // Set only after every chunk is written and flushed; any exception in the copy skips
            // it, so the return value is the only sign of failure.
            flag = true;
        } catch (Exception e) {
        }finally {
            // The output is closed before the input, and a close failure is printed but does not
            // change the result.
            try {
                if(os!=null){
                    os.close();
                }
                if (is!=null){
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

}
