/*
 * Shows one thumbnail image, loading it only when the path or rotation differs from the last
 * request, and falling back to thumbnail scale 1 when a load fails, with a flag that prevents the
 * fallback from re-entering itself.
 */
package com.teldetia.mico;

final class Thumbnail extends ImageView {
    private String lastPath;
    private boolean loading = false;

    public Thumbnail() {
        super(false, true);
    }

    @Override
    protected final void onLoadFailed() {
        if (!loading) {
            // The flag stops a failure raised inside setThumbnailScale from calling this method
            // again recursively.
            loading = true;
            setThumbnailScale(1);
            loading = false;
        }
    }

    @Override
    public final void select(String path, int angle) {
        // A null path always reloads; the last argument is true only when the angle changed.
        if (path == null || !path.equals(lastPath) || angle != getRotation())
            super.loadImage(path, angle, angle != getRotation());
        lastPath = path;
    }
}
