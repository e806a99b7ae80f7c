package com.alrero.app.media;

import static app.SignIn.await;
import static app.SignIn.tap;
import static app.SignIn.texts;

import android.view.View;


import com.alrero.app.ui.activities.mobile_task_tab.MobileTaskTabActivity;
import com.alrero.app.ui.activities.task.TaskActivity;
import com.alrero.app.ui.z_components.z_components_view.ZComponent;
import com.google.gson.JsonParser;

import app.SignIn;

/** The media tests' way to a task page: a component added to the backend's site page, Ana's task opened from her home by tapping its row. */
public final class TaskPage {
    private TaskPage() {
    }

    /** Adds a component (JSON, single quotes allowed) to the site page the backend serves, before the sign-in downloads it. */
    public static void add(String component) {
        SignIn.server.store.find("pages", "id", "pg-site").getAsJsonObject("pageDef").getAsJsonArray("cols").get(0).getAsJsonObject()
                .getAsJsonArray("body").add(JsonParser.parseString(component));
    }

    /** Ana signs in and taps her task North depot on the home; its page is shown once the component is rendered. */
    static TaskActivity open(String componentId) throws InterruptedException {
        return open((MobileTaskTabActivity) SignIn.signIn("ana@acme.org", "Secret#123"), componentId);
    }

    /** Taps North depot on the home. */
    static TaskActivity open(MobileTaskTabActivity home, String componentId) throws InterruptedException {
        TaskActivity task = app.task.TaskFormTest.open(home, "North depot");
        await(() -> component(task, componentId) != null);
        return task;
    }

    /** The component of the task's page with that id, once rendered. */
    static ZComponent component(TaskActivity task, String id) {
        return app.task.TaskFormTest.component(task, id);
    }

    /**
     * The screen of that type the activity starts next (skipping the others it started: a screen
     * started for a result is also listed among its started ones).
     */
    static android.content.Intent next(android.app.Activity from, Class<?> type) throws InterruptedException {
        for (android.content.Intent next; (next = SignIn.next(from)) != null; ) if (next.getComponent().getClassName().equals(type.getName())) return next;
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** The alert shown over the activity (the app's alerts go through AlertDialogManager). */
    static android.app.AlertDialog alert() {
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the option of the shown alert whose text is that. */
    static void choose(String option) {
        View found = find(alert().getWindow().getDecorView(), option);
        if (found == null) throw new AssertionError("no option " + option + " in " + texts(alert().getWindow().getDecorView()));
        tap(found);
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
