/*
 * Lets the user type a post and sends it with the user's token and the circle_id extra in a
 * "circle/post" request. Any response callback sets the static ISSENDSUCCESS flag, shows a done
 * message and closes the screen; a network error shows a failure message and keeps the text for
 * another try.
 */
package com.veldania.priritor.circle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.RequestManager;

/**
 * Writes a post into a circle; a post the backend accepts tells the web tabs to reload.
 */
public class PublishActivity extends BaseActivity {
    /** Set when a post was sent; the web tabs reload and clear it. */
    public static boolean ISSENDSUCCESS = false;

    private EditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("user_name"));
        contentView = (EditText) findViewById(R.id.et_publish_content);
        findViewById(R.id.btn_publish_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // The trimmed text is what gets sent; blank input only shows a message.
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.publish_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequest request = new HttpRequest(10006, "circle/post", this);
        request.getParams().put("token", UserManager.getInstance().getToken());
        // String.valueOf turns a missing circle_id into the text "null" rather than a null
        // parameter.
        request.getParams().put("id", String.valueOf(getIntent().getStringExtra("circle_id")));
        request.getParams().put("content", content);
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        // Set before finish, so it is already true when the screen underneath comes back.
        ISSENDSUCCESS = true;
        Toast.makeText(this, R.string.publish_done, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onHttpError(HttpRequest request) {
        Toast.makeText(this, R.string.publish_failed, Toast.LENGTH_SHORT).show();
    }
}
