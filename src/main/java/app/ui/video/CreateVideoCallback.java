package app.ui.video;

import selrorix.video.maker.LyricalVideo.Ui.CreateVideoUI;

public final class CreateVideoCallback extends com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler {
    public final CreateVideoUI ui;

    public CreateVideoCallback(CreateVideoUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Shows the not-supported dialog for the held screen; onSuccess() stays empty.
     */
    @Override
    public void onFailure() {
        ui.showNotSupportedDialog();
    }
}
