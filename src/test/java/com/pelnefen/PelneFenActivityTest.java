package com.pelnefen;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The age-gate popup. Its link colours are hidden strings, which are empty in this source, so
 * Color.parseColor fails in onCreate, as it would with empty strings: the popup cannot open and
 * its accept/close buttons cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class PelneFenActivityTest {

    @Test
    public void stopsAtItsHiddenLinkColours() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelneFenActivity.class);
        try {
            Robolectric.buildActivity(PelneFenActivity.class, intent).setup();
            fail("the popup opened");
        } catch (StringIndexOutOfBoundsException e) {
            StackTraceElement top = e.getStackTrace()[0];
            boolean inParseColor = false;
            for (StackTraceElement el : e.getStackTrace()) {
                if ("parseColor".equals(el.getMethodName())) {
                    inParseColor = true;
                }
            }
            assertTrue(top.toString(), inParseColor);
        }
    }
}
