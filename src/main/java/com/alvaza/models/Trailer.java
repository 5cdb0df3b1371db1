/*
 * Holds a trailer's media path, its duration and a fade duration as plain mutable values; the
 * constructors and setters store whatever they are given, without checks.
 */
package com.alvaza.models;

public class Trailer {
    private String path;

    private float trailerDuration;

    private float fadeDuration;

    public Trailer(String path, float trailerDuration) {
        // Delegates with a fade duration of 0, so no fade is stored until setFadeDuration is
        // called.
        this(path, trailerDuration, 0);
    }

    public Trailer(String path, float trailerDuration, float fadeDuration) {
        super();
        this.path = path;
        this.trailerDuration = trailerDuration;
        this.fadeDuration = fadeDuration;
    }

    public float getFadeDuration() {
        return fadeDuration;
    }

    public String getPath() {
        return path;
    }

    public float getTrailerDuration() {
        return trailerDuration;
    }

    public void setFadeDuration(float fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTrailerDuration(float trailerDuration) {
        this.trailerDuration = trailerDuration;
    }

}
