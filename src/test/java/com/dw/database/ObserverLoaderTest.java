/*
 * Checks when ObserverLoader starts background loads and what it delivers to its listener. Each
 * load returns the next value of a counter, so every delivered value identifies the load that
 * produced it. The test moves the loader through start, content change, stop, restart and reset,
 * and compares the delivered list and the load count after each step.
 */
package com.dw.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObserverLoaderTest {
    private final AtomicInteger loads = new AtomicInteger();
    private final List<Object> delivered = new ArrayList<>();

    private final ObserverLoader loader = new ObserverLoader(RuntimeEnvironment.getApplication()) {
        @Override
        public Object loadInBackground() {
            // Each background load returns 1, 2, 3 and so on, and loads always equals the number
            // of loads run.
            return loads.incrementAndGet();
        }
    };

    private void waitForDeliveries(int count) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds in all, idling the main looper each
        // time so a result posted from the worker thread is delivered. The final assert needs the
        // exact count, so an extra delivery also fails.
        for (int i = 0; i < 500 && delivered.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, delivered.size());
    }

    @Test
    public void loadsOnStartAndOnEachContentChangeWhileStarted() throws Exception {
        loader.registerListener(0, new Loader.OnLoadCompleteListener<Object>() {
            @Override
            public void onLoadComplete(Loader<Object> l, Object data) {
                delivered.add(data);
            }
        });
        loader.startLoading();
        waitForDeliveries(1);
        // A change while started triggers a second load, which delivers 2.
        loader.onContentChanged();
        waitForDeliveries(2);
        assertEquals(2, delivered.get(1));

        // stopped: a change waits for the next start, which first hands back the kept result
        loader.stopLoading();
        loader.onContentChanged();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loads.get());
        loader.startLoading();
        waitForDeliveries(4);
        // The restart first hands back the kept value 2 and then delivers 3 from the new load.
        assertEquals(2, delivered.get(2));
        assertEquals(3, delivered.get(3));

        // After reset a content change starts no load, so the count stays at 3.
        loader.reset();
        loader.onContentChanged();
        assertEquals(3, loads.get());
    }
}
