package com.alrero.app.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.SdkInitializer;

/** Issue 2: the app's Application starts up (onCreate runs through and sets up the SDK). */
@RunWith(RobolectricTestRunner.class)
public class ZApplicationTest {
    @Test
    public void onCreateRunsThrough() {
        assertSame(RuntimeEnvironment.getApplication(), ZApplication.getAppContext());
        assertNotNull(SdkInitializer.getInstance().getConfig().getContext());
    }
}
