package unnamed;

/**
 * One frame: the overlay drawn over the photo and its thumbnail in the lists.
 */
public class FrameItem {
    /**
     * Both are resource ids: frameResourceId for the overlay, thumbResourceId for the list
     * thumbnail.
     */
    public int frameResourceId;
    public int thumbResourceId;

    public FrameItem(int frameResourceId, int thumbResourceId) {
        this.frameResourceId = frameResourceId;
        this.thumbResourceId = thumbResourceId;
    }

    public int getFrameResourceId() {
        return frameResourceId;
    }

    public int getThumbResourceId() {
        return thumbResourceId;
    }
}
