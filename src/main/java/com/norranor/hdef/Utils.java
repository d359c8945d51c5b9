/*
 * Static helpers that show feedback to the user as long fade toasts and as a transparent progress
 * dialog the user cannot cancel, hide the soft keyboard, and cross-fade two views. Both error
 * helpers end in a toast. The map variant shows the value under an "error" key. The SpiceException
 * variant reads an "error" field from a Retrofit JSON body, falls back to the connection_error
 * string, and routes through showMessage. showFullscreenProgress may return null, and
 * dismissFulscreenProgress accepts that.
 */
package com.norranor.hdef;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.norranor.hdef.activities.StartActivity;
import com.norranor.hdef.api.model.User;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.Style;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class Utils {

    /**
     * Mutable fields shared by the whole process; they stay null until some code assigns them.
     */
    public static Context context = null;
    public static User currentUser = null;

    /**
     * Returns true whenever params is non-null and holds the key "error", even if its value is
     * empty. The value becomes text through "" + value, so a null value shows as "null", and the
     * text is then trimmed. A null map, or one without the key, shows nothing and returns false.
     */
    public static boolean showError(Activity ctx, Map<?, ?> params) {
        boolean hasError = false;
        if (params != null && params.containsKey("error")) {
            SuperToast.create(
                    ctx,
                    StringUtils.trimToEmpty("" + params.get("error")),
                    SuperToast.Duration.LONG,
                    Style.getStyle(Style.GREEN,
                            SuperToast.Animations.FADE)).show();
            hasError = true;
        }
        return hasError;
    }

    // The style argument is ignored; every message uses the same toast style.
    public static void showMessage(Activity ctx, String msg, int color) {
        // A StartActivity that is not in the foreground gets no toast. Any other activity passes
        // this test, and so does a null ctx, so the nested null check is what stops null.
        if (!(ctx instanceof StartActivity) || ((StartActivity) ctx).appInForegound)
            if(ctx!=null)
        SuperToast.create(
                ctx,
                StringUtils.trimToEmpty(msg),
                SuperToast.Duration.LONG,
                Style.getStyle(Style.GREEN, SuperToast.Animations.FADE)).show();
    }

    public static Dialog showFullscreenProgress(Activity ctx) {
        Dialog progress = null;
        // Returns null without showing anything when ctx is null or already finishing.
        if (ctx != null && !ctx.isFinishing()) {
            progress = new Dialog(ctx);
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(new ProgressBar(ctx));
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progress.show();
        }
        return progress;
    }

    public static void dismissFulscreenProgress(Dialog progress) {
        // Accepts null and dialogs already dismissed, so several failure paths can call it for the
        // same dialog.
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }

    public static void hideSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Precondition: context must be an Activity, because it is cast to get the decor view's
        // window token.
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showError(Activity activity, Resources resources,
                                 SpiceException spiceException) {

        // Any failure while reading the body lands in the catch and shows connection_error: no
        // response, a body that is not a TypedByteArray, text that is not JSON, or no "error"
        // field. Example: {"error":"Bad password"} shows "Bad password", while {"error":""} shows
        // connection_error.
        if (spiceException.getCause() instanceof RetrofitError) {

            try {
                Response response = ((RetrofitError) spiceException.getCause())
                        .getResponse();
                TypedByteArray body = (TypedByteArray) response.getBody();
                String stringResponse = new String(body.getBytes());

                JSONObject jsonResponse = new JSONObject(stringResponse);
                String error = jsonResponse.getString("error");

                if (error.length() > 0) {
                    Utils.showMessage(activity, error, 0);
                } else {
                    Utils.showMessage(activity,
                            resources.getString(R.string.connection_error),
                            0);
                }

            } catch (Exception e) {
                Utils.showMessage(activity,
                        resources.getString(R.string.connection_error),
                        0);
            }

        } else {
            Utils.showMessage(activity,
                    resources.getString(R.string.connection_error), 0);
        }

    }


    public static void fade(Context ctx, final View from, final View to)
    {
        Animation in = AnimationUtils.loadAnimation(ctx,
                R.anim.abc_fade_in);
        Animation out = AnimationUtils.loadAnimation(ctx,
                R.anim.abc_fade_out);
        // Both animations start together. from becomes GONE when its fade-out ends, and to becomes
        // VISIBLE only when its fade-in ends.
        if (in != null && out != null) {
            in.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    to.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    from.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            from.startAnimation(out);
            to.startAnimation(in);
        }
    }

}
