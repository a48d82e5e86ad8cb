/*
 * Declares, with no implementation, progress, size, region, title and two-line message setters, an
 * active check, update, hide, dispose and a name, plus nested marker, start/stop and tick
 * interfaces.
 */
package com.galravo.config;

public interface Screen2 {
    void setProgress(int value);

    void setBounds(int width, int height);

    void setRect(int x, int y, int sz);

    void setRegion(int wx, int wy, int ex, int ey);

    void setTitle(String title);

    void setMessage(String lineA, String lineB);

    boolean isActive();

    void update();

    void hide();

    void dispose();

    String getName();

    interface Tag {}

    interface Listener {}

    interface Handler2 {}

    interface Lifecycle {
        void start();
        void stop();
    }

    interface Ticker {
        void tick();
    }

    interface Marker {}
}
