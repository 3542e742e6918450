package app.encode;

import i.g.a.a.j_2;

import selrorix.video.maker.videores.VideoService;

public class EmptyEncodeCallback extends j_2 {
    /**
     * The service argument is ignored, and b() does nothing.
     */
    public EmptyEncodeCallback(VideoService service) {
        super();
    }

    @Override
    public void b() {

    }
}
