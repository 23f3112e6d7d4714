/*
 * Round-trips a DeviceIdentity through SharedPrefsUtils.setObject and getObject on Robolectric's
 * application context. It then reads the raw preference string directly to show that the object is
 * not kept as its fastjson text.
 */
package com.renberix.topnews.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.renberix.topnews.model.DeviceIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsUtilsTest {

    @Test
    public void storedObjectComesBackAndIsNotStoredAsPlainJson() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceIdentity identity = new DeviceIdentity();
        identity.setUserId("user-42");
        identity.setDeviceId("860000000000017");

        SharedPrefsUtils.setObject(context, "siji", "menu1", identity);
        DeviceIdentity read = SharedPrefsUtils.getObject(context, "siji", "menu1", DeviceIdentity.class);

        assertNotNull(read);
        assertEquals("user-42", read.getUserId());
        assertEquals("860000000000017", read.getDeviceId());
        // This reads the file and key that setObject was given. If the value were stored anywhere
        // else, stored would be null and the next line would throw a NullPointerException instead
        // of failing an assertion.
        String stored = context.getSharedPreferences("siji", Context.MODE_PRIVATE).getString("menu1", null);
        // Comparing with fastjson's own output rules out plain JSON storage. The next check also
        // rules out any stored text that still shows the user id.
        assertFalse(stored.equals(JSON.toJSONString(identity)));
        assertFalse(stored.contains("user-42"));
        // objectToJson escapes the Base64 characters that would otherwise be stored raw.
        assertFalse(stored.contains("+") || stored.contains("=") || stored.contains("/"));
    }
}
