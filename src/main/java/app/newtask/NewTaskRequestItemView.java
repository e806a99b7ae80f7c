/*
 * View callback that receives an uploaded media URL for a given item position.
 */
package app.newtask;

import app.ui.base.ViewCallbacks;

public interface NewTaskRequestItemView extends ViewCallbacks {
    void showMediaUrl(String key, final int position);
}
