package com.ht.dipndipksa.conncetion;

import android.content.Context;

import com.ht.dipndipksa.fundamental.BasedActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Sends the app's calls to the shop API and hands each reply to the caller: a JSON reply with
 * "success" true goes to OnSuccess, any other reply to OnFailure, and a call that got no reply at
 * all (no connection, time-out) to onConnectionFail. The callbacks get the URL exactly as the
 * caller passed it. When the system property "shop.server" is set (e.g. http://127.0.0.1:8080), it
 * replaces the scheme and host of every URL sent, API calls and pictures alike (see sentUrl).
 */
public class MyConnection {

    public interface ResponseHttpPostInterface {
        void OnSuccess(String url, String response);

        void OnFailure(String url, String response);

        void onConnectionFail(boolean noNet);
    }

    public static final int POST = 1;
    public static final int GET = 2;

    private final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * method is 1 for POST and 2 for GET; jsonBody sends the params as a JSON body instead of a
     * form. The progress dialog, when asked for, is the context's
     * BasedActivity.createProgressDialog() and is shown while the call runs.
     */
    public void callAPI(Context context, final String url, RequestParams params, final ResponseHttpPostInterface listener,
                        boolean showProgress, int method, boolean jsonBody) {
        final KProgressHUD progress = showProgress && context instanceof BasedActivity ? ((BasedActivity) context).createProgressDialog() : null;
        if (progress != null)
            progress.show();
        if (params == null)
            params = new RequestParams();
        params.setUseJsonStreamer(jsonBody);
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                dismiss(progress);
                if (isSuccess(response))
                    listener.OnSuccess(url, response);
                else
                    listener.OnFailure(url, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                dismiss(progress);
                if (statusCode == 0 || response == null)
                    listener.onConnectionFail(true);
                else
                    listener.OnFailure(url, response);
            }
        };
        if (method == GET)
            client.get(context, sentUrl(url), params, handler);
        else
            client.post(context, sentUrl(url), params, handler);
    }

    private static void dismiss(KProgressHUD progress) {
        if (progress != null)
            progress.dismiss();
    }

    private static boolean isSuccess(String response) {
        try {
            return new JSONObject(response).optBoolean("success", false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The URL that goes out: the caller's, or its path and query on the "shop.server" host.
     */
    public static String sentUrl(String url) {
        String server = System.getProperty("shop.server");
        if (server == null || server.isEmpty())
            return url;
        return server.replaceAll("/+$", "") + url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", "");
    }
}
