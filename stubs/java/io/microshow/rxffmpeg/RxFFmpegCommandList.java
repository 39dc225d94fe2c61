// Stand-in for RxFFmpeg's RxFFmpegCommandList (io.microshow:rxffmpeg): the arguments of one ffmpeg run.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList append(String arg) {
        add(arg);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
