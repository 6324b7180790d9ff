/*
 * Tests TipDialogActivity, which reads a JSON dialog description from the data extra. It shows one
 * button for each usable entry in the button array and closes when a button is tapped or when the
 * data cannot be shown.
 */
package com.velviria.core.action.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.app.WebBrowserActivity;

@RunWith(RobolectricTestRunner.class)
public class TipDialogActivityTest {

    /**
     * A null data leaves the extra out entirely, so the activity sees a missing extra rather than
     * an empty string.
     */
    private static TipDialogActivity open(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipDialogActivity.class);
        if (data != null) {
            intent.putExtra("data", data);
        }
        return Robolectric.buildActivity(TipDialogActivity.class, intent).setup().get();
    }

    @Test
    public void dialogShowsOneButtonPerEntryAndAButtonDispatches() {
        Application app = RuntimeEnvironment.getApplication();
        // the second entry lacks "actioncontent" and is dropped
        TipDialogActivity dialog = open("{\"title\":\"提示\",\"content\":\"新版本可用\",\"button\":["
                + "{\"title\":\"稍后\",\"action\":\"109\",\"actioncontent\":\"\"},"
                + "{\"title\":\"坏的\",\"action\":\"102\"},"
                + "{\"title\":\"查看\",\"action\":\"102\",\"actioncontent\":\"https://h5.example/update.html\"}]}");

        assertEquals("提示", dialog.titleView.getText().toString());
        // Three entries are given and one lacks actioncontent, so two buttons remain; index 1 is
        // then the third entry, the one with the link.
        assertEquals(2, dialog.tagLayout.getChildCount());
        TextView view = (TextView) dialog.tagLayout.getChildAt(1);
        assertEquals("查看", view.getText().toString());

        // Action 102 with a link opens WebBrowserActivity by explicit component rather than
        // through an ACTION_VIEW intent, and the dialog finishes afterwards.
        view.performClick();
        assertEquals(WebBrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void missingOrBrokenDataClosesAtOnce() {
        assertTrue(open(null).isFinishing());
        // Data with a title but no button array closes at once, the same as no data at all.
        assertTrue(open("{\"title\":\"提示\"}").isFinishing());
    }
}
