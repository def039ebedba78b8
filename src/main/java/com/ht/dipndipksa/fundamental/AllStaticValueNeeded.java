/*
 * Holds process-wide values: fixed contact details for the about and technical screens, plus
 * contact-us fields that start empty and hold whatever other code assigns. Being static and
 * unsaved, the mutable fields go back to their initial values whenever the app process restarts.
 */
package com.ht.dipndipksa.fundamental;

import com.ht.dipndipksa.home.Welcome.ResponseMainFragment;

import java.util.ArrayList;
import java.util.List;

public class AllStaticValueNeeded {

    //here we will write application static value.
    public static final String techPhone = "962700000001";
    /**
     * Phone numbers are kept as strings so their leading zeros survive; a numeric type would drop
     * them.
     */
    public static final String aboutPhone2 = "00966500000000";
    public static final String aboutPhone = "00962700000000";
    public static final String aboutEmail = "info@company.example";
    public static final String aboutAddress = "Jordan - Amman";
    public static final String aboutTwitter = "https://twitter.com/example_account";
    public static final String aboutFacebook = "https://web.facebook.com/example-page";
    public static final String techEmail = "developer@mail.example";

    //contact us values
    public static List<ResponseMainFragment.ContactUsOptionsBean> contactUsOptionsBean = new ArrayList<>();
    public static String contactUsEmail = "";
    public static String contactUsPhone = "";
    public static String contactUsAddress = "";
    public static String contactUsInstagram = "";
    public static String contactUsTwitter = "";
    public static String contactUsFacebook = "";

    public static String contactUsWhatsApp = "";
    public static String contactUsLogo = "";
    public static String contactUsLinkedin = "";

}
