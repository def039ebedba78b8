/*
 * Shows the signed-in user's stored profile (ID, name, email, phone, points and picture) in a
 * fragment, with edit and sign-out buttons. onCreateView inflates and wires the layout once.
 * onResume refills every field from SharedPreferenceData, so values changed elsewhere, such as in
 * EditProfile, appear when the user comes back. Sign-out clears the local cart through
 * DatabaseHelper and then hands control to the host Home activity.
 */
package com.ht.dipndipksa.home.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.editProfile.EditProfile;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.utils.SharedPreferenceData;
import com.ht.dipndipksa.utils.ShowImageGlide;
import com.makeramen.roundedimageview.RoundedImageView;

public class Profile extends Fragment implements View.OnClickListener
{
    /**
     * Inflated layout kept across view re-creation, so the fragment reuses the same widgets
     * instead of inflating again.
     */
    View view;


    protected TextView userEmail;
    protected TextView  userName;
    protected TextView userID;
    protected TextView userPoints;
    protected TextView userPhone;


    protected RoundedImageView userImage;
    protected Button signout;
    protected Button editInfo;
    protected   View rootView;

    /**
     * Taken from getContext() at first inflation; the later cast to Home assumes the host activity
     * is Home.
     */
    Context mContext;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and binds; later calls return the cached view, so initView
        // runs once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_profile, container, false);
            mContext = getContext();
            initView(view);

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a resume before any view exists, since showData writes into widgets found
        // by initView.
        if (view!=null){
            showData();
        }

    }

    /**
     * Reads each profile value from SharedPreferenceData on every call, so the screen shows what
     * was last saved rather than values held in fields.
     */
    private void showData() {

        userID.setText(getResources().getString(R.string.user_id_xml, SharedPreferenceData.getPrefData(mContext,"userID")));
        // A stored but empty email shows a prompt to add one; any other value, including a missing
        // key, goes straight into the text view.
        if (SharedPreferenceData.getPrefData(mContext,"Email")!=null&& SharedPreferenceData.getPrefData(mContext,"Email").isEmpty()){
            userEmail.setText(R.string.add_your_email);
        }else {
            userEmail.setText(SharedPreferenceData.getPrefData(mContext,"Email"));
        }
        userPhone.setText(SharedPreferenceData.getPrefData(mContext,"Phone"));
        userName.setText(SharedPreferenceData.getPrefData(mContext,"Name"));
        // The picture is fetched only when a file name is stored; otherwise the image view keeps
        // whatever it showed before.
        if (SharedPreferenceData.getPrefData(mContext,"Image")!=null&&
        !SharedPreferenceData.getPrefData(mContext,"Image").isEmpty())        {
            ShowImageGlide.showImageGlide("https://api.shop.example/APIs/App_Custom_Versions/Store/V2/Images/Clients_Images/"+SharedPreferenceData.getPrefData(mContext,"Image"),userImage,null,mContext);
        }
        userPoints.setText(SharedPreferenceData.getPrefData(mContext,"userPoints"));
    }

    @Override
    public void onClick(View v) {
    switch (v.getId()){

        case R.id.profile_edit:
            startActivity(new Intent(mContext, EditProfile.class));
            break;

        case R.id.profile_signout:
            // Local cart rows are cleared before the host activity's logOut runs.
            DatabaseHelper databaseHelper=new DatabaseHelper(mContext);
            databaseHelper.DeleteCart();
            ((Home)mContext).logOut();
            break;
    }
    }


    private void initView(View view) {

        userImage=view.findViewById(R.id.profile_image_profile);

        userName=view.findViewById(R.id.profile_user_name);
        userID=view.findViewById(R.id.profile_user_id);
        userEmail=view.findViewById(R.id.profile_user_email);
        userPhone=view.findViewById(R.id.profile_user_phone);
        userPoints=view.findViewById(R.id.profile_user_points);


        // Both buttons route to this fragment's onClick, which tells them apart by view ID.
        editInfo=view.findViewById(R.id.profile_edit);

        editInfo.setOnClickListener(this);
        signout=view.findViewById(R.id.profile_signout);
        signout.setOnClickListener(this);

    }
}
