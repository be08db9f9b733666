/*
 * Pages through the user's sign-up records of every course type, ten at a time, and lets records
 * in state 已报名 be cancelled after a confirm dialog. Cancel replies are handled here; every other
 * reply goes to the base class, which passes list data on to dataDeal. A successful cancel reloads
 * the list through refresh.
 */
package com.raldelin.standard.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.raldelin.standard.utils.MyDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选课记录：所有类别的报名记录及状态，分页；已报名的可以取消
 */
public class PersonalChooseCourseRecordActivity extends RecordListActivity<JSONObject> {

    /**
     * The confirm dialog that is open; its listener callbacks dismiss it through this field.
     */
    private MyDialogUtils dialog;

    public PersonalChooseCourseRecordActivity() {
        super("选课记录", PullToRefreshBase.Mode.BOTH, false);
    }

    @Override
    protected void load() {
        // pageNum comes from the base class; each page asks for 10 rows.
        request(api().getChoosenotes(userId, null, "10", "" + pageNum));
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Only RescindCourse replies are handled in this class.
        if (!type.equals("interface/jsonajaxs.aspx?servletName=RescindCourse")) {
            super.onSuccess(type, code, response);
        } else if (code.equals("0")) {
            Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
            refresh();
        } else {
            try {
                // Shows errDesc from the body; a body without it only prints the stack trace.
                Toast.makeText(this, new JSONObject(response).getString("errDesc"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dataDeal(String data) {
        showPage(data, "dtcourse");
    }

    @Override
    protected void bind(final JSONObject item, TextView title, TextView sub, TextView right, Button button) {
        // Indexed by GOODS_TYPE; 0 and out-of-range values give no label. For example, GOODS_TYPE
        // 2 gives 面授课程.
        String[] types = {"", "在线课程", "面授课程", "实训课程", "直播课程"};
        int type = item.optInt("GOODS_TYPE");
        title.setText(item.optString("GOODS_NAME"));
        // trim removes the leading spaces when there is no type label.
        sub.setText(((type > 0 && type < types.length ? types[type] : "") + "  " + item.optString("ORDER_DATE")).trim());
        right.setText(item.optString("ORDER_STATUS"));
        // Only records in state 已报名 get the cancel button.
        if (item.optString("ORDER_STATUS").equals("已报名")) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ORDER_ID is read from the row's captured item at the moment of the tap.
                    confirmRescind(item.optString("ORDER_ID"));
                }
            });
        }
    }

    private void confirmRescind(final String orderId) {
        dialog = new MyDialogUtils(this, "确定取消选课吗？", "取消", "确定");
        dialog.show();
        dialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                dialog.dismiss();
            }

            @Override
            public void doConfirm() {
                dialog.dismiss();
                // The request goes out after the dialog closes, and its reply arrives in
                // onSuccess.
                request(api().getRescindCourse(orderId));
            }
        });
    }
}
