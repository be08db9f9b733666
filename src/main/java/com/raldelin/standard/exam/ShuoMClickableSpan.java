/*
 * Clickable text span that, when tapped, builds a dialog from the image_dialog layout, loads
 * imageUrl into its image view through the shared ImageLoader, and shows it. Tapping the image
 * dismisses the dialog.
 */
package com.raldelin.standard.exam;

import android.app.Dialog;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;

/**
 * 题目中"图1""图2"的点击：弹出对话框显示对应图片，点图片关闭
 */

public class ShuoMClickableSpan extends ClickableSpan {
    private String label;
    private Context context;
    private String imageUrl;

    public ShuoMClickableSpan(String label, Context context, String imageUrl) {
        this.label = label;
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View widget) {
        // A new Dialog is built on every click, so repeated taps each open their own dialog; it is
        // final so the inner click listener can capture it.
        final Dialog dialog = new Dialog(context, R.style.MyDialog2);
        dialog.setContentView(R.layout.image_dialog);
        ImageView iv_image = (ImageView) dialog.findViewById(R.id.iv_image);
        // label only becomes the image's accessibility description.
        iv_image.setContentDescription(label);
        ImageLoader.getInstance().displayImage(imageUrl, iv_image);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
