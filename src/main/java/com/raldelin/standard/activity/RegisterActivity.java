/*
 * Collects a phone number, an email and a password typed twice, and checks them on the device. It
 * then posts them through AsyncHttpClient as a "Register" request to Constant.url2. The response
 * is parsed into RegisterResultDomain. An errCode of "0" sends message 0 to the handler, which
 * finishes the screen with result code 1 and the typed phone under the "username" extra. Any other
 * code shows the server's errDesc. The two eye icons each toggle whether one password field is
 * masked, with one Boolean per field remembering its current state.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.RegisterResultDomain;

/**
 * Registers itself as the click listener for all four clickable views, so onClick dispatches on
 * the view id.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	private ImageView ivFanhui;
	private EditText etPassword;//输入密码
	private EditText etPasswordAgain;
	private EditText etPhone;//输入手机号
	private EditText etEmail;//输入邮箱
	private ImageView ivEye;
	private ImageView ivEyeAgain;
	private TextView toRegister;//注册
	/**
	 * Only compared with password in onClick; it is never sent to the server.
	 */
	private String passwordAgain;
	/**
	 * Stays 0 until the handler sets it to 1 right before setResult. If the user leaves by the
	 * ivFanhui icon or the back key, setResult is never called and the caller gets Activity's
	 * default result.
	 */
	private int registerCode=0;
	
	private String userName;//手机号
	private String password;
	/**
	 * Overwritten on each register tap. The handler reads this field, not a parameter, for the
	 * "username" extra, so it holds the phone from the tap that led to success.
	 */
	private String phone="";//手机号2
	private String email="";
	
	/**
	 * Starts true, so the first tap on the eye icon switches the field to plain text.
	 */
	private Boolean isHiddenPassword=true;
	private Boolean isHiddenPasswordAgain=true;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Must run before the listeners are attached below, because the view fields are null until
		// findView fills them.
		findView();	
		ivFanhui.setOnClickListener(this);
		ivEye.setOnClickListener(this);
		ivEyeAgain.setOnClickListener(this);
		toRegister.setOnClickListener(this);
		
		
		
	}
	
	//自定义控件
	public void findView(){
		ivFanhui=(ImageView) findViewById(R.id.iv_fanhui);
		etPassword=(EditText) findViewById(R.id.et_password);
		etPasswordAgain=(EditText) findViewById(R.id.et_password_again);
		etPhone=(EditText) findViewById(R.id.et_phone);
		etEmail=(EditText) findViewById(R.id.et_email);
		ivEye=(ImageView) findViewById(R.id.iv_eye);
		ivEyeAgain=(ImageView) findViewById(R.id.iv_eye_again);
		toRegister=(TextView) findViewById(R.id.tv_toRegister);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fanhui:
			finish();
			break;
		case R.id.tv_toRegister:
			password=etPassword.getText().toString();//获取一次输入的密码
			passwordAgain=etPasswordAgain.getText().toString();
			phone=etPhone.getText().toString(); //获取手机号
			email=etEmail.getText().toString(); //获取邮箱
			// Checks run in order and only the first failing one shows a toast; the request is
			// sent only when all of them pass.
			if(phone.isEmpty()){
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			}else if(phone.length()!=11){
				Toast.makeText(this, "请正确输入11位手机号", Toast.LENGTH_SHORT).show();
			}else if(password.isEmpty()){
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			}else if(password.length()<6||password.length()>16){
				Toast.makeText(this, "密码为6-16位字符", Toast.LENGTH_SHORT).show();
			}else if(!passwordAgain.equals(password)){
				Toast.makeText(this, "2次密码不一致", Toast.LENGTH_SHORT).show();
			}else{
				registerUser(password,phone,email);
			}
			
			break;
			// 密码用星号显示
		case R.id.iv_eye:// 眼睛，控制密码的显示和隐藏
			if (isHiddenPassword) {
				isHiddenPassword=false;
				HideReturnsTransformationMethod hr = HideReturnsTransformationMethod
						.getInstance();
				// HideReturnsTransformationMethod shows the characters as typed;
				// PasswordTransformationMethod in the else branch masks them again.
				etPassword.setTransformationMethod(hr);
				ivEye.setImageResource(R.drawable.eye_open);
				
			} else {
				isHiddenPassword=true;
				PasswordTransformationMethod pr = PasswordTransformationMethod
						.getInstance();
				etPassword.setTransformationMethod(pr);
				ivEye.setImageResource(R.drawable.eye_close);
			}
			break;
		case R.id.iv_eye_again:// 眼睛，控制密码的显示和隐藏
			if (isHiddenPasswordAgain) {
				isHiddenPasswordAgain=false;
				HideReturnsTransformationMethod hr = HideReturnsTransformationMethod
						.getInstance();
				etPasswordAgain.setTransformationMethod(hr);
				ivEyeAgain.setImageResource(R.drawable.eye_open);
			} else {
				isHiddenPasswordAgain=true;
				PasswordTransformationMethod pr = PasswordTransformationMethod
						.getInstance();
				etPasswordAgain.setTransformationMethod(pr);
				ivEyeAgain.setImageResource(R.drawable.eye_close);
			}
			break;
		}
	}
	
	//注册，访问网站
	public void registerUser(String password,String phone,String email){
		// A new client is built on every call, so each tap that passes validation sends its own
		// request.
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("servletName", "Register");
		params.put("userPwd", password);
		params.put("phone",phone);
		params.put("email", email);
		
		client.post(Constant.url2, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try{
					Gson gson=new Gson();
					RegisterResultDomain registerResultDomain=gson.fromJson(content, RegisterResultDomain.class);
					// If the body is not valid JSON, or errCode is absent, parsing or equals
					// throws. The catch below turns that into the generic data-error toast.
					if(registerResultDomain.getErrCode().equals("0")){//用户注册成功了
						// Success is routed through the handler instead of finishing here. Message
						// 0 is the only what value the handler acts on.
						handler.sendEmptyMessage(0);
					}else{
						Toast.makeText(RegisterActivity.this, registerResultDomain.getErrDesc(), Toast.LENGTH_SHORT).show();
					}
					
				}catch (Exception e) {
					Toast.makeText(RegisterActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
					
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {				
				super.onFailure(error, content);
				// Called when the request cannot complete or the server answers with an error
				// status.
				Toast.makeText(RegisterActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(RegisterActivity.this,"注册成功", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
				// The intent is never started. It is handed to setResult, so the calling screen
				// reads "username" from its result callback.
				intent.putExtra("username",phone );
				registerCode=1;
				// The result is set before finish so that it is delivered to the caller when this
				// screen closes.
				setResult(registerCode,intent);
				finish();
				break;

			default:
				break;
			}
		}
	};

}
