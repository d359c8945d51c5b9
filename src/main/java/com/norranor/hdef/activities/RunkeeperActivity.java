/*
 * Drives a three-step RunKeeper link, always in this order. onCreate clears cookies and loads the
 * authorize page in the WebView. The WebViewClient catches the redirect to CALLBACK_URL and hands
 * its code to getAccessToken. getAccessToken swaps the code for a token on a background thread and
 * passes the token, with USER_ID from the "MyPref" preferences, to the backend through
 * RunkeeperRequest on the spice manager. Each outcome closes the screen with onBackPressed; only a
 * backend success writes RUNKEEPER_TOKEN into the same preferences.
 */
package com.norranor.hdef.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.api.model.User;
import com.norranor.hdef.api.model.UserThirdPartyService;
import com.norranor.hdef.api.request.RunkeeperRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import timber.log.Timber;

/**
 * Connects a RunKeeper account, as StravaActivity connects Strava. The user signs in to RunKeeper
 * in a WebView, the returned code is exchanged for an access token, and the token is sent to the
 * backend with the stored user id. The token is saved locally only after the backend accepts it.
 */
public class RunkeeperActivity extends BaseActivity {

    /**
     * Set in onCreate before getAuthorizationCode uses it; the other methods assume it is
     * non-null.
     */
    private WebView webView;

    /**
     * Field initializers: Utils.context must already be non-null when this activity is
     * instantiated.
     */
    private final String CLIENT_ID = Utils.context.getResources().getString(R.string.runkeeper_clientID);
    private final String CLIENT_SECRET = Utils.context.getResources().getString(R.string.runkeeper_secret);
    private final String CALLBACK_URL = Utils.context.getResources().getString(R.string.runkeeper_callbackURL);

    /**
     * RunKeeper's host, the system property "hdef.runkeeper.url".
     */
    private final String HOST = System.getProperty("hdef.runkeeper.url", "https://runkeeper.com");

    /**
     * The layout must be set before findViewById, and the WebView must exist before the
     * authorization page is requested.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runkeeper);
        // Starts the WebView without a previous RunKeeper login session.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        webView = (WebView) findViewById(R.id.webView);
        // Needed because the SetJavaScriptEnabled lint warning is suppressed above, and the
        // sign-in page runs in this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        getAuthorizationCode();
    }

    /**
     * Installs the redirect interceptor before loading the page, so the callback redirect is never
     * missed.
     */
    private void getAuthorizationCode() {
        String authorizationUrl = HOST + "/apps/authorize?response_type=code&client_id=%s&redirect_uri=%s";
        // The client id and callback URL go into the query as they are, without URL encoding.
        authorizationUrl = String.format(authorizationUrl, CLIENT_ID, CALLBACK_URL);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the redirect to CALLBACK_URL is intercepted and not loaded.
                if (url.startsWith(CALLBACK_URL)) {
                    Uri uri = Uri.parse(url);
                    // If the redirect has no code parameter, authCode is null and the token URL
                    // later carries the text "null".
                    String authCode = uri.getQueryParameter("code");
                    getAccessToken(authCode);
                    return true;
                }
                // For every other URL the default returns false, so the WebView keeps navigating
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(authorizationUrl);
    }

    /**
     * The HTTP call is blocking, so it runs on a separate thread.
     */
    private void getAccessToken(String authCode) {
        // The format arguments must keep this order: code, client id, secret, callback.
        String accessTokenUrl = HOST + "/apps/token?grant_type=authorization_code&code=%s&client_id=%s&client_secret=%s&redirect_uri=%s";
        final String finalUrl = String.format(accessTokenUrl, authCode, CLIENT_ID, CLIENT_SECRET, CALLBACK_URL);

        // Kept because inside the anonymous Runnable, this means the Runnable and not the
        // activity.
        final Activity activity = this;
        Thread networkThread = new Thread(new Runnable() {

            public void run() {
                // A new client is made for each exchange and shut down in finally, on success and
                // on failure.
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost(finalUrl);

                    // Failures here (network, no JSON, no access_token) close the screen with a message.
                    HttpResponse response = client.execute(post);

                    String jsonString = EntityUtils.toString(response.getEntity());

                    JSONObject jsonObject = new JSONObject(jsonString);
                    // getString throws JSONException when the key is missing, which sends control
                    // to the outer catch.
                    final String accessToken = jsonObject.getString("access_token");

                    final SharedPreferences myPref = getSharedPreferences("MyPref", MODE_PRIVATE);

                    UserThirdPartyService user = new UserThirdPartyService();
                    // "-1" is sent when no USER_ID has been stored.
                    user.setUser_id(myPref.getString("USER_ID", "-1"));
                    user.setCode(accessToken);
                    // Only queues the backend call; the thread goes on to finally, and the request
                    // does not use this HttpClient.
                    getSpiceManager().execute(new RunkeeperRequest(user), new RequestListener<User>() {
                        @Override
                        public void onRequestFailure(SpiceException error) {
                            // The server's message is read only when the failure is a
                            // RetrofitError with an HTTP response; other failures just close the
                            // screen.
                            if (error.getCause() instanceof RetrofitError && ((RetrofitError) error.getCause()).getResponse() != null) {

                                Response response = ((RetrofitError) error.getCause()).getResponse();
                                // The cast assumes the converter left the error body as a
                                // TypedByteArray.
                                TypedByteArray body = (TypedByteArray) response.getBody();
                                String output = new String(body.getBytes());
                                try {
                                    JSONObject jsonObject = new JSONObject(output);
                                    // If the body is not JSON or lacks "error", no toast is shown,
                                    // but the raw body is still logged.
                                    String errorMessage = jsonObject.getString("error");
                                    Utils.showMessage(activity, errorMessage, Toast.LENGTH_SHORT);
                                } catch (Exception e) {
                                }
                                Timber.e("RUNKEEPER ERROR: " + output);
                            }
                            onBackPressed();
                        }

                        @Override
                        public void onRequestSuccess(User runkeeperResponse) {
                            // commit writes synchronously, so the token is stored before the
                            // screen closes.
                            myPref.edit().putString("RUNKEEPER_TOKEN", accessToken).commit();
                            onBackPressed();
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast and the navigation must run on the UI thread, not on this network
                    // thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.showMessage(activity, getString(R.string.connection_error), 0);
                            onBackPressed();
                        }
                    });
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
        });
        networkThread.start();
    }

}
