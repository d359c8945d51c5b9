package com.norranor.hdef;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.johnpersano.supertoasts.SuperToast;
import com.norranor.hdef.activities.MainActivity;
import com.norranor.hdef.activities.BaseActivity;
import com.norranor.hdef.activity.LocationService;
import com.norranor.hdef.activity.NetworkConnectivityListener;
import com.norranor.hdef.api.Api;
import com.norranor.hdef.api.Persistency;
import com.norranor.hdef.api.RetrofitApiService;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Android does and Robolectric does not do by itself: the backend replacement
 * with the settings pointing at it, the two services the app binds, the GPS provider and its fixes,
 * the activities the app starts, and the main looper. Shared by the launcher and the tests.
 */
public final class Host {

    private static BackendServer backend;
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    private Host() {
    }

    /**
     * Starts the backend once, points the app's outside addresses at it, creates the services.
     * Robolectric gives every test a new application; the app's static state is reset with it, as
     * a new process would start it.
     */
    public static BackendServer start() {
        reset();
        if (backend == null) {
            backend = BackendServer.start();
            System.setProperty("hdef.api.url", backend.url());
            System.setProperty("hdef.strava.url", backend.url());
            System.setProperty("hdef.runkeeper.url", backend.url());
        }
        Application app = RuntimeEnvironment.getApplication();
        bind(app, RetrofitApiService.class);
        bind(app, LocationService.class);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return backend;
    }

    /** Ends the activities launched and the services created here, as Android does when the app ends. */
    public static void stop() {
        for (ActivityController<? extends Activity> activity : activities) {
            try {
                activity.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already paused or stopped by the app itself
            }
        }
        activities.clear();
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        services.clear();
    }

    private static void reset() {
        set(Persistency.class, "instance", null);
        set(EventBus.class, "defaultInstance", null);
        Utils.context = RuntimeEnvironment.getApplication(); // Api's first use reads resources through it
        Api.CITY_LIST = new ArrayList<>();
        Api.activitiesToSend.clear();
        Utils.context = null;
        Utils.currentUser = null;
        LocationService.STATE = LocationService.STATE_IDLE;
        LocationService.firstLocationAfterPause = false;
        LocationService.speedErrors = null;
        LocationService.startActivity = null;
        NetworkConnectivityListener.networkConnection = true;
        toasts().clear();
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bind(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
        services.add(controller);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, type), controller.get().onBind(intent));
    }

    /** Launches the manifest's launcher activity and follows the activities it starts. */
    public static Activity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return follow(setup(Robolectric.buildActivity(MainActivity.class, launch)));
    }

    /** Follows the activities the app starts from here; returns the last one. */
    public static Activity follow(Activity activity) {
        idle();
        for (Activity next = next(); next != null; next = next()) {
            activity = next;
        }
        return activity;
    }

    /** Launches the activity that the app started last, as Android would, or null if none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = setup(Robolectric.buildActivity(type, intent));
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity setup(ActivityController<? extends Activity> controller) {
        activities.add(controller);
        return controller.setup().get();
    }

    /** Runs the main looper until it has nothing left to do now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the backend answers on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            idle();
            SystemClock.sleep(10);
        }
        idle();
    }

    /** Runs the main looper until every request of the activity is answered and its answer delivered. */
    public static void answered(BaseActivity activity) {
        waitFor(() -> activity.getSpiceManager().getPendingRequestCount() == 0
                && activity.getSpiceManager().getRequestToLaunchCount() == 0);
    }

    /** Feeds one GPS fix through Robolectric's location shadow. */
    public static void fix(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** The SuperToast messages shown and not yet gone (the app's error and info messages). */
    @SuppressWarnings("unchecked")
    public static List<String> toastTexts() {
        List<String> texts = new ArrayList<>();
        for (SuperToast toast : toasts()) {
            texts.add(toast.getText().toString());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static Collection<SuperToast> toasts() {
        try {
            Class<?> manager = Class.forName("com.github.johnpersano.supertoasts.ManagerSuperToast");
            java.lang.reflect.Method instance = manager.getDeclaredMethod("getInstance");
            instance.setAccessible(true);
            Field queue = manager.getDeclaredField("mQueue");
            queue.setAccessible(true);
            return (Collection<SuperToast>) queue.get(instance.invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the backend directly (for data other users made); answers its JSON. */
    public static JsonNode call(String method, String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
            connection.setRequestMethod(method);
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            boolean ok = connection.getResponseCode() < 400;
            return new ObjectMapper().readTree(ok ? connection.getInputStream() : connection.getErrorStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers an account at the backend and stores its login as the app does; answers its id. */
    public static String signIn(String email, String password, String firstname, String lastname, int city) {
        String id = call("POST", "/api/users", String.format("{\"user\":{\"email\":\"%s\",\"password\":\"%s\","
                + "\"password_confirmation\":\"%s\",\"firstname\":\"%s\",\"lastname\":\"%s\",\"gender\":\"man\","
                + "\"default_city\":%d}}", email, password, password, firstname, lastname, city)).get("id").asText();
        Persistency.get(RuntimeEnvironment.getApplication())
                .loginNative(id, email, password, "man", firstname, lastname, city);
        return id;
    }

    /** The texts the activity shows on the screen now, from the top of its window down. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        // lays out what changed since the last frame, as the next frame would
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom());
        collect(decor, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
