/*
 * Robolectric tests of the NortavanDataBinding singleton on small view trees built in code. They
 * show that binding values in, reading them back and wiring clicks all reach views nested inside
 * untagged layouts, and that views are matched by their tag.
 */
package in.nortavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.nortavan.aaamovie.dto.Video;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NortavanDataBindingTest {

    /**
     * Target for getValueFromView: name starts as null and city starts as "Chennai", so a value
     * that is left unchanged can be seen.
     */
    static class Form {
        String name;
        String city = "Chennai";
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Tags the view (a null tag leaves it untagged), attaches it to group and returns it with its
     * own type so calls can be chained.
     */
    private <T extends View> T add(LinearLayout group, T view, String tag) {
        view.setTag(tag);
        group.addView(view);
        return view;
    }

    @Test
    public void aTaggedFieldTheObjectLacksBindsEmptyText() {
        LinearLayout row = new LinearLayout(app);
        LinearLayout inner = add(row, new LinearLayout(app), null);
        TextView title = add(inner, new TextView(app), "title");
        // album is filled with "stale" first, so the test shows that a tagged view the Video gives
        // no value for is cleared to empty text rather than left as it was.
        TextView album = add(row, new TextView(app), "album");
        album.setText("stale");
        NortavanDataBinding.getInstance().setValueToView(row, new Video("v1", "Trailer"));
        assertEquals("Trailer", title.getText().toString());
        assertEquals("", album.getText().toString());
    }

    @Test
    public void getValueFromViewCopiesEditTextsIntoStringFields() {
        LinearLayout form = new LinearLayout(app);
        LinearLayout inner = add(form, new LinearLayout(app), null);
        add(inner, new EditText(app), "name").setText("Asha");
        // A plain TextView tagged "city" is not read back, so filled.city keeps its default while
        // the nested EditText fills name.
        add(form, new TextView(app), "city").setText("Madurai");
        Form filled = new Form();
        NortavanDataBinding.getInstance().getValueFromView(form, filled);
        assertEquals("Asha", filled.name);
        assertEquals("Chennai", filled.city);
    }

    @Test
    public void setClickListenerReachesNestedButtonsOnly() {
        LinearLayout screen = new LinearLayout(app);
        LinearLayout inner = add(screen, new LinearLayout(app), null);
        Button button = add(inner, new Button(app), null);
        TextView label = add(screen, new TextView(app), null);
        List<View> clicked = new ArrayList<>();
        // Only the Button nested one level down gets the listener; the plain TextView at the top
        // level gets none.
        NortavanDataBinding.getInstance().setClickListener(screen, clicked::add);
        assertTrue(button.performClick());
        assertEquals(button, clicked.get(0));
        assertFalse(label.hasOnClickListeners());
    }
}
