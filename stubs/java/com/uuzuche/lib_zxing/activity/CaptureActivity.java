// Stand-in for CaptureActivity of the library lib_zxing (com.uuzuche.lib_zxing), which no registry
// serves: it replaces the camera QR/bar-code scanner. There is no camera here: the code's text is
// typed into a field and 确定 returns it as the scanner does (RESULT_OK, extras int "result_type"
// 1 with String "result_string", or 2 = not decoded when the text is empty). Back returns nothing.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText editText = new EditText(this);
        editText.setHint("二维码内容");
        Button button = new Button(this);
        button.setText("确定");
        layout.addView(editText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(button, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(layout);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                Bundle bundle = new Bundle();
                if (text.length() == 0) {
                    bundle.putInt("result_type", 2);
                } else {
                    bundle.putInt("result_type", 1);
                    bundle.putString("result_string", text);
                }
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
