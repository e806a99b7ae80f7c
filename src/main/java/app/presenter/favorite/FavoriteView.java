/*
 * View contract that receives favourite items as lists of key-value maps.
 */
package app.presenter.favorite;

import java.util.List;
import java.util.Map;

import app.ui.base.ViewCallbacks;

public interface FavoriteView extends ViewCallbacks {

    void showFavItems(List<Map<String, Object>> data);
}
