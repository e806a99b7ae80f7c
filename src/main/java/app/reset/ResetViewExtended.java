/*
 * View callbacks for the reset screen: showing org choices and reset success.
 */
package app.reset;

import app.ui.base.ViewCallbacks;

public interface ResetViewExtended extends ViewCallbacks {

    void showOptions(String[] options);

    void onResetSuccess();
}
