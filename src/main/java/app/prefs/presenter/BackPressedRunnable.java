package app.prefs.presenter;

public class BackPressedRunnable implements Runnable {
    public final CollectionInitHandler initHandler;

    public BackPressedRunnable(CollectionInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    @Override
    public void run() {
        // getActivity must still be non-null one second after the failure.
        initHandler.enterListener.fragment.getActivity().onBackPressed();
    }
}
