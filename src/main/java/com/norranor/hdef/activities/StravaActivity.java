/*
 * Runs a Strava OAuth authorization-code login inside a WebView and then closes the screen. The
 * authorize page is loaded with cookies cleared, and the redirect to the callback URL is
 * intercepted to pull out the code. A background thread swaps that code for an access token with a
 * POST. It then sends the token and the stored user id to the backend through a RoboSpice
 * StravaRequest. Only when that request succeeds is the token saved in SharedPreferences. The base
 * URL comes from the system property hdef.strava.url, or the public Strava site when it is unset.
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
import com.norranor.hdef.api.request.StravaRequest;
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

public class StravaActivity extends BaseActivity {

    /**
     * Set in onCreate before getAuthorizationCode, which installs the client and loads the page
     * into it.
     */
    private WebView webView;

    /**
     * These initializers read resources through the static Utils.context, so it must be non-null
     * before this activity is instantiated.
     */
    private final String CLIENT_ID = Utils.context.getResources().getString(R.string.strava_clientID);
    private final String CLIENT_SECRET = Utils.context.getResources().getString(R.string.strava_secret);
    private final String CALLBACK_URL = Utils.context.getResources().getString(R.string.strava_callbackURL);

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared activity_runkeeper layout is reused here and must contain R.id.webView.
        setContentView(R.layout.activity_runkeeper);
        CookieManager cookieManager = CookieManager.getInstance();
        // Dropping stored cookies means an earlier Strava session in the WebView is not reused, so
        // the user signs in again.
        cookieManager.removeAllCookie();
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        getAuthorizationCode();
    }

    private void getAuthorizationCode() {
        String authorizationUrl = System.getProperty("hdef.strava.url", "https://www.strava.com") + "/oauth/authorize?response_type=code&client_id=%s&redirect_uri=%s";
        authorizationUrl = String.format(authorizationUrl, CLIENT_ID, CALLBACK_URL);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean overridden = false;
                // A prefix match, so callback URLs with any query string are caught; for
                // callback?code=abc the code is abc, and a missing code parameter yields null,
                // which String.format writes as the text null.
                if (url.startsWith(CALLBACK_URL)) {
                    Uri uri = Uri.parse(url);
                    String authCode = uri.getQueryParameter("code");
                    getAccessToken(authCode);
                    // Returning true stops the WebView from loading the callback URL itself.
                    overridden = true;
                } else {
                    // The default client returns false, so every other URL, including the Strava
                    // login pages, loads in the WebView as usual.
                    overridden = super.shouldOverrideUrlLoading(view, url);
                }
                return overridden;
            }
        });
        webView.loadUrl(authorizationUrl);
    }

    private void getAccessToken(String authCode) {
        String accessTokenUrl = System.getProperty("hdef.strava.url", "https://www.strava.com") + "/oauth/token?grant_type=authorization_code&code=%s&client_id=%s&client_secret=%s&redirect_uri=%s";
        // The placeholder order is code, client id, client secret and redirect URI, and it must
        // match the format string above.
        final String finalUrl = String.format(accessTokenUrl, authCode, CLIENT_ID, CLIENT_SECRET, CALLBACK_URL);

        // The anonymous Runnable and listener use this reference for toasts, because inside them
        // this means the inner object.
        final Activity activity = this;
        // generates network call, so run Asynchronously
        Thread networkThread = new Thread(new Runnable() {

            public void run() {
                // A new client per exchange; the finally block shuts its connection manager down
                // on success and on error alike.
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost(finalUrl);

                    // Network errors, non-JSON replies and a missing access_token all end in the
                    // outer catch, which tells the user and closes the screen.
                    HttpResponse response = client.execute(post);

                    String jsonString = EntityUtils.toString(response.getEntity());

                    JSONObject jsonObject = new JSONObject(jsonString);
                    final String accessToken = jsonObject.getString("access_token");

                    // A missing USER_ID is sent as -1.
                    final SharedPreferences myPref = getSharedPreferences("MyPref", MODE_PRIVATE);

                    UserThirdPartyService user = new UserThirdPartyService();
                    user.setUser_id(myPref.getString("USER_ID", "-1"));
                    user.setCode(accessToken);
                    // The token is not saved yet; the listener below saves it only after the
                    // backend accepts the link.
                    getSpiceManager().execute(new StravaRequest(user), new RequestListener<User>() {
                        @Override
                        public void onRequestFailure(SpiceException error) {
                            // The error body is read only for RetrofitError causes that carry a
                            // response. Any other failure just closes the screen.
                            if (error.getCause() instanceof RetrofitError && ((RetrofitError) error.getCause()).getResponse() != null) {

                                Response response = ((RetrofitError) error.getCause()).getResponse();
                                // The cast assumes Retrofit kept the error body as a
                                // TypedByteArray; the bytes are decoded with the platform default
                                // charset.
                                TypedByteArray body = (TypedByteArray) response.getBody();
                                String output = new String(body.getBytes());
                                JSONObject jsonObject = null;
                                String errorMessage = null;
                                try {
                                    jsonObject = new JSONObject(output);
                                    // Only a body with an error string key shows a toast; parse
                                    // failures are swallowed, so the raw body is still logged
                                    // below.
                                    errorMessage = jsonObject.getString("error");
                                    Utils.showMessage(activity, errorMessage, Toast.LENGTH_SHORT);
                                } catch (Exception e) {
                                }
                                Timber.e("STRAVA ERROR: " + output);
                            }
                            onBackPressed();
                        }

                        @Override
                        public void onRequestSuccess(User stravaResponse) {
                            // commit writes synchronously, so STRAVA_TOKEN is stored before the
                            // screen closes.
                            myPref.edit().putString("STRAVA_TOKEN", accessToken).commit();
                            onBackPressed();
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                    // This catch runs on the background thread, so the toast and onBackPressed are
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // A duration of 0 equals Toast.LENGTH_SHORT.
                            Utils.showMessage(activity, getString(R.string.connection_error), 0);
                            onBackPressed();
                        }
                    });
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
        });
        // The exchange runs off the UI thread, which Android needs for network calls.
        networkThread.start();
    }

}
