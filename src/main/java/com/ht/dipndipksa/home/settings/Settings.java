/*
 * Lets the user open the language screen and turn server notifications on or off. onCreateView
 * builds the view once, creating the MyConnection client and borrowing a progress dialog from the
 * host Home activity. initView shows the current language and notification state from
 * SharedPreferenceData, and only then attaches the switch listener. Each toggle posts the new
 * status to the server and shows the dialog. The OnSuccess and OnFailure callbacks dismiss it, and
 * only OnSuccess saves the new state locally.
 */
package com.ht.dipndipksa.home.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.language.ChangeLanguage;
import com.ht.dipndipksa.utils.SharedPreferenceData;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.RequestParams;

public class Settings extends Fragment implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {
    /**
     * Cached inflated layout, reused so the view and its listeners are set up only once.
     */
    View view;
    protected TextView langauge;
    protected Switch switchNotification;
    LinearLayout changeLangaue;

    Context mContext;

    /**
     * One client serves every notification request, and this fragment receives its results as the
     * callback.
     */
    MyConnection myConnection;

    /**
     * Supplied by Home.createProgressDialog(); treated as possibly null, so every show and dismiss
     * checks it first.
     */
    KProgressHUD progressHUD;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null)
        {
            view = inflater.inflate(R.layout.fragment_settings, container, false);
            mContext = getContext();
            myConnection = new MyConnection();
            // The cast requires the fragment to be hosted by Home.
            progressHUD  = ((Home)mContext).createProgressDialog();
            initView(view);

        }
        return view;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Only the language row is handled; other clicks fall through and do nothing.
            case R.id.setting_language:
                startActivity(new Intent(mContext, ChangeLanguage.class));

                break;

        }

    }

    private void initView(View view)
    {

        langauge=view.findViewById(R.id.settings_langauge);
        // Looks the row up through the cached field, which is the same view that onCreateView
        // passes in.
        changeLangaue=this.view.findViewById(R.id.setting_language);
        changeLangaue.setOnClickListener(this);
        switchNotification = view.findViewById(R.id.settings_switch_notification);

        // Any stored language other than "en", in any letter case, is shown as Arabic.
        if ( SharedPreferenceData.getPrefData(mContext,"language").toLowerCase().equals("en"))
        {
            langauge.setText("English");
        }
        else
        {
            langauge.setText("العربية");
        }
        // Only the exact stored value "On" checks the switch; anything else leaves it off.
        if(SharedPreferenceData.getPrefData(mContext,"Notifications").equals("On"))
        {
            switchNotification.setChecked(true);
        }
        else
        {
            switchNotification.setChecked(false);
        }

        // Attached after setChecked, so restoring the saved state does not post a request to the
        // server.
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends ClientId plus NotificationStatus "On" or "Off" from the new checked state;
                // both branches post to the same address with the same call options.
                RequestParams params = new RequestParams();
                params.put("ClientId",SharedPreferenceData.getPrefData(mContext,"userID"));
                if(isChecked)
                {
                    params.put("NotificationStatus","On");
                    String url = "https://api.shop.example/APIs/App_Custom_Versions/Store/V2/Client_App/Client/Notification_On_Off.php";
                    myConnection.callAPI(mContext,url,params,Settings.this,true,MyConnection.POST,false);

                }
                else
                {
                    params.put("NotificationStatus","Off");
                    String url = "https://api.shop.example/APIs/App_Custom_Versions/Store/V2/Client_App/Client/Notification_On_Off.php";
                    myConnection.callAPI(mContext,url,params,Settings.this,true,MyConnection.POST,false);
                }

                // The dialog is shown after the call starts and stays up until OnSuccess or
                // OnFailure dismisses it.
                if (progressHUD != null)
                {
                    progressHUD.show();
                }

            }
        });

    }

    @Override
    public void OnSuccess(String url, String response) {

        // Reads the switch at response time rather than the value that was sent, and the response
        // body is not inspected, so the saved preference follows the switch's current position.
        if (switchNotification.isChecked())
        {
            SharedPreferenceData.savePrefData(mContext,"Notifications","On");
        }
        else
        {
            SharedPreferenceData.savePrefData(mContext,"Notifications","Off");
        }
        if(progressHUD!=null)
        {
            progressHUD.dismiss();
        }
    }

    @Override
    public void OnFailure(String url, String response) {
        if(progressHUD!=null)
        {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onConnectionFail(boolean noNet) {
        OnFailure(null, null);

    }
}
