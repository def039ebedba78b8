/*
 * Checks the phone number after login by texting a four-digit code and comparing what the user
 * types back with it. onCreate reads the number and the serialized login reply from the intent,
 * builds the views, then sendCode makes a code and posts it with the number through MyConnection;
 * the resend link repeats that and replaces the code. checkCode passes the typed text through
 * arabicToDecimal, compares it to the latest code, and on a match saves the login and opens Home.
 * A failed or unreachable send only shows an error under the input.
 */
package com.ht.dipndipksa.verify;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.login.Login;
import com.ht.dipndipksa.login.ResponseLogin;
import com.ht.dipndipksa.utils.CustomTextInputLayout;
import com.loopj.android.http.RequestParams;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Phone check after Login: a 4-digit code is texted to "mobileNumber" through SendOTP.php, and the
 * user typing it back is saved as logged in (the "userInfo" from Login's "myBundle") and taken
 * Home.
 */
public class VerifyPhone extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {
    protected TextView message, resend;
    protected EditText code;
    protected CustomTextInputLayout inputCode;
    protected Button verify;

    MyConnection myConnection;
    ResponseLogin login;
    String mobileNumber;
    /**
     * The only code checkCode accepts; null until the first sendCode runs, and replaced on every
     * resend.
     */
    String sentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        mobileNumber = getIntent().getStringExtra("mobileNumber");
        Bundle args = getIntent().getBundleExtra("myBundle");
        // Without the bundle, login stays null.
        if (args != null)
            login = (ResponseLogin) args.getSerializable("userInfo");
        initView();
        // Created before sendCode, which needs it to post the first code.
        myConnection = new MyConnection();
        sendCode();
    }

    private void initView() {
        message = findViewById(R.id.verify_message);
        code = findViewById(R.id.verify_code);
        inputCode = findViewById(R.id.verify_text_input_code);
        verify = findViewById(R.id.verify_enter);
        verify.setOnClickListener(this);
        resend = findViewById(R.id.verify_resend);
        resend.setOnClickListener(this);
        message.setText(getString(R.string.account_verify_message, mobileNumber));
    }

    /**
     * Every call makes a new code, other than the last one, and only the last one texted is
     * accepted.
     */
    private void sendCode() {
        // Keeps the old code so the loop can reject a repeat; on the first call it is null, equals
        // is false, and one draw is enough.
        String previous = sentCode;
        do {
            // nextInt(10000) gives 0 to 9999 and %04d pads it to four digits, so 42 becomes
            // "0042"; Locale.ENGLISH keeps the digits Western whatever the app language.
            sentCode = String.format(Locale.ENGLISH, "%04d", new SecureRandom().nextInt(10000));
        } while (sentCode.equals(previous));
        RequestParams params = new RequestParams();
        params.put("Mobile", mobileNumber);
        params.put("OTP", sentCode);
        myConnection.callAPI(this, "https://api.storebackend.example/APIs/App_Custom_Versions/Store/V2/Client_App/OTP/SendOTP.php", params, this, true, MyConnection.POST, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_enter:
                checkCode();
                break;
            case R.id.verify_resend:
                // Clears the old entry and its error, so nothing typed for the previous code is
                // checked against the new one.
                code.setText("");
                inputCode.setErrorEnabled(false);
                sendCode();
                break;
        }
    }

    private void checkCode() {
        inputCode.setErrorEnabled(false);
        String typed = arabicToDecimal(code.getText().toString().trim());
        // An empty entry gets its own message, apart from a wrong code.
        if (typed.isEmpty()) {
            inputCode.setError(getString(R.string.account_verify_empty_code));
        } else if (!typed.equals(sentCode)) {
            inputCode.setError(getString(R.string.account_verify_wrong_code));
        } else {
            // Saves the user only after a match; finish then removes this screen, so Back from
            // Home does not return here.
            Login.saveUserInfo(this, login);
            startActivity(new Intent(mContext, Home.class));
            finish();
        }
    }

    @Override
    public void OnSuccess(String url, String response) {
        // A successful send changes nothing on screen; the user just waits for the text.
        Log.d("VerifyPhone", "code sent to " + mobileNumber);
    }

    @Override
    public void OnFailure(String url, String response) {
        // The server answered with a failure: the error shows under the input, and the user can
        // tap resend.
        inputCode.setError(getString(R.string.account_verify_not_sent));
    }

    @Override
    public void onConnectionFail(boolean noNet) {
        // No connection: same message as a failed reply.
        inputCode.setError(getString(R.string.account_verify_not_sent));
    }

    @Override
    public void connected() {
        if (!isFinishing())
            Log.e("", "");
    }

    @Override
    public void disconnected() {
        if (!isFinishing())
            Log.e("", "");
    }
}
