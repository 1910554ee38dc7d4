package com.jaldaza.huiyou.ui.cart;

import com.jaldaza.huiyou.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CartProbeTest extends AppTestCase {
    @Test
    public void probe() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("SOURCEDIR " + app.getApplicationInfo().sourceDir + " data " + app.getApplicationInfo().dataDir);
        try {
            System.out.println("MULTIDEX " + com.orm.util.MultiDexHelper.getAllClasses(app).size());
        } catch (Throwable t) {
            System.out.println("MULTIDEX threw " + t);
        }
        java.util.Enumeration<java.net.URL> urls = Thread.currentThread().getContextClassLoader().getResources("");
        while (urls.hasMoreElements()) System.out.println("URL " + urls.nextElement());
        System.out.println("DOMAIN " + com.orm.util.ReflectionUtil.getDomainClasses(app));
    }
}
