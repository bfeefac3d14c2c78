package melvaza.com.melvaza;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;

import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;

/**
 * Base of the tests: each test runs in a fresh application, so the screens registered in
 * MySingleton and the preferences PrefManager cached by an earlier test are let go first, and the
 * backend from stubs/ is running.
 */
public abstract class AppTest {
    @Before
    public void freshApp() throws IllegalAccessException {
        for (Class<?> holder : new Class<?>[] {MySingleton.class, PrefManager.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        MySingleton.setViewCartListForShow(new java.util.ArrayList<>());
        MySingleton.setRewardsCartList(new java.util.ArrayList<>());
        Backend.ensureStarted();
    }
}
