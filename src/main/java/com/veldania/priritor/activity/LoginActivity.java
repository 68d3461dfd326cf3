/*
 * Reads a name and a password, checks both are filled, and sends them in a "user/login" request
 * whose answer comes back to this activity. A body code of 0 parses the "user" object into a User,
 * saves it through UserManager, finishes the screen and tells LoginChecker; any other code shows
 * the body's msg, and a network error shows a generic message.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpResponseData;
import com.veldania.priritor.utils.UserManager;

import http.HttpRequest;
import http.RequestManager;
import login.LoginChecker;

/**
 * Signs a user in with name and password.
 */
public class LoginActivity extends BaseActivity {
    private EditText nameView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        nameView = (EditText) findViewById(R.id.et_login_name);
        passwordView = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The name is trimmed but the password is kept as typed, so spaces in a password count.
        String name = nameView.getText().toString().trim();
        String password = passwordView.getText().toString();
        // A name of only spaces is empty after trimming, so no request is sent for it.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequest request = new HttpRequest(1, "user/login", this);
        request.getParams().put("name", name);
        request.getParams().put("password", password);
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        JsonObject body = ((HttpResponseData) request.getResponse()).getBody();
        // Any nonzero code is a failure; the body must carry code, and msg on failure, or the Gson
        // reads throw.
        if (body.get("code").getAsInt() != 0) {
            Toast.makeText(this, body.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
            return;
        }
        UserManager.getInstance().saveUser(new Gson().fromJson(body.get("user"), User.class));
        // finish comes before the LoginChecker callback, so the login screen is already finishing
        // when that code runs.
        finish();
        LoginChecker.onLoginSuccess();
    }

    @Override
    public void onHttpError(HttpRequest request) {
        Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
