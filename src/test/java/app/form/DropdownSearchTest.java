package app.form;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.alrero.app.ui.activities.dropdown_search.DropdownSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A dropdown's search screen: typing narrows the options, and the option tapped is handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DropdownSearchTest {

    @Test
    public void typedTextNarrowsOptionsAndTheTappedOneIsReturned() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DropdownSearchActivity.class);
        intent.putStringArrayListExtra("array_list", new ArrayList<>(Arrays.asList("sunny", "rain", "snow")));
        Activity activity = Robolectric.buildActivity(DropdownSearchActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        EditText search = (EditText) root.getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);

        search.setText("ra");
        for (int i = 0; i < 100 && list.getAdapter().getCount() != 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("rain", shadowOf(activity).getResultIntent().getStringExtra("selected_value"));
    }
}
