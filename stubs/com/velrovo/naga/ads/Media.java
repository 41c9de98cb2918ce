// Stand-in for the Naga ad SDK (com.velrovo.naga.ads), not the real SDK: only the members that
// this project calls. An ad's video, played by a MediaView.
package com.velrovo.naga.ads;

public class Media {
    final String title;
    final String videoUrl;

    Media(String title, String videoUrl) {
        this.title = title;
        this.videoUrl = videoUrl;
    }
}
