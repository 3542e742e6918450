package app.ui.video;

import selrorix.video.maker.LyricalVideo.Ui.CreateVideoUI;

public final class CreateVideoCallback extends i.g.a.a.j_2 {
    public final CreateVideoUI ui;

    public CreateVideoCallback(CreateVideoUI ui) {
        this.ui = ui;
    }

    @Override
    public void c() {
    }

    /**
     * Shows the not-supported dialog for the held screen; c() stays empty.
     */
    @Override
    public void b() {
        CreateVideoUI.runNotSupportedDialog(ui);
    }
}
