package com.drabevik.photoframe.controller.factory;

/**
 * Creates the factories of one activity, each bound to that activity.
 */
public final class CompositionRoot {
    private final FactoryActivity activity;

    public CompositionRoot(FactoryActivity activity) {
        this.activity = activity;
    }

    public AppContext getAppContext() {
        return new AppContext(activity.getLayoutInflater());
    }

    public PresenterFactory getPresenterFactory() {
        return new PresenterFactory(activity);
    }

    public ViewFactory getViewFactory() {
        return new ViewFactory(activity);
    }

    /**
     * One-time app start-up, run by the splash screen.
     */
    public void initialize() {
    }
}
