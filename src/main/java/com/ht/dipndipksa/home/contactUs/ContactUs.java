/*
 * Contact screen that shows phone, email and address rows, social icons and a feedback box.
 * showData first fills the text from the static fields in AllStaticValueNeeded, then walks the
 * option list, overriding text, writing each value back into those static fields and hiding a row
 * or icon when the option is inactive. onClick and openWhatsApp later read the stored links and
 * number, so their targets depend on what showData last stored. Submitting posts the trimmed
 * feedback through MyConnection with this fragment as the callback, and OnSuccess shows a
 * thank-you dialog and clears the box.
 */
package com.ht.dipndipksa.home.contactUs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.fundamental.AllStaticValueNeeded;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.home.Welcome.ResponseMainFragment;
import com.ht.dipndipksa.utils.DialogsUtil;
import com.loopj.android.http.RequestParams;

public class ContactUs extends Fragment implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {

    /**
     * Cached root view; non-null means the views are already bound and filled.
     */
    protected View rootView;
    protected TextView phone,address,email;
    protected ImageView facebook,instagram,linkedin,twitter,contact_us_whats_app,logo;
    protected EditText edit;
    protected Button submit;
    /**
     * Set from getContext in onCreateView; validationEdit casts it to Home, so the hosting
     * activity must be a Home.
     */
    Context mContext;
    MyConnection myConnection;
    /**
     * Rows for phone, email and address, hidden when their option is inactive.
     */
    LinearLayout callLL,emailLL,addressLL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
            // initView runs before mContext is assigned, but mContext is set before showData,
            // whose logo load needs it.
            initView(rootView);
            mContext = getContext();
            // Created once here and reused by every feedback submission.
            myConnection = new MyConnection();
            showData();
        }
        return rootView;
    }

    private void showData() {
        // Starting values from the static fields; the loop below replaces any that appear in the
        // option list.
        phone.setText(AllStaticValueNeeded.contactUsPhone);
        address.setText(AllStaticValueNeeded.contactUsAddress);
        email.setText(AllStaticValueNeeded.contactUsEmail);
        // Option types may arrive in English or Arabic
        for(int i = 0; i < AllStaticValueNeeded.contactUsOptionsBean.size(); i++){
            // Options go through one if/else chain; a type matching none of the labels is skipped,
            // and a later entry of the same type overwrites the text and static value set by an
            // earlier one.
            ResponseMainFragment.ContactUsOptionsBean contactUsOptionsBean = AllStaticValueNeeded.contactUsOptionsBean.get(i);

            if(contactUsOptionsBean.getOptionType().equals("Phone") || contactUsOptionsBean.getOptionType().equals("رقم الهاتف")){
                phone.setText(contactUsOptionsBean.getOptionValue());
                AllStaticValueNeeded.contactUsPhone = contactUsOptionsBean.getOptionValue();
                // Only the exact string "0" hides the row; any other value leaves it as inflated,
                // and nothing here makes a hidden view visible again.
                if(contactUsOptionsBean.getActive().equals("0")){
                    callLL.setVisibility(View.GONE);
                }
            }else if(contactUsOptionsBean.getOptionType().equals("Email") || contactUsOptionsBean.getOptionType().equals("البريد الإلكتروني")){
                email.setText(contactUsOptionsBean.getOptionValue());
                AllStaticValueNeeded.contactUsEmail = contactUsOptionsBean.getOptionValue();
                if(contactUsOptionsBean.getActive().equals("0")){
                    emailLL.setVisibility(View.GONE);
                }
            }else if(contactUsOptionsBean.getOptionType().equals("Address") || contactUsOptionsBean.getOptionType().equals("العنوان")){
                address.setText(contactUsOptionsBean.getOptionValue());
                AllStaticValueNeeded.contactUsAddress = contactUsOptionsBean.getOptionValue();
                if(contactUsOptionsBean.getActive().equals("0")){
                    addressLL.setVisibility(View.GONE);
                }
            }else if(contactUsOptionsBean.getOptionType().equals("Facebook") || contactUsOptionsBean.getOptionType().equals("فيسبوك")){
                // Social options have no text view; only the link is stored, for onClick to open.
                AllStaticValueNeeded.contactUsFacebook = contactUsOptionsBean.getOptionValue();
                if(contactUsOptionsBean.getActive().equals("0")){
                    facebook.setVisibility(View.GONE);
                }
            }else if(contactUsOptionsBean.getOptionType().equals("Twitter") || contactUsOptionsBean.getOptionType().equals("تويتر")){
                AllStaticValueNeeded.contactUsTwitter = contactUsOptionsBean.getOptionValue();
                if(contactUsOptionsBean.getActive().equals("0")){
                    twitter.setVisibility(View.GONE);
                }
            }else if(contactUsOptionsBean.getOptionType().equals("Instagram") || contactUsOptionsBean.getOptionType().equals("إنستغرام")){
                AllStaticValueNeeded.contactUsInstagram = contactUsOptionsBean.getOptionValue();
                if(contactUsOptionsBean.getActive().equals("0")){
                    instagram.setVisibility(View.GONE);
                }
            }else if(contactUsOptionsBean.getOptionType().equals("WhatsApp") || contactUsOptionsBean.getOptionType().equals("واتس أب")){
                // Stored number is what openWhatsApp puts into its smsto address.
                AllStaticValueNeeded.contactUsWhatsApp = contactUsOptionsBean.getOptionValue();
                if(contactUsOptionsBean.getActive().equals("0")){
                    contact_us_whats_app.setVisibility(View.GONE);
                }
            }else if(contactUsOptionsBean.getOptionType().equals("LinkedIn") || contactUsOptionsBean.getOptionType().equals("لينكد إن")){
                AllStaticValueNeeded.contactUsLinkedin = contactUsOptionsBean.getOptionValue();
                if(contactUsOptionsBean.getActive().equals("0")){
                    linkedin.setVisibility(View.GONE);
                }
            }else if(contactUsOptionsBean.getOptionType().equals("LogoImage") ||  contactUsOptionsBean.getOptionType().equals("صورة اللوغو")){
                // The option value is a file name that is appended to the image folder address
                // below.
                AllStaticValueNeeded.contactUsLogo = contactUsOptionsBean.getOptionValue();
                if(contactUsOptionsBean.getActive().equals("0")){
                    logo.setVisibility(View.GONE);
                }else{
                    // Both listener callbacks return false, which lets Glide carry on with its
                    // default handling, so a loaded image is set into logo and a failure follows
                    // Glide's usual error path.
                    Glide.with(mContext)
                            .load(MyConnection.sentUrl("https://www.appvendor.example/APIs/App_Custom_Versions/Example_Store/V2/Images/ContactUs_Images/"+AllStaticValueNeeded.contactUsLogo))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(logo);
                }
            }
        }
    }

    /**
     * Connection failures are ignored here; no message is shown and the typed feedback stays in
     * the box.
     */
    @Override
    public void onConnectionFail(boolean noNet) {

    }

    @Override
    public void onClick(View v) {
        // Submit sends the feedback, and each social icon opens its stored link. The WhatsApp icon
        // opens a chat through openWhatsApp.
        switch (v.getId()){
            // Goes through validationEdit, which drops blank input.
            case R.id.contact_us_submit:{
                validationEdit();
                break;
            }
            case R.id.contact_us_facebook:{
                // Opens whatever link showData last stored; if no Facebook option arrived, the
                // static field's existing value is parsed as is.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AllStaticValueNeeded.contactUsFacebook)));
                break;
            }
            case R.id.contact_us_instagram:{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AllStaticValueNeeded.contactUsInstagram)));
                break;
            }
            case R.id.contact_us_linkedin:{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AllStaticValueNeeded.contactUsLinkedin)));
                break;
            }
            case R.id.contact_us_twitter:{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AllStaticValueNeeded.contactUsTwitter)));
                break;
            }
            case R.id.contact_us_whats_app:{
                openWhatsApp();
                break;
            }
        }
    }

    private void validationEdit() {
        // Text is trimmed before the check, so "   " becomes empty and nothing is sent, while " hi
        // " is sent as "hi".
        if(!edit.getText().toString().trim().isEmpty()){
            RequestParams params = new RequestParams();
            // User id comes from the Home activity that hosts this fragment.
            params.put("ClientId", ((Home)mContext).getUserID());
            params.put("FeedbackText", edit.getText().toString().trim());
            // The request runs through MyConnection as a POST with this fragment as the callback,
            // so OnSuccess or OnFailure below receives the result.
            myConnection.callAPI(mContext, "https://www.appvendor.example/APIs/App_Custom_Versions/Example_Store/V2/Client_App/Client/SendFeedback.php",params,this,true,MyConnection.POST,false);
        }
    }

    private void initView(View rootView) {
        phone = rootView.findViewById(R.id.contact_us_phone);
        email = rootView.findViewById(R.id.contact_us_email);
        address = rootView.findViewById(R.id.contact_us_address);
        edit = rootView.findViewById(R.id.contact_us_edit);

        // The submit button and the five social icons all share this fragment as click listener;
        // onClick tells them apart by id.
        submit = rootView.findViewById(R.id.contact_us_submit);
        submit.setOnClickListener(this);
        facebook = rootView.findViewById(R.id.contact_us_facebook);
        facebook.setOnClickListener(this);
        instagram = rootView.findViewById(R.id.contact_us_instagram);
        instagram.setOnClickListener(this);
        linkedin = rootView.findViewById(R.id.contact_us_linkedin);
        linkedin.setOnClickListener(this);
        twitter = rootView.findViewById(R.id.contact_us_twitter);
        twitter.setOnClickListener(this);
        contact_us_whats_app = rootView.findViewById(R.id.contact_us_whats_app);
        contact_us_whats_app.setOnClickListener(this);
        // Logo and the three rows get no listener; showData only toggles their visibility or loads
        // the logo image.
        logo = rootView.findViewById(R.id.logo);
        callLL = rootView.findViewById(R.id.callLL);
        emailLL = rootView.findViewById(R.id.emailLL);
        addressLL = rootView.findViewById(R.id.addressLL);
    }

    @Override
    public void OnSuccess(String url, String response) {
        // The response body is not read; any success reply shows the thank-you dialog, built with
        // DialogsUtil.showError and the success strings.
        Log.e("OnSuccess", "");
        DialogsUtil.showError(mContext, getString(R.string.success), getString(R.string.thank_feedback));
        // Clearing the box means the same text is not sent twice by another tap on submit.
        edit.setText("");
    }

    @Override
    public void OnFailure(String url, String response) {
        // A failed request is only logged; the typed text stays so the user can try again.
        Log.e("OnFailure", "OnFailure");
    }

    // Opens a WhatsApp chat with the configured number
    public void openWhatsApp(){
        // The stored number is placed in an smsto address and sent as ACTION_SENDTO; setPackage
        // limits the intent to the WhatsApp app, so startActivity throws ActivityNotFoundException
        // if that app is not installed.
        Uri uri = Uri.parse("smsto:" + AllStaticValueNeeded.contactUsWhatsApp);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.setPackage("com.whatsapp");
        startActivity(intent);
    }
}
