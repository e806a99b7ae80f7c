package app.prefs.presenter;

public class BackPressedRunnable implements Runnable {
    public final CollectionInitHandler initHandler;

    public BackPressedRunnable(CollectionInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    @Override
    public void run() {
        // getActivity may be null one second after the failure if the fragment detached.
        if (initHandler.enterListener.fragment.getActivity() != null) {
            initHandler.enterListener.fragment.getActivity().onBackPressed();
        }
    }
}
