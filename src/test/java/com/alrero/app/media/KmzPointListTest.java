package com.alrero.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.kmz_viewer.KmzViewerActivity;
import com.alrero.app.ui.activities.kmz_viewer.pointlist.MapPointListActivity;
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel;
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzViewerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.SignIn;

import java.util.ArrayList;
import java.util.List;

/** The KMZ viewer's point list shows the route's points and filters them by the search text. */
@RunWith(RobolectricTestRunner.class)
public class KmzPointListTest {

    /** Ana signed in, inside her project (its home applies the project's brand). */
    @Before
    public void enterProject() throws Exception {
        SignIn.startBackend();
        SignIn.signIn("ana@acme.org", "Secret#123");
    }

    @After
    public void leaveProject() throws Exception {
        SignIn.stopBackend();
    }

    @Test
    public void routePointsAreListedAndFiltered() throws Exception {
        KmzViewerModel model = new KmzViewerModel();
        List<KmzRouteMarkerModel> points = new ArrayList<>();
        for (String title : new String[]{"North gate", "Pump house", "South gate"}) {
            KmzRouteMarkerModel point = new KmzRouteMarkerModel();
            point.setMarkerTitle(title);
            point.setStatus("Pending");
            point.setMarkerLatitude("51.5");
            point.setMarkerLongitude("-0.12");
            points.add(point);
        }
        model.setRouteMarkerList(points);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KmzViewerActivity.class).putExtra("kmzViewerModel", model);
        KmzViewerActivity viewer = Robolectric.buildActivity(KmzViewerActivity.class, open).setup().get();
        viewer.findViewById(R.id.iv_right_btn).performClick();
        Intent next = shadowOf(viewer).getNextStartedActivity();

        MapPointListActivity list = Robolectric.buildActivity(MapPointListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.point_list);
        assertEquals(3, rows.getAdapter().getItemCount());

        ((EditText) list.findViewById(R.id.et_search)).setText("gate");
        assertTrue(SignIn.await(() -> rows.getAdapter().getItemCount() == 2));
    }
}
