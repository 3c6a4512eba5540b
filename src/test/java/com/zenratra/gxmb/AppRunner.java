package com.zenratra.gxmb;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner, with the stub API server started and the app's host settings pointed at
 * it before the application (and AppUtil.API_HOST) is created.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StubHosts.start();
    }
}
