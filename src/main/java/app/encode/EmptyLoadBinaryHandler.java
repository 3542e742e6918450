package app.encode;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import selrorix.video.maker.videores.VideoService;

public class EmptyLoadBinaryHandler extends LoadBinaryResponseHandler {
    /**
     * The service argument is ignored, and onFailure() does nothing.
     */
    public EmptyLoadBinaryHandler(VideoService service) {
        super();
    }

    @Override
    public void onFailure() {

    }
}
