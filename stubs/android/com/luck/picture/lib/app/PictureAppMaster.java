// Stands in for PictureSelector 2.x's PictureAppMaster: holds the IApp the application registers.
package com.luck.picture.lib.app;

public final class PictureAppMaster {
    private static final PictureAppMaster INSTANCE = new PictureAppMaster();
    private IApp app;

    public static PictureAppMaster getInstance() {
        return INSTANCE;
    }

    public IApp getApp() {
        return app;
    }

    public void setApp(IApp app) {
        this.app = app;
    }

    private PictureAppMaster() {
    }
}
