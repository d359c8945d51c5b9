/*
 * Checks the two rules login and registration rest on, as plain unit checks that drive no screen.
 * JacksonConverter must wrap an outgoing object under a key only when that object asks for it, and
 * must keep unknown reply fields instead of failing. Persistency must record which kind of login
 * was stored, keep only the keys that login kind uses, and clear everything on logout.
 */
package com.norranor.hdef;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norranor.hdef.api.Api;
import com.norranor.hdef.api.JacksonConverter;
import com.norranor.hdef.api.Persistency;
import com.norranor.hdef.api.model.City;
import com.norranor.hdef.api.model.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The rules login and registration rest on: JacksonConverter's wrapping and Persistency's login storage. */
public class ConverterAndPersistencyTest extends AppTest {

    /**
     * Writes the request body into memory and decodes it as UTF-8, so bodies can be compared as
     * JSON strings.
     */
    private static String json(TypedOutput body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(out);
        return out.toString("UTF-8");
    }

    @Test
    public void converterWrapsOnlyItemsThatAskForTheirName() throws Exception {
        JacksonConverter converter = new JacksonConverter();
        User user = new User();
        user.setEmail("ewa@hdef.test");
        // default_city appears as 0 though it was never set, because the field is serialized even
        // at its zero default.
        assertEquals("{\"email\":\"ewa@hdef.test\",\"default_city\":0}", json(converter.toBody(user)));
        // Wrapping needs both the flag and a name; with them the same fields are nested under the
        // "user" key.
        user.setRequiesJsonName(true);
        user.setJsonName("user");
        assertEquals("{\"user\":{\"email\":\"ewa@hdef.test\",\"default_city\":0}}", json(converter.toBody(user)));
        // A plain map carries no wrapping flag, so it is written as is.
        assertEquals("{\"user_id\":\"7\"}", json(converter.toBody(Collections.singletonMap("user_id", "7"))));

        // The unknown "error" field does not make parsing fail; it lands in the additional
        // properties map, with its non-ASCII letters intact because the bytes are UTF-8.
        User reply = (User) converter.fromBody(new TypedByteArray("application/json",
                "{\"id\":\"7\",\"error\":\"Nieprawidłowe hasło\"}".getBytes("UTF-8")), User.class);
        assertEquals("7", reply.getId());
        assertEquals("Nieprawidłowe hasło", reply.getAdditionalProperties().get("error"));
    }

    @Test
    public void persistencyStoresEachLoginTypeAndClearsIt() {
        Persistency persistency = Persistency.get(RuntimeEnvironment.getApplication());
        SharedPreferences stored = persistency.getPreferences();
        City krakow = new City();
        krakow.setId("2");
        krakow.setName("Kraków");
        // City 2 is added so loginNative can look up a name for that id; Host resets CITY_LIST
        // before every test, so the list starts empty here.
        Api.CITY_LIST.add(krakow);
        assertEquals(Persistency.NOT_LOGGED, persistency.lastLoginType());

        persistency.loginNative("5", "jan@hdef.test", "secret1", "man", "Jan", "Nowak", 2);
        assertEquals(Persistency.LOGIN_NATIVE, persistency.lastLoginType());
        assertEquals("jan@hdef.test", stored.getString("LOGIN", null));
        assertEquals("secret1", stored.getString("PASSWORD", null));
        assertEquals("Kraków", stored.getString("CITY_NAME", null));

        persistency.clearLogin();
        assertEquals(Persistency.NOT_LOGGED, persistency.lastLoginType());
        // Clearing leaves only the login-type key, now set back to NOT_LOGGED.
        assertEquals(Collections.singleton("LAST_LOGIN_TYPE"), stored.getAll().keySet());

        // City 99 is not in CITY_LIST, so its id is stored but no city name; a Facebook login
        // stores the Facebook id and no password.
        persistency.loginFacebook("6", "ola@fb.test", "fb-6", "woman", "Ola", "Lis", 99);
        assertEquals(Persistency.LOGIN_FACEBOOK, persistency.lastLoginType());
        assertEquals("fb-6", stored.getString("FBUID", null));
        assertEquals(99, stored.getInt("CITY_ID", 0));
        assertNull(stored.getString("CITY_NAME", null));
        assertFalse(stored.contains("PASSWORD"));
    }
}
