/*
 * Holds the phone sign-in form. Its views are bound into public fields that SignInActivity reads
 * directly, and the phone number and password are exposed as plain strings.
 */
package com.peltaria.colourfulshare.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.peltaria.colourfulshare.R;

public class SignInFragment extends Fragment {
    @InjectView(R.id.etPhone) public EditText etPhone;
    @InjectView(R.id.etPassword) public EditText etPassword;
    @InjectView(R.id.btnLogin) public Button btnLogin;
    @InjectView(R.id.tvCountry) public TextView tvCountry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sign_in_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        // Hidden because the activity's right title-bar button drives this step.
        btnLogin.setVisibility(View.GONE);
    }

    public String getPhoneNum(){
        // The country text and the digits are joined with no separator. For example, "+86" and
        // "1380000" give "+861380000", which is appended to the SMS URL and sent in requests.
        return tvCountry.getText()+etPhone.getText().toString();
    }

    public String getPassword(){
        return etPassword.getText().toString();
    }
}
