package app.encode;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import selrorix.video.maker.videores.VideoService;

public class EmptyEncodeCallback extends LoadBinaryResponseHandler {
    /**
     * The service argument is ignored, and onFailure() does nothing.
     */
    public EmptyEncodeCallback(VideoService service) {
        super();
    }

    @Override
    public void onFailure() {

    }
}
